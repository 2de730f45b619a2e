/*
 * Shows a titled screen whose body is an HTML string resource, with both resource ids carried in
 * the Intent built by createIntent. onCreate reads the ids back, skips each one that is zero, and
 * parses the content with Html.fromHtml and RightDivTagHandler. The handler marks where a rightdiv
 * tag opens with a zero-width span. At the closing tag it swaps the most recent marker for an
 * opposite-alignment span that runs from the marker to the current end of the text.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class CommonHtmlTextActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Both values are resource ids rather than strings; onCreate treats 0 as absent, so a caller
     * can leave out the title by passing 0.
     */
    public static Intent createIntent(Context context, int title, int contentHtml){
        Intent intent = new Intent(context, CommonHtmlTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", contentHtml);
        return intent;
    }
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about);
		TitlebarView mTitlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
		int title = getIntent().getIntExtra("title", 0);
		if (title != 0){
			mTitlebarView.setTitle(title);
		}
		int contentId = getIntent().getIntExtra("content", 0);
		if (contentId != 0){
			TextView tvContent = (TextView) findViewById(R.id.tv_content);
			// Html calls the handler for tags it does not know itself, which is how rightdiv
			// reaches RightDivTagHandler.
			tvContent.setText(Html.fromHtml(getString(contentId), null, new RightDivTagHandler()));
			// ScrollingMovementMethod lets the TextView scroll long content inside its own bounds.
			tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
		mTitlebarView.setBackViewListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			this.finish();
		}
	}
	
	// Right-aligns the text enclosed in <rightdiv> tags.
	private static class RightDivTagHandler implements Html.TagHandler {
	    @Override
	    public void handleTag(boolean opening, String tag, Editable output,
	                          XMLReader xmlReader) {
	        // Lowercasing with Locale.US keeps the comparison independent of the device locale.
	        if (tag.toLowerCase(Locale.US).equals("rightdiv")) {
	            if (opening) {
	                // The marker records where the tag opened; SPAN_MARK_MARK keeps that start
	                // fixed while parsed text is appended after it.
	                appendSpan( (SpannableStringBuilder) output, new RightDivMarker());
	            } else {
	                replaceSpan((SpannableStringBuilder) output, RightDivMarker.class,  new AlignmentSpan.Standard( android.text.Layout.Alignment.ALIGN_OPPOSITE));
	            }
	        }
	    }

	    private static class RightDivMarker {
	    }

	    /**
	     * Returns the last span of the given kind that getSpans reports over the whole text, or
	     * null when there is none.
	     */
	    private static <T> Object getLastSpan(Spanned text, Class<T> kind) {
	        Object[] spans = text.getSpans(0, text.length(), kind);
	        if (spans.length == 0) {
	            return null;
	        } else {
	            return spans[spans.length-1];
	        }
	    }

	    private static void appendSpan(SpannableStringBuilder text, Object mark) {
	        int where = text.length();
	        text.setSpan(mark, where, where, Spanned.SPAN_MARK_MARK);
	    }

	    /**
	     * Converts the latest open marker into repl, covering the text from the marker to the
	     * current end. For example, a marker at 10 with a text length of 25 gives repl over
	     * 10..25.
	     */
	    private static <T> void replaceSpan(SpannableStringBuilder text, Class<T> kind, Object repl) {
	        int where = text.length();
	        Object obj = getLastSpan(text, kind);
	        int start = text.getSpanStart(obj);
	        // The marker is removed so that a later closing tag does not match it again.
	        text.removeSpan(obj);

	        // An empty element (start equals where) gets no alignment span.
	        if (start != where) {
	            text.setSpan(repl, start, where, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	    }

	}
}
