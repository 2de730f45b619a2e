/*
 * Inflates the tip bar layout into this LinearLayout and shows tip text in its text view.
 */
package com.bd.mobogame.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.ViewIds;

public class IMTipBar extends LinearLayout {

	private TextView tipView;

	/**
	 * Only this XML constructor exists. With attachToRoot true, the inflated views become children
	 * of this bar.
	 */
	public IMTipBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(LayoutIds.chat_tip_bar, this, true);

		tipView = (TextView) findViewById(ViewIds.txt_tip_message);
	}

	public void setTip(CharSequence text) {
		tipView.setText(text);
	}

	/**
	 * id is read as a string resource id by TextView.setText.
	 */
	public void setTip(int id) {
		tipView.setText(id);
	}
}
