/*
 * Requests and releases short-term audio focus for the music stream, with no focus-change
 * listener, so the caller gets no notice of focus changes.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusUtil {

    /**
     * 短暂获取Audio Focus
     */
    public static void requestAudioFocus(Context context) {
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // AUDIOFOCUS_GAIN_TRANSIENT asks for focus for a short time only; the returned grant
            // result is not checked.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放Audio Focus
     */
    public static void abandonAudioFocus(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Unlike the request, this call has no try block, so a failure here is thrown to the
        // caller.
        mAudioManager.abandonAudioFocus(null);
    }
}
