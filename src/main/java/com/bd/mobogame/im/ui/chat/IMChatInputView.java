/*
 * Provides the chat input bar: a text box with a paged emoji panel and a send button, plus a
 * hold-to-talk mode that records voice messages. Sent text and finished recordings go to the
 * ChatSession given through setChat; without one, typing still works but nothing is sent. Emoji
 * grids report taps to an InputViewCallback built with this view, and touches on the record label
 * are handled by VoiceRecordTouchListener. startRecordVoice and stopRecordVoice drive the
 * recording overlay, and setVoiceRecordView must supply that overlay before a recording starts.
 * The Handler created in the constructor runs volumeUpdater and is cleared when the view is
 * detached.
 */
package com.bd.mobogame.im.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.events.VoiceRecorder;
import app.util.ActionListener;
import app.util.LogUtil;

import chat.ChatSession;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import im.ui.emoji.EmojiAdapter;
import im.ui.emoji.EmojiUtil.EmojiTable;

import app.resources.AppResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMChatInputView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "IMChatInputView";
    private static final int   MAX_RECORD_DURATION_MS = 60000;
    private static final int   VOICE_UPDATE_INTERVAL_MS = 200;
    /**
     * Request code sent with the RECORD_AUDIO permission request; the answer is delivered to the
     * hosting Activity.
     */
    private static final int REQUEST_RECORD_AUDIO = 101;
    private ImageView emojiButton;
    private View sendButton;
    private ImageView recordButton;
    private View emojiContainer;
    private EditText messageInput;
    /**
     * Together with isGroupChat, decides whether emoji use is logged as a club event: only type 1
     * in a group chat is logged.
     */
    private int chatType;
    /**
     * Path of the current recording; it is set when recording starts and cleared after each stop.
     */
    private String voicePath;
    ChatSession chatSender;
    private ActionListener editBoxClickListener;
    private boolean isGroupChat;

    /**
     * Field initializers like this run before the constructor body, so the adapters built below
     * already receive a non-null listener.
     */
    private EmojiAdapter.OnEmojiClickListener emojiSelectListener = new InputViewCallback(this);

    public IMChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.chat_input, this, true);

        viewPager = (ViewPager) findViewById(AppResources.ViewIds.chat_input_emoji_view_pager);
        emojiPages = new ArrayList<>();
        //表情页
        for (int i = 0; i < EmojiTable.getPageCount(); ++i) {
            View page = LayoutInflater.from(context).inflate(
                    AppResources.LayoutIds.im_emoji_page, null);
            emojiPages.add(page);
            //绑定表情表格
            GridView gridView = (GridView) page.findViewById(AppResources.ViewIds.im_emoji_page_grid_view);
            EmojiAdapter adapter = new EmojiAdapter(context, i, emojiSelectListener);
            gridView.setAdapter(adapter);
        }
        //绑定分页控制器
        viewPager = (ViewPager) findViewById(AppResources.ViewIds.chat_input_emoji_view_pager);
        viewPager.setAdapter(emojiPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        emojiNavigation0 = (ImageView) findViewById(AppResources.ViewIds.im_group_pending_emoji_navigation_0);
        emojiNavigation1 = (ImageView) findViewById(AppResources.ViewIds.im_group_pending_emoji_navigation_1);

        emojiButton = (ImageView) findViewById(AppResources.ViewIds.chat_input_btn_emoji);
        emojiButton.setOnClickListener(this);

        sendButton = findViewById(AppResources.ViewIds.chat_input_btn_send);
        sendButton.setOnClickListener(this);

        recordButton = (ImageView) findViewById(AppResources.ViewIds.chat_input_btn_record);
        recordButton.setOnClickListener(this);

        emojiContainer = findViewById(AppResources.ViewIds.chat_input_emoji_container);

        //输入框
        messageInput = (EditText) findViewById(AppResources.ViewIds.chat_input_txt_msg);
        messageInput.setOnClickListener(this);
        recordTextView = (TextView) findViewById(AppResources.ViewIds.chat_input_txt_record);
        recordTextView.setOnTouchListener(recordTouchListener);

        // The Handler binds to the looper of the constructing thread, which is the UI thread for
        // an inflated view; volumeUpdater is posted on it.
        handler = new Handler();
    }

    public void setChat(ChatSession chat){
        this.chatSender = chat;
    }

    public void setOnEditBoxClickedListener(ActionListener listener){
        this.editBoxClickListener = listener;
    }

    /**
     * A null view is ignored entirely, and isGroupChat and chatType then keep their defaults of
     * false and 0. The overlay starts hidden.
     */
    public void setVoiceRecordView(View voiceRecordView, boolean isGroupChat, int chatType) {
        if(voiceRecordView != null){
            this.isGroupChat = isGroupChat;
            this.chatType = chatType;
            voiceRecordView.setVisibility(View.GONE);
            this.voiceRecordView = voiceRecordView;
            cancelVoiceView = this.voiceRecordView.findViewById(AppResources.ViewIds.cancel_voice);
            voiceNormalView = this.voiceRecordView.findViewById(AppResources.ViewIds.voice_normal);
            volumeIcon = (ImageView) this.voiceRecordView.findViewById(AppResources.ViewIds.iv_volume);
            voiceProgress = this.voiceRecordView.findViewById(AppResources.ViewIds.voice_progress);
            voiceProgressBg = this.voiceRecordView.findViewById(AppResources.ViewIds.voice_progress_bg);
        }
    }

    View voiceProgress, voiceProgressBg;
    ImageView volumeIcon;

    View cancelVoiceView, voiceNormalView;
    View voiceRecordView;

    /** 表情分页控件 */
    private ViewPager viewPager;
    /** 表情分页内容列表 */
    List<View> emojiPages;
    /** 表情分页导航条 */
    ImageView emojiNavigation0;
    ImageView emojiNavigation1;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.chat_input_btn_emoji) {
            toggleEmojiPanel(true);
        } else if (id == AppResources.ViewIds.chat_input_btn_send) {
            onSendClicked();
        } else if (id == AppResources.ViewIds.chat_input_btn_record) {
            toggleVoiceInput();
        } else if (id == AppResources.ViewIds.chat_input_txt_msg) {
            onEditBoxClicked();
        }
    }

    private void onEditBoxClicked(){
        // Tapping the text box closes an open emoji panel without asking for the keyboard, then
        // notifies the listener set by setOnEditBoxClickedListener.
        if (isEmojiPanelVisible()) {
            toggleEmojiPanel(false);
        }
        if(editBoxClickListener != null){
            editBoxClickListener.onAction();
        }
    }

    private void onSendClicked(){
        // Example: "  hi " sends "hi", and blank text is ignored. The box is cleared even when no
        // chat session is set.
        String text = messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            messageInput.setText("");
            if (chatSender != null) {
                chatSender.sendText(text);
            }
        }
    }

    public void hideKeyboard(){
        hideKeyboardFor(messageInput);
    }

    private void hideKeyboardFor(View view){
        InputMethodManager imm = (InputMethodManager)(getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showKeyboardFor(View view){
        InputMethodManager imm = (InputMethodManager)(getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 切换语音输入 */
    private void toggleVoiceInput(){
        //没开启语音输入
        if (recordTextView.getVisibility() == View.GONE) {
            hideKeyboardFor(messageInput);
            recordTextView.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            if (isEmojiPanelVisible()) {
                toggleEmojiPanel(false);
            }
            recordButton.setImageResource(AppResources.DrawableIds.im_sel_input_btn_keyboard);
        } else {
            recordTextView.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            // Switching back focuses the text box but does not show the keyboard.
            messageInput.requestFocus();
            emojiButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            recordButton.setImageResource(AppResources.DrawableIds.im_selector_btn_record);
        }
    }

    /**
     * Deletes one unit before the cursor: a selected range, a whole emoji tag ending at the
     * cursor, or one char. Example: in "ab[smile]" with the cursor at 9, "]" is found at 8 and "["
     * at 2. If EmojiTable accepts "[smile]", positions 2 to 9 are removed, leaving "ab"; otherwise
     * only the "]" is removed.
     */
    final void deleteBeforeCursor(){
        Editable edit = messageInput.getText();
        {//回删普通文字或表情
            int start = messageInput.getSelectionStart();
            int end = messageInput.getSelectionEnd();
            // A selection whose start lies after its end is left untouched.
            if (start > end) { return; }
            if (start < end) {
                edit.delete(start, end);
            } else {
                String text = edit.toString();
                String subText = text.substring(0, end);
                int lastIndex1 = subText.lastIndexOf("]");//定位表情
                int lastIndex2 = subText.lastIndexOf("[");
                if (lastIndex1 == subText.length() - 1 && lastIndex2 != -1 && lastIndex2 < lastIndex1) {
                    String subSubText = subText.substring(lastIndex2, lastIndex1 + 1);
                    if (EmojiTable.isEmojiTag(subSubText)) {
                        edit.delete(lastIndex2, lastIndex1 + 1);//删除字符
                        return;
                    }
                }
                // With the cursor at position 0, nothing is deleted.
                if (subText.length() > 0) {
                    edit.delete(subText.length() - 1, subText.length());
                }
            }
        }
    }

    private PagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this);

    public void insertEmoji(int page, int localid, int emojiRes, String emojiString) {
        if (emojiString != null && !emojiString.isEmpty()) {
            // Example: an emoji with localid 3 on page 1, after a first page of 20, logs
            // "club_emoji_sent_203", because idx and localid are appended as text.
            if(isGroupChat && chatType == 1) {
                int idx = 0;
                for(int i = 0; i < page; ++i) {
                    idx += EmojiTable.getPageSize(i);
                }
                IMBaseActivity.recordEvent("club_emoji_sent_" + idx + localid);
            }

            Editable edit = messageInput.getText();
            int start = messageInput.getSelectionStart();
            int end = messageInput.getSelectionEnd();
            // Selected text is replaced: after the delete the cursor collapses to the start, which
            // is where the emoji is inserted.
            if (start < end) {
                edit.delete(start, end);
            }
            //生成表情显示
            Drawable drawable = this.getResources().getDrawable(emojiRes);
            if (drawable != null) {
                int size = (int) this.getResources().getDimension(AppResources.DimenIds.im_chat_input_emoji_size);
                drawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // The span covers the whole tag, so the box shows the image while its text still
                // holds the tag, which deleteBeforeCursor removes as one unit.
                SpannableString spannableString = new SpannableString(emojiString);
                spannableString.setSpan(imageSpan, 0, emojiString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                edit.insert(messageInput.getSelectionEnd(), spannableString);
            }
        }
    }

    /** 显示或隐藏表情试图 */
    public void toggleEmojiPanel(boolean delayHideKeyboard) {
        // Opening the panel hides the keyboard and swaps the button to the keyboard icon. Closing
        // it shows the keyboard only when delayHideKeyboard is true, which is what the emoji
        // button passes.
        if(emojiContainer.getVisibility() == View.GONE) {
            emojiButton.setImageResource(AppResources.DrawableIds.im_sel_input_btn_keyboard);
            hideKeyboardFor(messageInput);
            emojiContainer.setVisibility(View.VISIBLE);// 显示表情
        } else {
            emojiButton.setImageResource(AppResources.DrawableIds.im_selector_btn_emoj);
            emojiContainer.setVisibility(View.GONE);// 隐藏表情
            if(delayHideKeyboard) {
                showKeyboardFor(messageInput);
            }
        }
    }

    public boolean isEmojiPanelVisible(){
        return emojiContainer.getVisibility() == View.VISIBLE;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new EmojiNavigationPageListener(this);

    TextView recordTextView;

    int recordProgress = 0;
    float volumeLevel = 0;
    boolean recording = false;

    //录音
    Handler handler;
    Runnable volumeUpdater = new VoiceLevelUpdater(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending post, including volumeUpdater, so nothing runs against a detached
        // view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private OnTouchListener recordTouchListener = new VoiceRecordTouchListener(this);

    final void startRecordVoice(){
        LogUtil.debug(TAG, "handleStartRecordVoice");
        // Without RECORD_AUDIO permission, only the system request is made; the view's context
        // must be an Activity for the cast to succeed.
        if (VoiceRecorder.hasPermission(getContext())) {
            recordTextView.setText(AppResources.StringIds.im_voice_record_tip1);
            voiceRecordView.setVisibility(View.VISIBLE);
            cancelVoiceView.setVisibility(View.GONE);
            voiceNormalView.setVisibility(View.VISIBLE);
            if(chatSender != null) {
                // The recording path comes from chatSender.getAvatarPath(); with no session set,
                // voicePath stays null.
                voicePath = chatSender.getAvatarPath();
                LogUtil.debug(TAG, "startRecord path:" + voicePath);
            }
            // Progress and the bar width are reset at the start of every recording.
            recordProgress = 0;
            ViewGroup.LayoutParams params = voiceProgress.getLayoutParams();
            params.width = (int)getResources().getDimension(AppResources.DimenIds.im_voice_record_progress_width);
            voiceProgress.setLayoutParams(params);
            // volumeUpdater is posted to run at once on the handler.
            handler.post(volumeUpdater);
        } else {
            ActivityCompat.requestPermissions((Activity)this.getContext(), new String[]{
                    Manifest.permission.RECORD_AUDIO
            }, REQUEST_RECORD_AUDIO);
        }
    }

    final void stopRecordVoice(boolean cancel, boolean caughtException){
        LogUtil.debug(TAG, "handleStopRecordVoice cancel:" + cancel);
        if(chatSender != null) {
            // The value from getRecordLimit is treated as the recorded duration. Above zero, a
            // recording that was not cancelled is sent with its path and file name, so
            // "/v/123.amr" gives "123.amr"; a cancelled one is dropped.
            long duration = chatSender.getRecordLimit();
            LogUtil.debug(TAG, "VoiceRecord duration = " + duration);
            if (duration > 0) {
                if (!cancel) {
                    LogUtil.debug(TAG, "sendVoice");
                    chatSender.sendVoice(duration, voicePath, new File(voicePath).getName(), null);
                }
            } else {
                // A duration of zero or less with a path set shows the too-short toast, unless the
                // stop followed a caught exception.
                if(voicePath != null && !voicePath.isEmpty()) {
                    LogUtil.debug(TAG, "voice too short");
                    if(!caughtException)
                        Toast.makeText(getContext(), AppResources.StringIds.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
                }
            }
            // Cleared on every stop while a session exists, so the next recording takes a fresh
            // path.
            voicePath = null;
        }
    }
}
