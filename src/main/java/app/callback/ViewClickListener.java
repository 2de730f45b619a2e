/*
 * Callback for a click on a view, passed with its position index.
 */
package app.callback;

import android.view.View;

public interface ViewClickListener {

	public void onItemClick(View view, int position);
}
