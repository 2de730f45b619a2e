/*
 * Backs a chat list with an in-memory list of PlayerInfo rows, choosing one of five layouts from
 * each row's level and isSelected flag. getView inflates each recycled view once and caches its
 * children in a ViewHolder, and bindMessage fills them. Sending rows are also tracked by key so
 * that updateStatus can change them later. A main-looper Handler animates the voice icon of rows
 * marked ready, re-posting every 200 ms while VoicePlayer is playing. Clicks are routed by view id
 * to the two constructor callbacks.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import types.MessageStatus;
import im.ui.emoji.EmojiUtil.EmojiTable;
import app.util.ValueCallback;
import app.events.VoicePlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Display order: positions, view tags and getItemId all index into this list.
	 */
	private List<PlayerInfo> messages = new ArrayList<>();
	/**
	 * Holds the same PlayerInfo objects as messages, keyed by the caller's key, so a status set
	 * here changes the shown row.
	 */
	private HashMap<Long, PlayerInfo> pendingMessages = new HashMap<>();
	private Context context;
	private String userName;
	private LayoutInflater inflater;
	private ValueCallback<PlayerInfo> retryCallback;
	private ValueCallback<PlayerInfo> voiceClickCallback;
	private VoiceStatusHandler voiceHandler;
	/**
	 * ListView requires each getItemViewType result to be below this count, so it must match the
	 * five ViewType constants 0 to 4.
	 */
	private static final int VIEW_TYPE_COUNT = 5;
	/**
	 * The what code for one animation frame; also used to cancel the queued frames of one
	 * ViewHolder.
	 */
	private static final int MESSAGE_UPDATE_VOICE_STATUS = 30001;
	/**
	 * Static and shared: recomputed as parent width minus 100dp whenever getView inflates a row,
	 * and used to cap text and voice bubble widths.
	 */
	static int contentMaxWidth;

	public ChatMessageAdapter(Context context, String userName, ValueCallback<PlayerInfo> callback,
							  ValueCallback<PlayerInfo> vcb) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.userName = userName;
		this.retryCallback = callback;
		this.voiceClickCallback = vcb;
		voiceHandler = new VoiceStatusHandler(this);
	}

	/**
	 * The key matters only for rows added while SENDING; passing update false lets a caller add
	 * many rows and refresh once.
	 */
	public void addMessage(long key, PlayerInfo message, boolean update) {
		messages.add(message);
		if (message.card != null && message.card == MessageStatus.SENDING) {
			pendingMessages.put(key, message);
		}
		if (update) {
			this.notifyDataSetChanged();
		}
	}

	public void removeMessage(PlayerInfo message) {
		if (messages != null) {
			messages.remove(message);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	/**
	 * Returns null outside 0 to size-1, which protects click and animation code whose stored
	 * position may no longer match the list.
	 */
	public PlayerInfo getMessage(int position) {
		if (position < 0 || position >= messages.size()) {
			return null;
		}

		return messages.get(position);
	}

	/**
	 * Does not notify, so icons change only at the next bind.
	 */
	public void clearPlayingState() {
		for (PlayerInfo msgInfo : messages) {
			msgInfo.ready = false;
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Must follow the same level and isSelected rule that getView uses to inflate, because
	 * ListView hands back convertViews by this type. For example, level 1 selected gives
	 * TYPE_TEXT_LEFT (2).
	 */
	@Override
	public int getItemViewType(int position) {

		PlayerInfo message = messages.get(position);
		// 类型，文本1、语音2
		int type = message.getLevel();
		if (type == 0) {
			return ViewType.TYPE_HEAD;
		} else if (type == 1) {
			if (message.isSelected()) {
				return ViewType.TYPE_TEXT_LEFT;
			} else {
				return ViewType.TYPE_TEXT_RIGHT;
			}
		} else if (type == 2) {
			if (message.isSelected()) {
				return ViewType.TYPE_VOICE_LEFT;
			} else {
				return ViewType.TYPE_VOICE_RIGHT;
			}
		}

		return -1;
	}

	/**
	 * Head rows have no retry views, and their null retryButton ends the method. Any status other
	 * than FAILED or SENDING, null included, hides the whole retry area.
	 */
	private void bindStatus(ViewHolder holder, MessageStatus status, int pos) {
		if (holder.retryButton == null)
			return;
		holder.retryButton.setTag(pos);
		if (status == MessageStatus.FAILED) {
			holder.retryContainer.setVisibility(View.VISIBLE);
			holder.retryButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		} else if (status == MessageStatus.SENDING) {
			holder.retryContainer.setVisibility(View.VISIBLE);
			holder.retryButton.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.retryContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a fresh inflation builds a ViewHolder; a recycled view reuses the one in its tag, which
	 * fits because recycling is per view type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerInfo msgInfo = messages.get(position);
		int type = msgInfo.getLevel();
		ViewHolder viewHolder;
		if (convertView == null) {

			// At density 2, 100dp is 200px, so a 1080px list gives contentMaxWidth 880.
			final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					context.getResources().getDisplayMetrics());
			contentMaxWidth = parent.getWidth() - padding;
			if (type == 0) {
				convertView = inflater.inflate(R.layout.chatting_item_msg_head, null);
			} else if (type == 1) {
				if (msgInfo.isSelected()) {
					convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
				} else {
					convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
				}

			} else if (type == 2) {
				if (msgInfo.isSelected()) {
					convertView = inflater.inflate(R.layout.im_voice_message_left, null);
				} else {
					convertView = inflater.inflate(R.layout.im_voice_message_right, null);
				}

			}

			if (convertView == null) {
				return null;
			}
			viewHolder = new ViewHolder();
			// 消息发送时间
			viewHolder.sendTimeView = (TextView) convertView.findViewById(R.id.tv_sendtime);

			// 用户头像
			viewHolder.userHeadView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			// 用户名称
			viewHolder.userNameView = (TextView) convertView.findViewById(R.id.tv_username);
			// 聊天内容
			if (type != 0 && type != 1) {
				// Only voice rows get the duration and bubble views; the bubble's click reaches
				// onClick with its position tag.
				viewHolder.durationView = (TextView) convertView.findViewById(R.id.txt_duration);
				viewHolder.voiceContentView = (TextView) convertView.findViewById(R.id.tv_voice_content);
				viewHolder.voiceContentView.setOnClickListener(this);
			} else {
				viewHolder.chatContentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder.chatContentView.setMaxWidth(contentMaxWidth);
			}

			if (type == 1 || type == 2) {
				// 错误提示
				viewHolder.retryContainer = convertView.findViewById(R.id.retry_container);

				viewHolder.retryButton = convertView.findViewById(R.id.btn_retry);
				viewHolder.progressBar = convertView.findViewById(R.id.msg_progress_bar);
				viewHolder.retryButton.setOnClickListener(this);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindMessage(position, viewHolder, msgInfo);
		return convertView;
	}

	/**
	 * The send time is hidden when the previous row is not a head and this score is less than
	 * 120000 above its score. For example, 1000000 then 1090000 differ by 90000, so the time is
	 * hidden; a negative difference hides it too.
	 */
	private void bindMessage(int position, ViewHolder viewHolder, PlayerInfo msgInfo) {
		// 2分钟显示一个时间戳
		boolean show = true;
		// 若当前消息非第一条,则判断当前消息与上条消息，是否需要显示时间
		if (position > 0 && getItemViewType(position - 1) != ViewType.TYPE_HEAD) {
			PlayerInfo msgInfoPrev = getMessage(position - 1);
			long curTime = msgInfo.score;
			long preTime = msgInfoPrev.score;
			// 不超过2分钟不显示
			if (curTime - preTime < 2 * 60 * 1000) {
				show = false;
			}
		}
		if (show) {
			viewHolder.sendTimeView.setVisibility(View.VISIBLE);
			viewHolder.sendTimeView.setText(msgInfo.getTitle());
		} else {
			// 隐藏时间
			viewHolder.sendTimeView.setVisibility(View.GONE);
		}

		if (msgInfo.getHead() != null) {
			viewHolder.userHeadView.setImageBitmap(msgInfo.getHead());
		}
		viewHolder.userNameView.setText(msgInfo.getName());

		int type = msgInfo.getLevel();
		if (type == 0) {
			CharSequence desc = msgInfo.getDesc();
			viewHolder.chatContentView.setText(desc);
		} else if (type == 1) {
			String desc = msgInfo.getDesc();
			SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
			// Each matched emoji tag gets an ImageSpan sized to im_chat_input_emoji_size, and tags
			// with resource id -1 stay as text. The regex is compiled again on every bind.
			String regExp = EmojiTable.buildEmojiRegex();
			Pattern pattern = Pattern.compile(regExp);
			Matcher matcher = pattern.matcher(desc);
			while (matcher.find()) {
				MatchResult matchResult = matcher.toMatchResult();
				int resId = EmojiTable.getEmojiResIdByTag(matchResult.group());
				if (resId != -1) {
					Drawable drawable = context.getResources().getDrawable(resId);
					if (drawable != null) {
						int cutSize = (int) context.getResources().getDimension(R.dimen.im_chat_input_emoji_size);
						drawable.setBounds(0, 0, cutSize, cutSize);
						ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
						ssb.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			viewHolder.chatContentView.setText(ssb);
		} else if (type == 2) {
			// The duration view's tag holds the current animation frame, with -1 meaning the still
			// icon; a new holder starts at -1.
			viewHolder.durationView.setText(msgInfo.getDesc());
			if (viewHolder.durationView.getTag() == null) {
				viewHolder.durationView.setTag(-1);
			}
			viewHolder.voiceContentView.setTag(position);
			// Falls back to one second when the duration cannot be read, so the bubble still gets
			// a width.
			long duration = 1000;
			try {
				duration = msgInfo.chipInfo.getVoice().getDuration();
			} catch (Exception e) {
				e.printStackTrace();
			}

			setVoiceWidth(viewHolder.voiceContentView, duration);
		}

		bindStatus(viewHolder, msgInfo.card, position);

		if (type == 2) {
			// A row that is not playing gets the still icon back only if a frame was shown (tag
			// not -1), and then its frame resets to -1.
			if (!msgInfo.ready) {
				Object val = viewHolder.durationView.getTag();
				if (val != null && ((Integer) val) != -1) {
					int idStopVoice = R.drawable.im_voice_right;
					if (msgInfo.isSelected()) {
						idStopVoice = R.drawable.im_voice_left;
					}
					Drawable voiceDrawable = context.getResources().getDrawable(idStopVoice);
					if (voiceDrawable != null) {
						voiceDrawable.setBounds(0, 0, voiceDrawable.getIntrinsicWidth(),
								voiceDrawable.getIntrinsicHeight());
						viewHolder.voiceContentView.setCompoundDrawables(voiceDrawable, null, null, null);
					}

				}
				viewHolder.durationView.setTag(-1);
			} else {
				// Dropping this holder's queued frames before sending a new one keeps the rebinds
				// of one holder from stacking up parallel frame chains.
				voiceHandler.removeMessages(MESSAGE_UPDATE_VOICE_STATUS, viewHolder);
				Message msg = voiceHandler.obtainMessage(MESSAGE_UPDATE_VOICE_STATUS, viewHolder);
				voiceHandler.sendMessage(msg);
				Log.d("XXX", "viewHolder.tvVoiceDuration.getTag() = " + viewHolder.durationView.getTag());
			}
		}
	}

	/**
	 * Adds 0.6 × 5dp per whole second to an 80dp base, capped at contentMaxWidth. At density 2,
	 * 10000 ms gives 10 × 10 × 0.6 + 160 = 220px.
	 */
	public void setVoiceWidth(View view, long duration) {
		int voiceSeconds = (int) (duration / 1000);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				context.getResources().getDisplayMetrics());

		int step = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				context.getResources().getDisplayMetrics());
		int width = (int) (voiceSeconds * step * 0.6 + margin);
		if (width > contentMaxWidth) {
			width = contentMaxWidth;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		view.requestLayout();
	}

	public interface ViewType {

		// 头部消息
		int TYPE_HEAD = 0;
		// 文本消息
		int TYPE_TEXT_RIGHT = 1;
		// 文本消息
		int TYPE_TEXT_LEFT = 2;
		// 语音消息
		int TYPE_VOICE_RIGHT = 3;
		// 语音消息
		int TYPE_VOICE_LEFT = 4;
	}

	static class ViewHolder {
		// 时间
		public TextView sendTimeView;

		// 头像
		public ImageView userHeadView;

		// 用户名称
		public TextView userNameView;

		// 聊天内容
		public TextView chatContentView;

		public TextView durationView;
		public TextView voiceContentView;

		public View retryContainer;
		public View retryButton;
		public View progressBar;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_retry: {
				int index = (Integer) v.getTag();
				onRetry(index);
			}
			break;
			case R.id.tv_voice_content: {
				int index = (Integer) v.getTag();
				PlayerInfo message = getMessage(index);
				if (voiceClickCallback != null && message != null) {
					voiceClickCallback.accept(message);
				}

			}
			break;

			default:
				break;
		}

	}

	private void onRetry(int index) {
		PlayerInfo msg = getMessage(index);
		if (retryCallback != null) {
			retryCallback.accept(msg);
		}
	}

	/**
	 * An unknown key only refreshes the list. SENT stops tracking the row, while FAILED keeps it
	 * so that a later update for the same key still reaches it.
	 */
	public void updateStatus(long key, MessageStatus status) {
		PlayerInfo msg = pendingMessages.get(key);
		if (msg != null) {
			msg.card = status;
		}
		if (status == MessageStatus.SENT) {
			pendingMessages.remove(key);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The refresh rebinds rows, which starts the frame chain for every row whose updateTime
	 * matches.
	 */
	public void setPlayingMessage(long updateTime) {
		for (PlayerInfo msgInfo : messages) {
			if (msgInfo.updateTime != updateTime) {
				msgInfo.ready = false;
			} else {
				msgInfo.ready = true;
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the adapter only through a WeakReference, so queued frames do not keep it reachable
	 * and are ignored once it is gone.
	 */
	static class VoiceStatusHandler extends Handler {
		private WeakReference<ChatMessageAdapter> adapterRef;

		VoiceStatusHandler(ChatMessageAdapter adapter) {
			super(Looper.getMainLooper());
			adapterRef = new WeakReference<>(adapter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MESSAGE_UPDATE_VOICE_STATUS: {
					ChatMessageAdapter adapter = adapterRef.get();
					if (!(msg.obj instanceof ViewHolder) || adapter == null) {
						break;
					}

					ViewHolder viewHolder = (ViewHolder) msg.obj;
					// Position and frame come from view tags, and the holder may have been rebound
					// to another row since this message was posted.
					int index = (int) viewHolder.voiceContentView.getTag();
					PlayerInfo message = adapter.getMessage(index);
					if (message == null) {
						break;
					}
					int currVal = (int) viewHolder.durationView.getTag();
					int maxVal = 3;
					boolean isSelected = message.isSelected();
					int idVoice = isSelected ? R.drawable.voice_message_drawable_left : R.drawable.voice_message_drawable_right;

					Drawable voiceDrawable = adapter.context.getResources().getDrawable(idVoice);
					if (voiceDrawable != null) {
						// Frames cycle 0, 1, 2, 3, 0, and -1 restarts at 0. Selected rows draw the
						// animated icon on the right, others on the left.
						if (currVal > -1 && currVal < maxVal) {
							currVal++;
						} else {
							currVal = 0;
						}

						Log.d("XXX", "level = " + currVal);
						voiceDrawable.setLevel(currVal);
						voiceDrawable.setBounds(0, 0, voiceDrawable.getIntrinsicWidth(),
								voiceDrawable.getIntrinsicHeight());
						if (isSelected) {
							viewHolder.voiceContentView.setCompoundDrawables(null, null, voiceDrawable, null);
						} else {
							viewHolder.voiceContentView.setCompoundDrawables(voiceDrawable, null, null, null);
						}

						viewHolder.durationView.setTag(currVal);
					}

					// 播放完成了
					if (message.ready || currVal == -1) {
					} else {
						// Reached when the row is no longer ready: the still icon replaces the
						// animation and the frame resets to -1.
						int idStopVoice = R.drawable.im_voice_right;
						if (isSelected) {
							idStopVoice = R.drawable.im_voice_left;
						}
						Drawable voiceDrawableStop = adapter.context.getResources().getDrawable(idStopVoice);
						if (voiceDrawableStop != null) {
							voiceDrawableStop.setBounds(0, 0, voiceDrawableStop.getIntrinsicWidth(),
									voiceDrawableStop.getIntrinsicHeight());

							if (isSelected) {
								viewHolder.voiceContentView.setCompoundDrawables(null, null, voiceDrawableStop, null);
							} else {
								viewHolder.voiceContentView.setCompoundDrawables(voiceDrawableStop, null, null, null);
							}

							viewHolder.durationView.setTag(-1);
						}
					}

					// Once playback stops, every queued frame for all holders is dropped;
					// otherwise only a ready row schedules its next frame.
					if (!VoicePlayer.getInstance().isPlaying()) {
						adapter.voiceHandler.removeCallbacksAndMessages(null);
						Log.d("XXX", "remove all cb and messages");
					} else {
						if (!message.ready) {
							return;
						}
						Message msgNext = adapter.voiceHandler.obtainMessage(MESSAGE_UPDATE_VOICE_STATUS, viewHolder);
						adapter.voiceHandler.sendMessageDelayed(msgNext, 200);
					}
				}
				break;

				default:
					Log.d("XXX", "msg.what != MESSAGE_UPDATE_VOICE_STATUS");
					break;
			}
		}

	}
}
