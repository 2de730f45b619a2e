/*
 * Static helpers that share no state: read a stream into one string, show alert and progress
 * dialogs, write debug logs, run chmod as a separate process, and turn a separator-joined
 * key=value string into a JSONObject. The dialog helpers need a Context or Activity that can show
 * windows.
 */
package app.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AppUtils {
	
	/**
	 * readLine strips line terminators, so "a\nb" comes back as "ab". On an IOException the text
	 * read so far is returned. The stream is closed in every case, so callers cannot reuse it
	 * afterwards.
	 */
	public static String readStream(InputStream is) {  
	    InputStreamReader isr;  
	    String result = "";  
	    try {  
	       String line = "";  
	       isr = new InputStreamReader(is);  
	       BufferedReader br = new BufferedReader(isr);  
	       while ((line = br.readLine()) != null) {  
	           result += line;  
	       }  
	    } catch (IOException e) {  
	       e.printStackTrace();  
	    }  
	    finally{
	    	try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    return  result;  
	} 
	
	public static void showAlert(Activity context, String title, String info, int icon){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(info);
		
		builder.show();
	}
	
	public static void logDebug(String tag, String info) {
		Log.d(tag, info);
	}

    /**
     * 执行修改文件权限命令
     */
    public static void chmod(String permission, String absPath) {
        try {
            // exec splits this string on whitespace. The call returns without waiting for chmod to
            // finish or checking its exit status.
            String command = "chmod " + permission + " " + absPath;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the dialog that is already showing, so the caller can dismiss it later.
     */
    public static ProgressDialog showProgressDialog(Context context,
                                                    CharSequence title, CharSequence message, boolean indeterminate,
                                                    boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);//设置进度条是否为不明确
        dialog.setCancelable(cancelable);//设置dialog是否可以用取消
        dialog.show();
        return dialog;
    }

    /**
     * description: 按分隔符拆分 key=value 串，转成JSON对象
     */
    public static JSONObject parseQueryToJson(String query, String separator) {
        JSONObject jObj = new JSONObject();
        try {
            // split treats separator as a regular expression, not as literal text.
            String[] pairs = query.split(separator);
            for (int i = 0; i < pairs.length; ++i) {
                String[] keyValue = pairs[i].split("=");
                // The value is everything after the first '=', so "a=b=c" stores a -> "b=c". A
                // pair with no '=' makes substring throw, and the catch ends the loop there. Pairs
                // put before that point stay in the result.
                if (keyValue.length > 0)
                    jObj.put(keyValue[0], pairs[i]
                            .substring(keyValue[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }
}
