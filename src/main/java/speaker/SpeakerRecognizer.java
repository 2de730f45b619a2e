/*
 * Records audio until 32000 bytes are buffered, then stops the recorder and runs a loudness check
 * on a separate thread. The result goes through ResultListener as 1 (loud enough), 0 (quieter than
 * the threshold), -1 (too little data) or an error code. start2 builds a fresh AudioRecorder whose
 * RecorderCallback appends each chunk to audioData. The stopped and recording flags keep runs from
 * overlapping and stop results after cancellation.
 */
package speaker;

import audio.AudioChunk;
import audio.AudioRecorder;
import audio.RecorderListener;

import com.baidu.speech.speakerrecognition.utility.ByteUtil;

public class SpeakerRecognizer {
    public static final int ERROR_RECORD = -100;
    public static final int ERROR_BUSY = -101;
    public interface ResultListener {
        void onResult(int result);
    }
    private int threshold = 65;
    public void setThreshold(int t) {
        threshold = t;
    }

    ResultListener listener;
    public void setListener(ResultListener l) {
        listener = l;
    }

    final class RecorderCallback implements RecorderListener {
        /**
         * Gives VerifyThread access to the recognizer's buffer, flags and listener.
         */
        final SpeakerRecognizer recognizer = SpeakerRecognizer.this;

        @Override
        public void onFinish(AudioRecorder recorder, boolean isSuccess) {
            // Only a finish from the current recorder clears recording, so a recorder from an
            // earlier run cannot mark a newer one idle.
            if (recorder == SpeakerRecognizer.this.recorder) {
                recording = false;
            }
            if(!isSuccess) {
                listener.onResult(ERROR_RECORD);
            }
        }

        /**
         * Chunks are appended only until stop or a reported result sets stopped. At 32000 bytes,
         * for example after four 8000-byte chunks, the recorder is stopped at once and the check
         * runs on its own thread.
         */
        @Override
        public void onChunk(AudioRecorder recorder, AudioChunk chunk) {
            if (!stopped) {
                Logger.logVerbose("call back size: " + chunk.data.length);
                bufferedBytes += chunk.data.length;
                audioData = ByteUtil.concat(audioData, chunk.data);
                if (bufferedBytes >= 32000) {
                    SpeakerRecognizer.this.recorder.stopRecording(true, false);
                    new VerifyThread(this)
                            .start();
                }
            }
        }

        @Override
        public void onStop(AudioRecorder recorder) {

        }

        @Override
        public void onError(int errorCode) {
            recording = false;
            listener.onResult(errorCode);
        }
    }



    private AudioRecorder recorder;
    private int bufferedBytes = 0;
    volatile boolean stopped = false;
    private volatile boolean recording = false;
    byte[] audioData;

    private void initRecorder() {
        recorder = new AudioRecorder();
        recorder.setListener(new RecorderCallback());
        bufferedBytes = 0;
        audioData = null;
    }

    /**
     * Answers ERROR_BUSY only while a run is recording and not stopped. Otherwise it replaces the
     * recorder and clears the buffer.
     */
    public void start2() {
        if (recording && !stopped) {
            listener.onResult(ERROR_BUSY);
        } else {
            recording = true;
            stopped = false;
            initRecorder();
            recorder.startRecording();
        }
    }

    /**
     * Setting stopped first keeps later chunks out of the buffer and keeps a pending VerifyThread
     * from reporting. The cancel flag suppresses onStop.
     */
    public void stop() {
        stopped = true;
        recorder.stopRecording(true, true);
    }

    /**
     * Averages the squared samples at indices 8000 to 15999 and converts the mean to decibels.
     * With every sample at 100 the mean is 10000, which gives 40 dB; that is below the default 65,
     * so the result is 0. Fewer than 16000 samples return -1.
     */
    int detectVoice(short[] buffer) {
        if (buffer == null || buffer.length < 16000) return -1;
        float volume = 0;
        for (int i = 8000; i < 16000; i++) {
            volume += buffer[i] * buffer[i];
        }
        volume = volume / 8000;
        float db = (float) (10 * Math.log10(volume));
        if (db < threshold)
            return 0;
        else
            return 1;
    }
}
