/*
 * Blocking HTTP helpers built on HttpURLConnection. postJson and postBytes send a POST body, get
 * sends none, and all three hand the connection to exchange, which writes the body, checks for
 * status 200 and reads the reply. Every request uses 15-second connect and read timeouts and logs
 * the request and response when ImDebugConfig.debugMode is on. Bad URLs, timeouts and non-200
 * statuses all surface as IOException, so calls must run off the main thread and handle that
 * exception.
 */
package app.util;

import android.util.Log;

import app.network.HeadUploader;
import app.resources.ImDebugConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import stats.IoUtils;

public class HttpUtil {

	public static final String KEY_STATUS = "status";
	public static final String KEY_MSG = "msg";
	public static final String KEY_DATA = "data";

	public static final int CODE_OK = 0;

	/** 链接超时时间 */
	public static final int CONNECT_TIMEOUT = 15 * 1000;
	/** 读取超时时间 */
	public static final int READ_TIMEOUT = 15 * 1000;

	private static final String TAG = "HttpUtil";

	public static String postJson(String urlStr, String content) throws IOException {
		if (ImDebugConfig.debugMode)
			Log.d(TAG, "post:" + urlStr + " content:" + content);
		HttpURLConnection con = null;
		URL url = new URL(urlStr);
		con = (HttpURLConnection) url.openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(READ_TIMEOUT);
		con.setRequestProperty("Content-Type", "application/json");
		// getBytes without a charset uses the platform default, which is UTF-8 on Android.
		String resp = exchange(con, content.getBytes());
		if (ImDebugConfig.debugMode)
			Log.d(TAG, "resp:" + resp);

		return resp;
	}

	public static String postBytes(String urlStr, byte[] content) throws IOException {
		if (ImDebugConfig.debugMode)
			Log.d(TAG, "post:" + urlStr + " content:" + content);
		HttpURLConnection con = null;
		// The Content-Type is whatever HeadUploader.getContentType returns, so the body must
		// already be in that format.
		String contentType = HeadUploader.getContentType();
		URL url = new URL(urlStr);
		con = (HttpURLConnection) url.openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(READ_TIMEOUT);
		con.setRequestProperty("Content-Type", contentType);
		String resp = exchange(con, content);
		if (ImDebugConfig.debugMode)
			Log.d(TAG, "resp:" + resp);

		return resp;
	}

	public static String get(String urlStr) throws IOException {
		if (ImDebugConfig.debugMode)
			Log.d(TAG, "get:" + urlStr);
		HttpURLConnection con = null;
		URL url = new URL(urlStr);
		con = (HttpURLConnection) url.openConnection();
		// doOutput is left unset and exchange gets a null body, so the GET connection is never
		// asked for an output stream.
		con.setRequestMethod("GET");

		con.setConnectTimeout(CONNECT_TIMEOUT);
		con.setReadTimeout(READ_TIMEOUT);

		String resp = exchange(con, null);
		if (ImDebugConfig.debugMode)
			Log.d(TAG, "resp:" + resp);

		return resp;
	}

	/**
	 * Writes body, when there is one, reads the reply and closes the streams and the connection
	 * whatever fails.
	 */
	private static String exchange(HttpURLConnection con, byte[] body) throws IOException {
		StringBuffer sb = new StringBuffer(2048);
		OutputStream out = null;
		BufferedReader bis = null;
		try {
			// Only POST callers pass a body; for a GET the request goes out when getResponseCode
			// is called.
			if (body != null) {
				out = con.getOutputStream();
				out.write(body);
				out.flush();
			}

			// getResponseCode sends the request if it was not sent yet and waits for the status.
			// Any code but 200, including 201 or 204, becomes an IOException carrying the code.
			int retval = con.getResponseCode();
			if (retval != HttpURLConnection.HTTP_OK)
				throw new IOException("Post failed, HTTP CODE:" + retval);

			// InputStreamReader without a charset decodes with the platform default. readLine
			// drops line endings, so a reply of "a\nb" is returned as "ab".
			bis = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String str = null;
			while ((str = bis.readLine()) != null) {
				sb.append(str);
			}
		} finally {
			IoUtils.closeAndLog(bis);
			IoUtils.closeAndLog(out);
			try {
				con.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
