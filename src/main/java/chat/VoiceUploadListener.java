/*
 * Watches the upload of a voice message file. Progress, errors and success are only logged, and
 * nothing is passed back to the session.
 */
package chat;

import app.listener.ResultCallback;
import app.util.LogUtil;

class VoiceUploadListener implements ResultCallback {
	final ChatSession chat;

	VoiceUploadListener(ChatSession chat) {
		this.chat = chat;
	}

	@Override
	public void onSuccess(Object object) {
		// The success result is cast to String, the voice id, so any other type would throw
		// ClassCastException.
		onVoiceUploaded((String) object);
	}

	@Override
	public void onProgress(float progress) {
		LogUtil.info("IMChat", "voice file upload progress: " + progress);
	}

	@Override
	public void onError(int errorCode, String errorDetail) {
		LogUtil.info("IMChat", "voice file upload error: " + errorCode
				+ " reason: " + errorDetail);
	}

	/**
	 * 语音文件上传完毕
	 * 
	 * @param voiceId
	 *            语音文件对应的ID
	 */
	public void onVoiceUploaded(String voiceId) {
		LogUtil.info("IMChat", "voice file upload success: " + voiceId);
	}
}
