/*
 * Plays one voice message at a time through a single shared MediaPlayer. play either starts
 * straight from the message's local file or asks the message to load it, in which case
 * VoiceLoadCallback calls play again. Starting a message stops the current one first. The shared
 * voiceId, listener and message fields decide whether callbacks reach the listener, through
 * isActive. Audio focus is requested when playback starts and abandoned on stop or completion.
 */
package app.events;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.text.TextUtils;
import android.util.Log;

import app.model.VoiceMessage;

import app.util.AudioFocusUtil;
import app.util.LogUtil;

public class VoicePlayer implements OnCompletionListener, OnErrorListener,
		OnPreparedListener {
	
	private static final String TAG = "GameIMVoicePlayer";
	private static VoicePlayer instance = null;
	
	public static VoicePlayer getInstance() {  
        // Created lazily; the null check is repeated inside the lock so that two threads arriving
        // together do not each create one.
        if (null == instance) {  
            synchronized (VoiceRecorder.class) {  
                if (null == instance)  
                	instance = new VoicePlayer();  
            }  
        }  
        return instance;
    }
	
	String voiceId = null;
	MediaPlayer player = null;
    VoiceListener listener = null;
    VoiceMessage message = null;
    private Context mContext = null;
	int volume = 1;//播放音量，"1"表示最大

	// 外部传入播放音量大小
	public void setVolume(int v) {
		volume = v;
		// Because volume is an int, clamping leaves only 0 (mute) or 1 (full); for example 5
		// becomes 1 and -3 becomes 0.
		volume = volume <= 0 ? 0 : volume;
		volume = volume >= 1 ? 1 : volume;
	}

	public String getVoiceId() {
		return voiceId;
	}
	
	private void start(Context context,String id, String path,
			VoiceListener listener) {
		
		LogUtil.debug(TAG, "start id:" + id + " path:" + path + " listener:" + listener);
		//媒体播放器不为空，就先停止播放
		if (player != null) {
			// The old listener gets onStop here, before voiceId and listener are replaced below.
			stop();
		}

		// Empty input is only logged; execution continues and setDataSource below fails for an
		// empty path.
		if (id == null || id.isEmpty()||path == null||path.isEmpty()) {
			LogUtil.debug(TAG, "VoicePlayer.start");
		}

		this.voiceId = id;
		this.listener = listener;
		player = new MediaPlayer();
		// MediaPlayer takes float gains, so the int 0 or 1 maps to silence or full volume.
		player.setVolume(volume, volume);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "VoicePlayer exp:" + e.getMessage());
			// Failure is logged and the listener is told through onError.
			releasePlayer();
			// voiceId and listener were already set above, so the new listener hears this error;
			// message is the one stored by play.
			if (isActive()) {
				listener.onError(message);
			}
			return;
		}
		// Focus is requested only once prepare has succeeded, so a failed start leaves focus
		// untouched.
		AudioFocusUtil.requestAudioFocus(context);
		player.start();
	}

	public void play(Context context, String id, VoiceMessage msg, VoiceListener listener)  {
    	mContext = context;
    	message = msg;
		// msg and its voice must be non-null; an empty local resource means the audio is not
		// downloaded yet.
		String path = msg.getVoice().getLocalResource();
		if (TextUtils.isEmpty(path)) {
			LogUtil.debug(TAG, "start voice localResource is null, load it");
			// Loading is asynchronous; playback starts later when the callback calls play again.
			msg.getVoice().loadResource(new VoiceLoadCallback(this, context, id, message, listener));
		}else {
			start(context, id, path, listener);
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (player != null) {
			releasePlayer();
			if (mContext != null) {
				AudioFocusUtil.abandonAudioFocus(mContext);
			}
			// The listener is told before voiceId and listener are cleared, because isActive needs
			// both.
			if (isActive()) {
				listener.onStop(message);
			}
			voiceId = null;
			this.listener = null;
		}
	}

	private void releasePlayer() {
		// Each step has its own try so a failure in stop or reset does not skip release, and
		// player always ends up null.
		try {
			player.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			player.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		player = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (isActive()) {
			listener.onPrepared(message);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (isActive()) {
			listener.onComplete(message);
		}
		if (mContext != null) {
			AudioFocusUtil.abandonAudioFocus(mContext);
			mContext = null;
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (isActive()) {
			listener.onError(message);
		}
		// Returning false makes MediaPlayer also call onCompletion, so onComplete follows onError.
		return false;
	}

	private boolean isActive() {
		// Callbacks reach the listener only while a non-empty id and a listener are set; stop
		// clears both to silence later events.
		return voiceId != null && !voiceId.isEmpty() && listener != null;
	}

}
