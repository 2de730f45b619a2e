/*
 * Shows a full-screen share sheet and turns the launching Intent's extras into a WeChat share
 * request. The TYPE extra picks the content. For a room or MTT game, a friends share sends a
 * 520×880 image drawn on a Canvas from a template, the user's avatar and game details, while a
 * moments share sends one line of text. A spectrum share sends a webpage link with a title and
 * description. Every click except one on the panel itself closes the screen, and the WeChat
 * helpers send only when the WeChat app is installed.
 */
package com.evsavel.starpoker.ui.play;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import app.util2.HeadImgLoader;
import app.util2.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the TYPE extra read in onClick. Any other value, including 0 when the extra is
     * absent, makes the WeChat buttons send nothing, though they still call imConnect and close
     * the screen.
     */
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_MTT = 2;
    public static final int TYPE_SPECTRUM = 3;

    /**
     * Filled from the Intent on each click rather than in onCreate. The MTT fields are read by
     * createMttCodeBitmap and by the MTT moments text, so onClick must set them before either
     * runs.
     */
    private int shareType;
    private int mttGameId, mttGameType,mttGameFee;
    private String mttGameName, mttGameUpBlind, mttGameTime,mttGameInitChip;

    /**
     * Title and description come from string resources, so callers only supply the link.
     */
    public static Intent createSpectrumShareIntent(Context context, String url) {
        String title = context.getString(R.string.spectrum_collect_share_title);
        String description = context.getString(R.string.spectrum_collect_share_content);
        return createShareIntent(context,TYPE_SPECTRUM, url,title, description);
    }

    /**
     * Packs the extras that onClick reads back under the same keys. SUPPORT_COPY is always true
     * here, so screens opened this way show the copy row. No MTT_* extras are set, so onClick
     * falls back to 0 and null for those.
     */
    public static Intent createShareIntent(Context context, int type, String url, String title,String description) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("DESCRIPTION", description);
        intent.putExtra("SUPPORT_COPY",true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // -1 is MATCH_PARENT: the window covers the whole screen, so the outer pop_layout can
        // receive taps outside the panel.
        getWindow().setLayout(-1, -1);
        // Visibility is set on the copy row, while the click listener below goes on copy_link_btn
        // inside it.
        findViewById(R.id.copy_url_to_clipboard).setVisibility(getIntent().getBooleanExtra("SUPPORT_COPY",false) ? View.VISIBLE:View.GONE);

        // Both layouts route into onClick. A tap on pop_layout finishes the screen, while the
        // panel's own listener takes taps inside it so that onClick can return early without
        // closing.
        findViewById(R.id.pop_layout).setOnClickListener(this);
        findViewById(R.id.layout_share_panel).setOnClickListener(this);
        findViewById(R.id.copy_link_btn).setOnClickListener(this);
        // Overseas builds hide the two WeChat entries and show the Facebook and Twitter entries
        // with their buttons disabled. The WeChat listeners are still attached below.
        if(ServerConfig.isOverseas()){
            findViewById(R.id.share_to_wechat).setVisibility(View.GONE);
            findViewById(R.id.share_to_moment).setVisibility(View.GONE);
            findViewById(R.id.share_to_facebook).setVisibility(View.VISIBLE);
            findViewById(R.id.share_to_twitter).setVisibility(View.VISIBLE);
            findViewById(R.id.facebook_friends).setEnabled(false);
            findViewById(R.id.twitter_friends).setEnabled(false);
        }
        findViewById(R.id.wechat_friends).setOnClickListener(this);
        findViewById(R.id.wechat_moments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All extras are read again on every click, so the fields always match the launching
        // Intent at the moment of the tap.
        Intent intent = getIntent();
        shareType = intent.getIntExtra("TYPE", 0);
        mttGameId = intent.getIntExtra("MTT_GAME_ID", 0);
        mttGameType = intent.getIntExtra("MTT_GAME_TYPE", 0);
        mttGameFee = intent.getIntExtra("MTT_GAME_FEE", 0);
        mttGameName = intent.getStringExtra("MTT_GAME_NAME");
        mttGameTime = intent.getStringExtra("MTT_GAME_TIME");
        mttGameUpBlind = intent.getStringExtra("MTT_GAME_UP_BLIND");
        mttGameInitChip = intent.getStringExtra("MTT_GAME_INIT_CHIP");
        intent.getStringExtra("DATA");
        String url = intent.getStringExtra("URL");
        String title = intent.getStringExtra("TITLE");
        String description = intent.getStringExtra("DESCRIPTION");
        // Ids not matched here, pop_layout and layout_share_panel, drop through to the close check
        // below.
        switch (v.getId()) {
            case R.id.wechat_friends: {
                // Room and MTT friends shares send a rendered image. shareImageToWeChat does not
                // finish by itself, so the screen closes through the finish() at the end of this
                // method.
                if (shareType == TYPE_ROOM) {
                    Bitmap bitmap = createRoomCodeBitmap();
                    shareImageToWeChat(bitmap, false);
                } else if (shareType == TYPE_MTT) {
                    Bitmap bitmap = createMttCodeBitmap();
                    shareImageToWeChat(bitmap, false);
                } else if(shareType == TYPE_SPECTRUM) {
                    shareWebpageToWeChat(url, false, title,description);
                }
                // Runs after the share attempt, even when WeChat is missing and nothing was sent.
                BaseActivity.imConnect("pendding_weixin_share_click");
                break;
            }
            case R.id.wechat_moments: {
                if (shareType == TYPE_ROOM) {
                    // The room text is built from room_id in AppHelper's pending params. That
                    // entry must exist, because toString() on a missing value throws.
                    String boardCastStr = getString(R.string.share_roomcode_detail2, AppHelper.getPendingParams().get("room_id").toString());
                    shareTextToWeChat(boardCastStr, true);
                } else if (shareType == TYPE_MTT) {
                    // Reuses the room text resource, with the MTT game id as its argument.
                    String boardCastStr = getString(R.string.share_roomcode_detail2, mttGameId);
                    shareTextToWeChat(boardCastStr, true);
                } else if(shareType == TYPE_SPECTRUM) {
                    shareWebpageToWeChat(url, true, title,description);
                }
                BaseActivity.imConnect("pendding_moment_share_click");
                break;
            }
            case R.id.copy_link_btn: {
                // The URL extra is copied as plain text, with the app name as the clip label.
                String link = url;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(getString(R.string.app_name), link);
                cmb.setPrimaryClip(clipData);
                Toast.makeText(this,R.string.share_to_clipboard_done,Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Taps inside the share panel keep the screen open; every other click closes it.
        if(v.getId() == R.id.layout_share_panel) {
            return;
        }
        finish();
    }


    /**
     * Sends to chat when isTimeline is false and to moments when it is true. The same text fills
     * both the text object and the message description.
     */
    private void shareTextToWeChat(String text, boolean isTimeline) {
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        MyApplication.wxApi.sendReq(req);
        finish();
    }

    /**
     * The thumbnail is the image scaled to 7/20 of each side, so 520×880 becomes 182×308, and is
     * then compressed by BitmapUtil.compressThumb.
     */
    private void shareImageToWeChat(Bitmap bitmap, boolean isTimeline) {
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 7 / 20, bitmap.getHeight() * 7 / 20, true);
        bitmap.recycle();
        iconBitmap.recycle();
        msg.thumbData = BitmapUtil.compressThumb(thumbBitmap,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction prefix is "img" for rooms and "img-mtt" for MTT. For any other type the
        // transaction stays unset.
        if(shareType == TYPE_ROOM) {
            req.transaction = appendTimestamp("img");
        } else if(shareType == TYPE_MTT) {
            req.transaction = appendTimestamp("img-mtt");
        }
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        MyApplication.wxApi.sendReq(req);
    }

    /**
     * Sends a link card: the URL goes in a WXWebpageObject, and the thumbnail always comes from
     * the fixed spectrum card drawable.
     */
    private void shareWebpageToWeChat(String url, boolean isTimeline, String shareTitle, String shareShortDescription) {
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareShortDescription;
        Bitmap decodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.data_record_card_spectrum1);
        msg.thumbData = BitmapUtil.compressThumb(decodeBitmap,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxApi.sendReq(req);
        finish();
    }

    /**
     * Every entry used here (small_blind, room_create_time in epoch milliseconds, room_id,
     * room_name, game_time) must be present, because each is read with toString(). The blind text
     * is small/big, so small_blind 5 gives "5/10", and game_time 30 gives "30" plus the minutes
     * suffix.
     */
    private Bitmap createRoomCodeBitmap() {
        HashMap map = AppHelper.getPendingParams();
        int smallBlind = Integer.valueOf(map.get("small_blind").toString());
        Date date = new Date(Long.valueOf(map.get("room_create_time").toString()));
        String roomId = map.get("room_id").toString();
        String roomPassword = map.get("room_name").toString();
        // The pattern gives month/day/hour:minute in the device's default locale and time zone.
        String dateStr = new SimpleDateFormat("MM/dd/HH:mm").format(date);
        String blindStr = String.format("%d/%d", smallBlind, smallBlind * 2);
        String rakeStr = map.get("game_time").toString() + getString(R.string.group_pending_minutes);

        // The canvas is fixed at 520×880 px. The template is stretched to fill it whatever its own
        // size, and every text position below is absolute in this space.
        Bitmap bmp = Bitmap.createBitmap(520, 880, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_room_code_tpl);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, 520, 880);
        canvas.drawBitmap(bitmap, src, dst, paint);
        //avitar
        int center = 520 / 2;
        int headRadius = 53;
        // Draws a radius-53 disc with the default paint, centred at (260, 170). That is also the
        // centre of the 100×100 avatar box (210..310, 120..220), so a 3 px ring of the disc shows
        // around the radius-50 avatar.
        canvas.drawCircle(center, 170, headRadius, paint);
        Bitmap headBitmap = loadAvatarBitmap();
        // The source is a square as wide as the avatar; toCircleBitmap returns a bitmap of
        // width×width, so this rect covers it exactly.
        src = new Rect(0, 0, headBitmap.getWidth(), headBitmap.getWidth());
        dst = new Rect(210, 120, 310, 220);
        Bitmap circleHead = toCircleBitmap(headBitmap);
        canvas.drawBitmap(circleHead, src, dst, paint);
        //room id
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(70);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(0xFF28292D);
        // Centres the text with x = (520 − text width) / 2: text measuring 200 px starts at x 160.
        // The y value is the baseline.
        canvas.drawText(roomId, (520 - textPaint.measureText(roomId)) / 2, 412, textPaint);
        //room name
        textPaint.setTextSize(39);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xFFC7A867);
        canvas.drawText(roomPassword, (520 - textPaint.measureText(roomPassword)) / 2, 618, textPaint);
        //date
        textPaint.setTextSize(30);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xFFFFFFFF);
        canvas.drawText(dateStr, (520 - textPaint.measureText(dateStr)) / 2, 672, textPaint);
        //blind
        canvas.drawText(blindStr, 218, 726, textPaint);
        //game time
        canvas.drawText(rakeStr, 218, 782, textPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }

    /**
     * Uses the same 520×880 layout as the room card, but on an RGB_565 bitmap. The avatar disc
     * sits at (260, 145), a title graphic is stretched into 115..405 × 212..340, and the details
     * come from the MTT fields set in onClick.
     */
    private Bitmap createMttCodeBitmap() {
        Bitmap bmp = Bitmap.createBitmap(520, 880, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_mtt_bg);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, 520, 880);
        canvas.drawBitmap(bitmap, src, dst, paint);
        //avitar
        int center = 520 / 2;
        int headRadius = 53;
        canvas.drawCircle(center, 145, headRadius, paint);
        Bitmap headBitmap = loadAvatarBitmap();
        src = new Rect(0, 0, headBitmap.getWidth(), headBitmap.getWidth());
        dst = new Rect(210, 95, 310, 195);
        Bitmap circleHead = toCircleBitmap(headBitmap);
        canvas.drawBitmap(circleHead, src, dst, paint);
        //mtt
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_mtt_title);
        src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dst = new Rect(115, 212, 405, 340);
        canvas.drawBitmap(bitmap, src, dst, paint);

        //game id
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(40);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(0xFFFFEBD8);
        canvas.drawText(mttGameId + "", (520 - textPaint.measureText(mttGameId + "")) / 2, 412, textPaint);


        textPaint.setTextSize(30);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xFFDFD2BA);
        canvas.drawText(mttGameName, (520 - textPaint.measureText(mttGameName)) / 2, 542, textPaint);

        textPaint.setTextSize(24);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xFFAFA696);
        // Each detail line is a label resource followed by its value, left-aligned at x 97 in 24
        // px text. A null String field is appended as "null".
        canvas.drawText(getResources().getString(R.string.mtt_playing_time) + mttGameTime, 97, 596, textPaint);

        canvas.drawText(getResources().getString(R.string.mtt_table_player) + getString(R.string.mtt_player_type_content, mttGameType), 97, 635, textPaint);
        canvas.drawText(getResources().getString(R.string.mtt_sign_up_fee) + mttGameFee, 97, 670, textPaint);
        canvas.drawText(getResources().getString(R.string.mtt_initial_coins) + mttGameInitChip, 97, 707, textPaint);
        canvas.drawText(getResources().getString(R.string.mtt_blind_time) + mttGameUpBlind + getResources().getString(R.string.mtt_time_min), 97, 743, textPaint);

        textPaint.setTextSize(18);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xFFAFA696);
        // "POWERED BY " and the app name are drawn as two runs in different colours. Both use the
        // centred x of the combined string at the same 18 px size, and the name is shifted right
        // by the width of "POWERED BY ", so the pair reads as one centred line.
        canvas.drawText("POWERED BY ", (520 - textPaint.measureText("POWERED BY " + getResources().getString(R.string.app_name))) / 2, 855, textPaint);

        textPaint.setTextSize(18);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xFF9C7E43);
        canvas.drawText(getResources().getString(R.string.app_name), (520 - textPaint.measureText("POWERED BY " + getResources().getString(R.string.app_name))) / 2 + textPaint.measureText("POWERED BY ", 0, "POWERED BY ".length()), 855, textPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }


    /**
     * Uses the cached "pic" bitmap from the user info when present. Otherwise head_pic_name "0",
     * "1" or "-1" selects the bundled default avatar, circle-cropped, and any other name is looked
     * up through HeadImgLoader's cache. head_pic_name must exist whenever "pic" is null.
     */
    private Bitmap loadAvatarBitmap() {
        Bitmap headBitmap = (Bitmap) AppHelper.getUserInfo().get("pic");
        if (headBitmap == null) {
            Object headImgId = AppHelper.getUserInfo().get("head_pic_name");
            String headImgName = headImgId.toString();
            if (headImgName.equals("0") || headImgName.equals("1") || headImgName.equals("-1")) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                headBitmap = toCircleBitmap(icon);
            } else {
                headBitmap = HeadImgLoader.getCachedHead(headImgName);
            }
        }
        return headBitmap;
    }

    /**
     * 转换图片成圆形
     *
     * @param bitmap 传入Bitmap对象
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {
        // The output is width×width. An opaque disc (centre and radius 50 for width 100) is drawn
        // first, and SRC_IN then keeps source pixels only inside it; source rows below the width
        // are cut off.
        int width = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //产生一个同样大小的画布
        Bitmap target = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        // The mode is set after the disc is drawn, so the disc becomes the destination that the
        // bitmap is masked against.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }

    /**
     * Returns the prefix followed by System.currentTimeMillis(), or the time alone for a null
     * prefix. Two requests with the same prefix in the same millisecond get the same id.
     */
    private String appendTimestamp(String format) {
        return format == null ? String.valueOf(System.currentTimeMillis()) : format + System.currentTimeMillis();
    }
}
