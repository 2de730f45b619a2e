/*
 * Shows a web page in a dialog with a close button. On create, JsBridge configures the WebView for
 * the given helpType with this dialog as its listener, and the returned controller loads the url.
 * The dialog ignores both bridge callbacks.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.resources.AppResources;

import app.util.JsBridge;

public class HelpDialog extends Dialog implements View.OnClickListener, JsBridge.BridgeListener{
	
	private String url;
	private WebView webView;
	private int helpType;
	private JsBridge webController;
	public HelpDialog(Context context, String url, int helpType) {
		super(context, AppResources.StyleIds.insurance_help_dialog);
		this.url = url;
		this.helpType = helpType;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views exist only after setContentView, so this must come before any findViewById
		// below.
		setContentView(AppResources.LayoutIds.dialog_web);
		findViewById(AppResources.ViewIds.close_button).setOnClickListener(this);
		webView = (WebView)findViewById(AppResources.ViewIds.web_content);
		// The page is loaded through the controller JsBridge returns rather than through the
		// WebView directly.
		webController = JsBridge.setupWebView(webView, helpType, this);
		webController.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == AppResources.ViewIds.close_button){
			dismiss();
		}
	}

	@Override
	public void onOpenNewWindow(String url, String name) {}

	@Override
	public void onLoadFinished() {}
}
