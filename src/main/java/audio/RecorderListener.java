/*
 * Receives an AudioRecorder's chunks and its stop, finish and error events.
 */
package audio;

/**
 * 录音回调接口
 */
public interface RecorderListener {
    void onChunk(AudioRecorder recorder, AudioChunk chunk);
    void onFinish(AudioRecorder recorder, boolean isSuccess);
    void onError(int errorCode);
    void onStop(AudioRecorder recorder);
}
