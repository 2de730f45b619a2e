/*
 * Records microphone audio into a 3GPP file with AAC encoding through one shared MediaRecorder,
 * only when RECORD_AUDIO is granted. startRecording checks the path and permission, stores the
 * output path, and has startInternal build and start the recorder. stopRecording tears the
 * recorder down, abandons audio focus and returns the recording length. Failures inside
 * startInternal force recording to true and call stopRecording, reusing that teardown.
 * getVolumeLevel turns the recorder's peak amplitude into a decibel level.
 */
package app.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import app.util.AudioFocusUtil;
import app.util.LogUtil;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
	private final static String TAG = "VoiceRecorder";
	
	private static VoiceRecorder instance = null;
	
	public static VoiceRecorder getInstance() {  
        if (null == instance) {  
            synchronized (VoiceRecorder.class) {  
                if (null == instance)  
                	instance = new VoiceRecorder();  
            }  
        }  
        return instance;
    }
	
	public static boolean hasPermission(Context context) {
		return isPermissionGranted(context, android.Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Returns false for a null context or an empty permission name, without asking the package
	 * manager.
	 */
	private static boolean isPermissionGranted(Context context, String permission) {
		boolean granted = false;
		if (context != null && permission != null && !permission.isEmpty()) {
			if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			}
		} else {
			LogUtil.debug(TAG, "PermissionUtil.isPermissionGranted");
		}
		return granted;
	}

	private MediaRecorder recorder;
	private String outputPath;

	private boolean recording = false;
	private int maxAmplitude = 1;
	private int levelCap = 100;
	private long startTime = 0;
	private boolean requested = false;
	
	private VoiceRecorder() {
		
	}

	public boolean startRecording(Context ctx, String path) {
		
		LogUtil.debug(TAG, "start path:" + path);
		if (path == null || path.isEmpty() || hasPermission(ctx) == false) {
			LogUtil.error(TAG, "path null or no permission");
			return false;
		}
		outputPath = path;
		requested = true;
		// recording reflects whether startInternal got the recorder running.
		recording = startInternal(ctx);
		return recording;
	}

	/**
	 * 获取到上次startRecording到时间，不足1秒返回0
	 */
	public long stopRecording() {
		long elapse = 0;
		boolean reallyStop = false;
		requested = false;
		// When nothing is recording, this returns 0 and touches no recorder.
		if (recording) {
			if (recorder == null) {
				LogUtil.error(TAG, "stop recorder null");
			} else {
				
				long current = System.currentTimeMillis();
				elapse = current - startTime;
				reallyStop = elapse >= 1000;
				LogUtil.debug(TAG, "stop duration:" + elapse + " ok:" + reallyStop);
				// startTime is 0 when recorder.start never succeeded, and then recorder.stop is
				// skipped.
				if (startTime > 0) {
					startTime = 0;
					try {
						// MediaRecorder.stop throws a RuntimeException when no audio data was
						// received yet, for example when it is called right after start.
						recorder.stop();
					} catch (RuntimeException e) {
						LogUtil.error(TAG, "stop exp:" + e.getMessage());
						e.printStackTrace();
					}
				}
				outputPath = null;
				// Reset and release run even when stop was skipped or failed, so the recorder is
				// always freed.
				recorder.reset();
				recorder.release();
				recorder = null;
				if(context != null){
					AudioFocusUtil.abandonAudioFocus(context);
				}
				// For example 800 ms gives 0, while 1500 ms is returned as 1500.
				elapse = reallyStop ? elapse : 0;
			}
		}
		return elapse;
	}

	/**
	 * Set by startInternal so stopRecording can abandon audio focus with the same context.
	 */
	Context context;

	private boolean startInternal(Context ctx) {
		// requested is set only by startRecording and cleared by stopRecording, so calling this
		// directly without startRecording does nothing.
		if (outputPath == null || outputPath.isEmpty() || requested == false || hasPermission(ctx) == false) {
			return false;
		}
		File file = new File(outputPath);
		if (file.exists() == false) {

			// Only the parent directories are created; the recorder creates the file itself.
			if (file.getParentFile().exists() == false) {
				if (file.getParentFile().mkdirs() == false) {
					LogUtil.error(TAG, "startInternal create dir failed:" + outputPath);
					return false;
				}
			}
		}

		if (recorder != null) {
			stopRecording();
		}
		this.context = ctx;
		// Focus is taken before the recorder is built; each failure path below abandons it through
		// stopRecording using the stored context.
		AudioFocusUtil.requestAudioFocus(ctx);
		startTime = 0;
		recorder = new MediaRecorder();
		// Recording is capped at 60000 ms, one minute.
		recorder.setMaxDuration(60000);
		
		try{
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		} catch (Exception e) {
			LogUtil.debug(TAG, "startInternal exp:" + e.getMessage());
			e.printStackTrace();
			// Forcing recording to true makes stopRecording actually release the recorder;
			// startTime is still 0, so recorder.stop is skipped.
			recording = true;
			stopRecording();
			return false;
		}
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(outputPath);
		try {
			recorder.prepare();
		} catch (IOException e) {
			LogUtil.error(TAG, "startInternal prepare exp:" + e.getMessage());
			e.printStackTrace();
			recording = true;
			stopRecording();
			return false;
		}

		try {
			recorder.start();
		} catch (Throwable e) {
			LogUtil.error(TAG, "startInternal start exp:" + e.getMessage());
			e.printStackTrace();
			recording = true;
			stopRecording();
			return false;
		}

		// startTime is set only after start succeeds; stopRecording measures the elapsed time from
		// here.
		startTime = System.currentTimeMillis();
		return true;
	}

	public int getVolumeLevel() {
		// 计算音量分贝值
		if (recorder != null) {
			// maxAmplitude is 1, so the ratio is the raw peak since the last call; a peak of 1000
			// gives 20·3 + 0.5 = 60.5, returned as 60, and a peak of 0 or 1 gives 0.
			double ratio = (double) recorder.getMaxAmplitude() / maxAmplitude;
			if (ratio > 1d) {
				return (int) (20d * Math.log10(ratio) + 0.5d);
			}
		}
		return 0;
	}
	

}
