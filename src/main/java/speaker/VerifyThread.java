/*
 * Runs detectVoice on the recognizer's buffered audio off the recording thread. It reports the
 * result only if the recognizer was not stopped in the meantime, and it sets stopped so the result
 * is reported once.
 */
package speaker;

import com.baidu.speech.speakerrecognition.utility.ByteUtil;

class VerifyThread extends Thread {

    final SpeakerRecognizer.RecorderCallback callback;

    VerifyThread(SpeakerRecognizer.RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = callback.recognizer.detectVoice(ByteUtil.toShortArray(callback.recognizer.audioData));
        if (!callback.recognizer.stopped && callback.recognizer.listener != null) {
            callback.recognizer.stopped = true;
            callback.recognizer.listener.onResult(result);
        }
    }
}
