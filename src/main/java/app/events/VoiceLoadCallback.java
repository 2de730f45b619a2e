/*
 * Receives the result of loading a voice message's audio for VoicePlayer. On success it calls play
 * again with the same arguments, and play now finds the local resource and starts. Progress and
 * errors are only logged, so the VoiceListener hears nothing when loading fails.
 */
package app.events;

import android.content.Context;

import app.listener.ResultCallback;
import app.model.VoiceMessage;

import app.util.LogUtil;

class VoiceLoadCallback implements ResultCallback {

	final VoicePlayer player;
	final Context context;
	final String voiceId;
	final VoiceMessage message;
	final VoiceListener listener;
	
	VoiceLoadCallback(VoicePlayer player, Context context, String voiceId, VoiceMessage message, VoiceListener listener){
		this.player = player;
		this.context = context;
		this.voiceId = voiceId;
		this.message = message;
		this.listener = listener;
		
	}
	
	@Override
	public void onSuccess(Object result) {
		// The result is expected to be the absolute path of the loaded file as a String.
		String absPath = (String) result; 
		onResourceLoaded(absPath);
	}

	@Override
	public void onProgress(float value) {
		LogUtil.debug("GameIMVoicePlayer", "loadResource progress:" + value);
	}

	@Override
	public void onError(int err, String reason) {
		LogUtil.error("GameIMVoicePlayer", "loadResource error :" + reason);
	}
	
	public void onResourceLoaded(String path) {
    	LogUtil.debug("GameIMVoicePlayer", "loadResouce success:" + path);
    	// The path is only logged; play reads the local resource from the message again, so if it
    	// is still empty another load is requested.
    	player.play(context, voiceId, message, listener);	
    }

}
