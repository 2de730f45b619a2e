/*
 * Shows the app's installed version and a link that opens the website string in an external
 * viewer. initViews wires the link and fills the version text, then onCreate sets the title bar.
 * onClick handles the link and the back view.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class CurrentVersionActivity extends BaseActivity implements View.OnClickListener {
	private TitlebarView titlebar;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_version);
		initViews();
		titlebar = (TitlebarView) findViewById(R.id.titlebar_view);
		titlebar.setTitle(R.string.current_version);
		titlebar.setBackViewListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_website: {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// If no app can handle ACTION_VIEW for this URL, startActivity throws, and the
				// catch below only prints the trace.
				String url = getString(R.string.website).toString();
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

			break;
		case R.id.back: {
			this.finish();
		}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen directly; false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	private void initViews() {
		findViewById(R.id.tv_website).setOnClickListener(this);
		try {
			String packagename = this.getPackageName();
			// If the package lookup fails, the exception is swallowed and the version view keeps
			// its layout text.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packagename, 0);
			String version = packageInfo.versionName;
			TextView versionTxt = (TextView) findViewById(R.id.version_name);
			// The label is R.string.apkversion followed directly by versionName, with no separator
			// added.
			versionTxt.setText(getString(R.string.apkversion) + version);
		} catch (Exception e) {
		}
	}
}
