/*
 * Copies the bundled area database from the app assets to AreaDatabase.DB_PATH in 1 KB chunks,
 * then creates the owner's helper if it has none. It runs on a background thread, so lookups
 * return null until it finishes. Any failure is printed and logged and leaves the helper unset.
 */
package app.club;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;

class AreaDbInitTask implements Runnable {

	final Context context;
	final AreaDatabase owner;
	
	AreaDbInitTask(AreaDatabase owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void run() {
		try {
			Log.d(AreaDatabase.TAG, "init area databse");
			
			// FileOutputStream creates the target file or truncates an existing one before the
			// copy.
			FileOutputStream fos = new FileOutputStream(AreaDatabase.DB_PATH);
			try {
				InputStream is = context.getAssets().open("area_new.db");
				try {
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} finally {
					is.close();
				}
			} finally {
				fos.close();
			}
			if (owner.dbHelper == null) {	
				owner.dbHelper = new com.bd.mobogame.im.ui.base.AreaDbHelper(context);
			}
			Log.d(AreaDatabase.TAG, "init area databse successful, path =" + AreaDatabase.DB_PATH);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(AreaDatabase.TAG, "init area databse failed, path =" + AreaDatabase.DB_PATH);
		} 
	}

}
