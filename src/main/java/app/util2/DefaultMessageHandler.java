/*
 * Receives login, message, room and network events from EventBus and turns them into app-wide
 * effects: it stores session and login state in AppHelper and AppPrefs, opens the SNG table, shows
 * toasts, passes chat JSON to the message manager, and returns to the splash screen when the token
 * is rejected. Most handlers run on the main thread. onPackageSendFail runs on a background
 * thread, while onChipUpdate and onClubEvent run on the posting thread. The handlers share state
 * only through static holders; the host and port cached at login are read back later to find the
 * socket to close.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;

import app.events2.NetworkCodes.NetworkStatus;
import app.events2.NetworkCodes.NetworkStatus.ErrorType;
import app.events2.PacketFormats.ChipUpdateEvent;
import app.events2.PacketFormats.ClubEvent;
import app.events2.PacketFormats.LoginErrorEvent;
import app.events2.PacketFormats.LoginResultEvent;
import app.events2.PacketFormats.MessageReadEvent;
import app.events2.PacketFormats.MessageReceivedEvent;
import app.events2.PacketFormats.MessagesClearedEvent;
import app.events2.PacketFormats.MttInfo;
import app.events2.PacketFormats.SignalEvent;
import app.events2.PacketFormats.TokenInvalidEvent;
import app.notify.MttNotifier;
import app.notify.SngNotifier;
import app.request.HttpTaskListener;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DefaultMessageHandler {
	private final static String TAG = "DefaultMessageHandler";
	
	/**
	 * The application object is the context for every toast and activity start here, so nothing
	 * depends on a live activity.
	 */
	private static Context getContext()
	{
		return MyApplication.getInstance();
	}

	/**
	 * Shared by both token-rejection paths, status 5 in onLoginServerInfo and status 1 in
	 * onTokenInvalid; the activity stack is unwound to SplashActivity before logout runs.
	 */
	public static void returnToLogin() {
		
		ActivityStack.finishUntil(SplashActivity.class);
		AppHelper.logout(getContext(), false);
    }
	
	/**
	 * Decodes a new bitmap on every call; used whenever the user has no picture name or no cached
	 * head.
	 */
	private Bitmap createDefaultAvatar()
	{
		return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.avatar);
	}
	
	/**
	 * Status 0 stores the token, user id, session id and game server address, then sends
	 * sendSimpleRequest32; status 5 returns to login; every nonzero status, 5 included, is
	 * reported under "error_login".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginServerInfo(LoginErrorEvent event) {
		byte loginResult = event.status;
		Log.i(TAG,"LoginLoginServerInfo status = " + loginResult);
		if (loginResult == 0) {// 登入数据到大厅
			byte loginType = event.resultCode;
			int userid = event.userId;
			AppHelper.loginToken = event.loginToken;
			AppPrefs.setQuickLoginToken(getContext(),event.loginToken);
			// 保存身份状态
			if(AppHelper.loginToken != null && !AppHelper.loginToken.isEmpty())
			{
				// 重新设置身份,快速倒来方式
				loginType = 10;
			}
			// A non-empty token has already replaced the result code with 10, so the visitor id is
			// saved only when no token came back and resultCode is 0; for example, resultCode 0
			// with token "abc" becomes 10 and skips this branch.
			if(loginType == 0)
			{
				//设置游客的useid
				AppPrefs.setVisitorId(getContext(),userid);
			}
			AppHelper.setSessionState(loginType);
			AppHelper.setLastStatus(userid);
			Log.i(TAG,"LoginLoginServerInfo userid =" +userid);
			AppPrefs.setUserId(getContext(), userid);
			AppHelper.loginSessionId = event.sessionId;

			// onPackageSendFail passes this same host and port pair to
			// SocketRegistration.getRegistration to find the socket to close.
			AppHelper.setCacheObjects(new Object[]{event.host, event.port});
			PokerRequests.sendSimpleRequest32(MyApplication
					.getInstance(), new HttpTaskListener(MyApplication
					.getInstance()));
		}else if(loginResult == 5) //token 失效
		{
			Log.w(TAG, "Return to login activity because of token invalid!");
			returnToLogin();
		}
		// This check sits outside the else-if chain, so status 5 both returns to login and is
		// reported here.
		if (loginResult != 0) {
			BaseActivity.imUpdateCount("error_login",
					loginResult);
		}
	}

	/**
	 * Fills the "pic" entry of the shared user info map with the cached head bitmap, or with the
	 * default avatar when there is no picture name or HeadImgLoader has nothing cached; a null or
	 * empty map is left alone.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserInfoRefresh(LoginResultEvent event) {
		HashMap<String, Object> userInfo = AppHelper.getUserInfo();
		if (userInfo != null
				&& userInfo.size() != 0) {
			// A missing head_pic_name is treated the same as "-1".
			String pictureName = "-1";
			if (userInfo.get("head_pic_name") != null)
				pictureName = userInfo.get("head_pic_name")
						.toString();
			if (pictureName.equals("-1"))
				AppHelper.getUserInfo().put("pic", createDefaultAvatar());
			else {
				Bitmap bitmap = HeadImgLoader.getCachedHead(pictureName);
				if (bitmap == null) {
					AppHelper.getUserInfo().put("pic", createDefaultAvatar());
				} else {
					AppHelper.getUserInfo().put("pic", bitmap);
				}
			}
		}
	}

	/**
	 * Dispatches on msg.what: 1006 starts the record requests, and 702 is the SNG create response,
	 * whose arg1 picks the outcome; other codes and arg1 values are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Message msg) {
		if(msg.what == 1006) {
			Log.i(TAG,"resourceServer login success, begin request ctrl mangager info");
			MessageTransfer.getInstance();
			// Runs RecordRequestTask on a cached pool thread rather than on the main thread this
			// handler uses.
			ThreadUtil.executeCached(new RecordRequestTask(this));
		}else if(msg.what == 702) // creat sng reponse
		{
			if(msg.arg1 == 0)
			{
				// arg1 0 requires obj to be the room HashMap that openSngGame reads; any other
				// type throws ClassCastException.
				openSngGame((HashMap<String, Object>)msg.obj);
			}else if(msg.arg1 == 1)
			{
				Toast.makeText(getContext(), R.string.sng_join_no_chips, Toast.LENGTH_SHORT)
				.show();
			}else if(msg.arg1 == 3)
			{
				Toast.makeText(getContext(), R.string.group_create_error5, Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	/**
	 * Opens the table only when room_status is 4 or apply_status is 2 (room_status 3 with
	 * apply_status 2 still opens it); otherwise it returns silently. Each value goes through
	 * toString, so a missing key throws NullPointerException and a non-numeric value throws
	 * NumberFormatException.
	 */
	private void openSngGame(HashMap<String, Object> map)
	{
		int roomAppleStatus = Integer.valueOf(map.get("apply_status").toString());
		int roomStatus = Integer.valueOf(map.get("room_status").toString());
		if(roomStatus == 4 || roomAppleStatus == 2)
		{
			Intent intent = new Intent(getContext(), SngGameActivity.class);
			// Required because an activity is started here from the application context, not from
			// an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("room_id",
					Integer.valueOf(map.get("room_id").toString()));
			intent.putExtra("room_name", map.get("name").toString());
			intent.putExtra("player_count",
					Integer.valueOf(map.get("player_count").toString()));
			intent.putExtra("match_type",
					Integer.valueOf(map.get("type").toString()));
			intent.putExtra("room_type",
					Integer.valueOf(map.get("room_type").toString()));
			intent.putExtra("in_chip",
					Integer.valueOf(map.get("in_chip").toString()));
			getContext().startActivity(intent);
		}
		
	}
	
	/**
	 * Only status 1 triggers returnToLogin; other statuses are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTokenInvalid(TokenInvalidEvent event)
	{
		if(event.status == 1)
			returnToLogin();
	}
	
	/**
	 * For status 0 the MTT ip and port are cached as extras before MttNotifier is told; null
	 * events and other statuses do nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomEnter(MttInfo event)
	{
		if(event != null)
		{
			if(event.status == 0){
				AppHelper.setCacheExtras(new Object[]{event.mttIp, event.mttPort});
				MttNotifier.getInstance(getContext()).remind(event);
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSignal(SignalEvent event)
	{
		if(event != null && event.status== 0)
		{
			// no action is taken on this event
		}
	}
	
	/**
	 * Read and received events both hand their JSON to handleMessageJson on status 0, whereas the
	 * cleared event calls handleMsgRead instead.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageRead(MessageReadEvent event)
    {
            if(event != null && event.status== 0)
            {
                    com.bd.mobogame.im.ui.message.MessageManager.getInstance(getContext()).handleMessageJson(event.messageJson);
            }
    }
	
	/**
	 * No payload is taken from this event; status 0 alone triggers handleMsgRead.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesCleared(MessagesClearedEvent event)
    {
            if(event != null && event.status== 0)
            {
            	com.bd.mobogame.im.ui.message.MessageManager.getInstance(getContext()).handleMsgRead();
            }
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(MessageReceivedEvent event)
    {
            if(event != null && event.status== 0)
            {
            	com.bd.mobogame.im.ui.message.MessageManager.getInstance(getContext()).handleMessageJson(event.messageJson);
            }
    }
	
	/**
	 * Acts only on SendPackageFail with code 1: it looks up the registration by the host and port
	 * cached at login and closes it, and does nothing if no registration matches.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onPackageSendFail(NetworkStatus event)
	{
		if(event.errorType == ErrorType.SendPackageFail)
		{
			if(event.code == 1)  // 发送数据失败
			{
				SocketRegistration registration = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
				if(registration != null)
					registration.close();
			}
		}
	}
	
	/**
	 * With no thread mode set, EventBus delivers this on the posting thread, and the event goes to
	 * AppHelper.setListener.
	 */
	@Subscribe()
	public void onChipUpdate(ChipUpdateEvent event)
	{
		if(event != null)
		{
			AppHelper.setListener(event);
		}
	}
	/**
	 * Also delivered on the posting thread; only status 0 reaches SngNotifier.
	 */
	@Subscribe()
	public void onClubEvent(ClubEvent event){
		if(event != null)
		{
			if(event.status== 0)
			{
				// The reminder (711) names the SNG, not its server: the game server's address (the cache extras)
				// stays that of the table open, and the reminder's Enter (702) brings the SNG's.
				SngNotifier.getInstance(getContext()).remind(event);
			}
		}
	}
}
