/*
 * Lets the signed-in user edit nickname, gender, personal sign and avatar, then submits the
 * changes. The fields are filled from AppHelper's user info map, and the check methods compare the
 * widgets with those loaded values to keep four change flags, enabling the save view when any flag
 * is set. A new avatar comes from the gallery or the camera and passes through a crop step into
 * avatarBitmap. On save, background tasks and network replies arrive as EventBus messages in
 * onMessage: a head picture name starts the upload, the upload result triggers sendModifyPerson,
 * and the update result writes the new values back to the map and finishes with a result intent.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.WeakHandler;

import app.events2.NetworkCodes;
import app.request.HttpTaskListener;
import app.util.CameraIntentUtils;
import app.util.CommonUtil;
import app.util2.DeviceInfo;
import app.util2.FileUploader;
import app.util2.PokerDbHelper;
import app.util2.ThreadUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDataActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult and the camera permission request; onActivityResult
     * and onRequestPermissionsResult branch on them, and onAvatarOptionSelected switches on the
     * pick and photo codes.
     */
    public static final int REQUEST_PICK_IMAGE = 10;
    public static final int REQUEST_TAKE_PHOTO = 11;
    public static final int REQUEST_CROP_IMAGE = 12;
    public static final int REQUEST_MODIFY_NICK = 13;
    public static final int REQUEST_PERMISSION = 14;

    TextView nickView;

    /**
     * Set only by showAvatar once a new avatar bitmap is shown, and cleared after a successful
     * update.
     */
    boolean picChanged;
    EditText signEdit;
    ToggleButton genderSwitch;
    RelativeLayout httpTipLayout;

    private LinearLayout rootLayout;
    private TitlebarView titleBar;
    private TextView saveView;
    private Dialog avatarDialog;
    private File cameraFile;
    private ImageView avatarView;
    /**
     * Square scaled avatar kept until save. Case 31 writes it to a file, and it is recycled and
     * nulled after a successful update or when leaving without saving.
     */
    private Bitmap avatarBitmap;
    /**
     * Set while a save runs. It is cleared on success, on the failure paths of cases 31 and 190,
     * and when the upload fails.
     */
    private boolean saving;
    /**
     * Head picture name delivered in message 31. It is sent with the profile update and becomes
     * headPicName on success.
     */
    private String uploadedName = "";
    private boolean nickChanged;
    private boolean sexChanged;
    private boolean signChanged;
    /**
     * 0 when the gender switch is checked, otherwise 1; compared with the switch to derive
     * sexChanged.
     */
    private int sex;
    /**
     * Last saved nickname, and below it the last saved sign. The check methods compare the widgets
     * with these, and they change only after a successful update.
     */
    String nick = "";
    private String sign = "";
    String headPicName = "";
    private CommonDialogs alertDialog;
    BackKeyProgressDialog loadingDialog;
    private CommonDialogs leaveDialog;
    HttpTaskListener updateCallback;
    private ReconnectHelper netHelper;
    /**
     * Local file written from avatarBitmap in case 31; the upload-failure path in onUploadResult
     * reads it.
     */
    String avatarPath;
    /**
     * Temporary copy of a gallery image used as crop input. It is deleted when cropping ends or is
     * skipped.
     */
    private File cropFile;
    private String TAG12 = "PersonalDataActivity";
    /**
     * Handler that posts the delayed 1005 message in case 1003 and the 11111 message in
     * onUploadResult; handlerCallback is built around this activity.
     */
    private WeakHandler.MessageCallback handlerCallback = new PersonalDataMessageCallback(this);
    private WeakHandler handler = new WeakHandler(handlerCallback);
    private PersonalDataClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(TAG12,"oncreate()");
        setContentView(R.layout.personaldata);
        // Views must exist before loadUserInfo fills them. Listeners are attached after it, so
        // setting the sign text there does not fire the text watcher and mark the sign as changed.
        initViews();
        loadUserInfo();
        initListeners();
        netHelper = new ReconnectHelper(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // EventBus delivers to onNetEvent and onMessage only between onResume and onPause.
        registerEventBus();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterEventBus();
    }

    private void initViews()
    {
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 1);
        alertDialog = new CommonDialogs();
        titleBar = (TitlebarView)findViewById(R.id.titlebar_view);
        titleBar.setTitle(R.string.personal_data);
        saveView = (TextView)findViewById(R.id.save);
        avatarView = (ImageView)this.findViewById(R.id.avatar);
        nickView = (TextView)findViewById(R.id.tv_nick);
        signEdit = (EditText)findViewById(R.id.et_sign);
        genderSwitch = (ToggleButton)findViewById(R.id.gender_switch);
        httpTipLayout = (RelativeLayout)findViewById(R.id.http_tip);
        httpTipLayout.setVisibility(View.GONE);
        rootLayout = (LinearLayout)findViewById(R.id.root_profile);
         }

    private void initListeners()
    {
        updateCallback = new HttpTaskListener(this);
        clickListener = new PersonalDataClickListener(this);
        titleBar.setBackViewListener(clickListener);
        saveView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        genderSwitch.setOnClickListener(clickListener);
        signEdit.addTextChangedListener(clickListener);
        nickView.setOnClickListener(clickListener);
        findViewById(R.id.alterAvatar).setOnClickListener(clickListener
        );
        httpTipLayout.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);
    }

    private void loadUserInfo()
    {
        // An empty user info map leaves the fields blank and also skips disabling the save view at
        // the end.
        if(AppHelper.getUserInfo().size() == 0)
            return;
        // head_pic_name, nick and sex are read with toString, so they must be present in the map;
        // only personal_sign is allowed to be missing.
        headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
        DeviceInfo.loadUserAvatar(this, avatarView);
        nick = AppHelper.getUserInfo().get("nick").toString();
        nickView.setText(nick);
        Object object = AppHelper.getUserInfo().get("personal_sign");
        if(object != null) {
            sign = object.toString();
            signEdit.setText(sign);
        }
        // Sex 0 is shown as a checked switch and any other value as unchecked. The same mapping is
        // used wherever the switch is read back.
        sex = Integer.valueOf(AppHelper.getUserInfo().get("sex").toString());
        if (sex == 0) {
            genderSwitch.setChecked(true);
        } else {
            genderSwitch.setChecked(false);
        }
        setSaveEnabled(false);
    }

    public void hideKeyboard()
    {
        InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the sign field's window token, and only when the input method
        // manager reports it is active.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(signEdit.getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent( NetworkCodes.NetworkStatus networkStatus ) {
        // Each handled error type closes the loading dialog. Only an unavailable network shows a
        // dialog, and only a failed send starts a reconnect; other types are ignored.
        if(networkStatus.errorType== NetworkCodes.NetworkStatus.ErrorType.NetworkNotAvailable){
            loadingDialog.dismiss();
            alertDialog.showNoTitleOneButtonDialog(this, R.string.connect_error, R.string.yes);
        }else if(networkStatus.errorType== NetworkCodes.NetworkStatus.ErrorType.ConnectServerFail)
        {
            loadingDialog.dismiss();
        }else if(networkStatus.errorType== NetworkCodes.NetworkStatus.ErrorType.SendPackageFail)
        {
            loadingDialog.dismiss();
            netHelper.reconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // head picture name received: save the bitmap and start the upload
            case 31:
                // arg1 0 carries a name and 1 reports failure; other values do nothing. The name
                // is trimmed because it names the saved bitmap file and is also sent in the
                // profile update.
                if(msg.arg1==0)
                {
                    uploadedName = msg.obj.toString().trim();
                    avatarPath = CommonUtil.saveBitmap(getApplicationContext(),avatarBitmap,uploadedName);
                    // The upload runs on a cached background thread, not the main thread.
                    ThreadUtil.executeCached(new AvatarUploadTask(this));
                }
                else if(msg.arg1==1)
                {
                    loadingDialog.dismiss();
                    alertDialog.showNoTitleOneButtonDialog(PersonalDataActivity.this, R.string.update_head_pic_fail, R.string.yes);
                    saving = false;
                }
                break;
            // avatar upload finished
            case 74:
                onUploadResult(msg.arg1);
                break;
            // profile update result
            case 190:
                loadingDialog.dismiss();

                // On success, the baseline of each changed field is refreshed from its widget
                // before all four values are written to the user info map, so unchanged fields
                // keep their loaded values.
                if (msg.arg1 == 0)
                {
                    if(nickChanged)
                    {
                        nick = nickView.getText().toString();
                    }
                    if(sexChanged)
                    {
                        sex = genderSwitch.isChecked()?0:1;
                    }
                    if(picChanged)
                    {
                        headPicName = uploadedName;
                        // The local database row is updated only when the session state is 0.
                        if (AppHelper.getSessionState() == 0)
                        {
                            saveHeadPicToDb(headPicName);
                        }
                        if(avatarBitmap!=null)
                        {
                            // The map's pic entry is cleared and the bitmap recycled, so
                            // avatarBitmap must not be used after this point.
                            AppHelper.getUserInfo().put("pic",null);
                            avatarBitmap.recycle();
                            avatarBitmap = null;
                        }
                    }
                    if(signChanged)
                    {
                        // Trimmed, with newlines turned into spaces: the same form that
                        // checkSignChanged compares and onUploadResult sends.
                        sign = signEdit.getText().toString().trim().replace('\n',' ');
                    }
                    AppHelper.getUserInfo().put("nick", nick);
                    AppHelper.getUserInfo().put("sex", sex);
                    AppHelper.getUserInfo().put("head_pic_name", headPicName);
                    AppHelper.getUserInfo().put("personal_sign",sign);
                    PersonalDataActivity.this.setSaveEnabled(false);

                    // The extras tell the caller which fields changed. The flags are cleared only
                    // after being copied into the intent.
                    Intent intent = new Intent();
                    intent.putExtra("nickChange", nickChanged);
                    intent.putExtra("sexChange", sexChanged);
                    intent.putExtra("picChange", picChanged);
                    intent.putExtra("personalSignChange",signChanged);
                    nickChanged = false;
                    sexChanged = false;
                    picChanged = false;
                    signChanged = false;
                    saving = false;
                    Toast.makeText(PersonalDataActivity.this, R.string.alter_success, Toast.LENGTH_SHORT).show();
                    PersonalDataActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
                else
                {
                    // On failure the change flags and baselines are kept, so the same edits can be
                    // submitted again.
                    saving = false;
                    alertDialog.showNoTitleOneButtonDialog(PersonalDataActivity.this, R.string.alter_fail, R.string.yes);
                }
                break;
            // http error: show the tip and hide it after a delay
            case 1003:
                loadingDialog.dismiss();
                // If the tip is already showing it is left alone, so only one delayed 1005 is
                // pending.
                if (httpTipLayout.getVisibility() != View.VISIBLE) {
                    httpTipLayout.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1005, 10000L);
                }
                break;
            case 1004:
                loadingDialog.dismiss();

                // The pending 1005 is removed so it cannot fire after the tip is hidden here.
                handler.removeMessages(1005);
                httpTipLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void saveHeadPicToDb(String headPicName)
    {
        // Blank or null names are not written.
        if(headPicName == null || headPicName.trim().length() ==0)
            return;
        PokerDbHelper dbHelper = new PokerDbHelper(PersonalDataActivity.this, "PokerSQL.db", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        int status = AppHelper.getLastStatus();
        values.put(dbHelper.headPicNameColumn, headPicName);
        try
        {
            // The row is chosen by matching the account column with AppHelper.getLastStatus(). An
            // exception shows a toast, and the database is still closed afterwards.
            db.update("landinfo", values, dbHelper.accNumberColumn + "=" + status,null);
        }catch(Exception e)
        {
            Toast.makeText(PersonalDataActivity.this, ".picerror", Toast.LENGTH_SHORT).show();
        }
        db.close();
    }

    public void showAvatarDialog()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.avater_selection_dialog, null);
        TextView photoOption = (TextView)view.findViewById(R.id.addavaterdialog_photo);
        TextView cameraOption = (TextView)view.findViewById(R.id.addavaterdialog_takeapicture);
        Button cancelOption = (Button)view.findViewById(R.id.cancel_takeapicture);
        photoOption.setOnClickListener(clickListener);
        cameraOption.setOnClickListener(clickListener);
        cancelOption.setOnClickListener(clickListener);
        // The dialog is anchored at the bottom: y is set to the display height, width -1 means
        // match parent and height -2 means wrap content.
        avatarDialog = new Dialog(this,R.style.MYdialog);
        avatarDialog.setContentView(view, new LinearLayout.LayoutParams(-1, -2));
        Window window = avatarDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animate);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = PersonalDataActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        params.width = -1;
        params.height = -2;
        avatarDialog.onWindowAttributesChanged(params);
        avatarDialog.show();
    }

    public void checkChanged()
    {
        // Only nickChanged is recomputed here; the other three flags keep the values set by their
        // own check methods.
        nickChanged = !(nick.equals(nickView.getText().toString()));
        if(sexChanged||nickChanged||picChanged||signChanged)
        {
            setSaveEnabled(true);
        }
        else{
            setSaveEnabled(false);
        }
    }

    public void tryLeave()
    {
        // Any unsaved change asks first. Otherwise the avatar bitmap is recycled and the activity
        // finishes.
        if (sexChanged||nickChanged||picChanged||signChanged)
        {
            leaveDialog = new CommonDialogs();
            leaveDialog.showYesNoDialog(this, R.string.leave_tip, R.string.yes, R.string.cancel);
            leaveDialog.yesButton.setOnClickListener(clickListener);
            leaveDialog.cancelButton.setOnClickListener(clickListener);
        }
        else
        {
            if(avatarBitmap!=null)
            {
                avatarBitmap.recycle();
                avatarBitmap = null;
            }
            finish();
        }
    }

    public void onLeaveConfirm(boolean yes) {
        // Yes saves instead of leaving, so the activity then finishes only when case 190 reports
        // success.
        leaveDialog.confirmDialog.cancel();
        if(yes)
        {
            saving = true;
            submit();
        }
        else
        {
            if(avatarBitmap!=null)
            {
                avatarBitmap.recycle();
                avatarBitmap = null;
            }
            finish();
        }
    }

    private void setSaveEnabled(boolean enabled)
    {
        // Enabled state and text colour change together: color1 when enabled, color3 when
        // disabled.
        saveView.setEnabled(enabled);
        if(enabled)
        {
            saveView.setTextColor(getResources().getColor(R.color.new_text_color1));
        }
        else
        {
            saveView.setTextColor(getResources().getColor(R.color.new_text_color3));
        }
    }

    public String getNick()
    {
        return nickView.getText().toString();
    }

    public void setNick(String nick)
    {
        nickView.setText(nick);
    }

    public void submit()
    {
        // A changed nick is validated first, and a checkTextEncoding result of -1 or -2 shows a
        // toast and submits nothing. An unchanged nick goes straight to SignSaveTask without
        // validation.
        if(nickChanged)
        {
            int nickStatusCode = DeviceInfo.checkTextEncoding(nickView.getText().toString().trim());
            if(nickStatusCode==-1)
            {
                Toast.makeText(PersonalDataActivity.this, R.string.nickisnull, Toast.LENGTH_SHORT).show();
            }
            else if(nickStatusCode==-2)
            {
                Toast.makeText(PersonalDataActivity.this, R.string.register_invalid_nick_name, Toast.LENGTH_SHORT).show();
            }
            else
            {
                loadingDialog.show();
                ThreadUtil.executeCached(new ProfileSaveTask(this));
            }
        }
        else{
            loadingDialog.show();
            ThreadUtil.executeCached(new SignSaveTask(this));
        }
    }


    public void checkSexChanged()
    {
        // Checked maps to 0, as in loadUserInfo. For example, with sex 1 loaded and the switch
        // checked, 0 != 1, so sexChanged becomes true.
        int gender = genderSwitch.isChecked()? 0:1;
        if(gender==sex)
        {
            sexChanged = false;
        }
        else
        {
            sexChanged = true;
        }
        if(sexChanged||nickChanged||picChanged||signChanged)        {
            setSaveEnabled(true);
        }
        else{
            setSaveEnabled(false);
        }
    }

    public void checkSignChanged()
    {
        // Normalised like the saved sign, so surrounding spaces do not count as an edit. For
        // example, text " hi\n" trims to "hi" and equals a saved "hi", while "a\nb" becomes "a b"
        // and equals a saved "a b".
        String signNow  = signEdit.getText().toString().trim().replace('\n',' ');
        boolean sameSign = sign.equals(signNow);
        signChanged = !sameSign;
        if(sexChanged||nickChanged||picChanged||signChanged)
        {
            setSaveEnabled(true);
        }
        else
        {
            setSaveEnabled(false);
        }
    }

    public void openModifyNick()
    {
        Intent intent = new Intent(this, ModifyNickActivity.class);
        // ModifyNickActivity returns the new nick as the result intent's action, which
        // onActivityResult reads.
        intent.putExtra("nick",nickView.getText().toString().trim());
        startActivityForResult(intent, REQUEST_MODIFY_NICK);
    }

    public void onAvatarOptionSelected(int requestCode)
    {

        // The selection dialog is closed first, whatever code was chosen.
        avatarDialog.cancel();
        switch (requestCode)
        {
        case REQUEST_PICK_IMAGE:
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
            break;
        case REQUEST_TAKE_PHOTO:
            // Without camera permission a request is made, and onRequestPermissionsResult opens
            // the camera once every permission is granted.
            if (CommonUtil.isCameraPermissionGranted(this))
                openCamera();
            else
                CommonUtil.requestCameraPermission(this, REQUEST_PERMISSION);
            break;
        default:
            break;
        }
    }

    /**
     * Static, so the capture path outlives this instance; onActivityResult falls back to it when
     * cameraFile is null.
     */
    private static String photoPath;
    private void openCamera()
    {
        try
        {
            // The external cache is used when available, otherwise the download cache directory;
            // the directory is created if it is missing.
            File externalCacheDir = getExternalCacheDir();
            if(externalCacheDir == null)
                externalCacheDir = Environment.getDownloadCacheDirectory();
            if(!externalCacheDir.exists())
                externalCacheDir.mkdirs();

            // Without a camera feature the method returns before any temp file is created.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            {
                Log.d(TAG12,"no camera feature");
                return;
            }
            cameraFile = File.createTempFile("photo_", ".jpg", externalCacheDir);
            Uri photoUri = Uri.fromFile(cameraFile);
            if (photoUri != null)
            {
                photoPath = photoUri.getPath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file Uri passes through CameraIntentUtils.contentUri before being given as
                // the capture output, so the photo lands in cameraFile.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraIntentUtils.contentUri(this, photoUri));
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        }catch(Exception e)
        {
            // Any failure, such as creating the temp file, is only logged, and the camera is not
            // started.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG12, "requestCode==" + requestCode + "resultCode==" + resultCode);
        // Cancelled or failed results skip every branch of this switch.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_MODIFY_NICK:{
                    // The new nick arrives as the intent action; null leaves the view unchanged.
                    String newNick = data.getAction();
                    if(newNick!=null)
                    {
                        nickView.setText(newNick.trim());
                        checkChanged();
                    }
                }break;
                case REQUEST_PICK_IMAGE:
                    Uri imgUri = data.getData();
                    // The picked image is first copied into a local temp file so the crop step
                    // gets a file Uri. The copy is deleted once the crop step ends.
                    File externalCacheDir = getExternalCacheDir();
                    try {
                        cropFile = File.createTempFile("photo_", ".jpg", externalCacheDir);
                        CommonUtil.copyUriToFile(this, imgUri, cropFile);
                        cropImage(Uri.fromFile(cropFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_TAKE_PHOTO:
                    // cameraFile is preferred, and photoPath covers the case where this instance
                    // no longer holds it.
                    if (cameraFile != null) {
                        cropImage(Uri.fromFile(cameraFile));
                    } else if(!TextUtils.isEmpty(photoPath)){
                        Uri cameraUri = Uri.fromFile(new File(photoPath));
                        cropImage(cameraUri);
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    // With return-data set, the crop result may carry the bitmap in the data
                    // extra; otherwise it is loaded from the returned Uri.
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = null;
                    if (extras != null)
                        bitmap = extras.getParcelable("data");

                    if (bitmap == null) {
                        Uri imgPath = data.getData();
                        if (imgPath != null) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (bitmap != null)
                        showAvatar(bitmap);
                    if (cropFile != null) {
                        cropFile.delete();
                        cropFile = null;
                    }
                    break;
                default:
                    break;
            }
        }
        // This runs for the crop request whatever the result code, so the temp files are
        // removed even when cropping is cancelled.
        if(requestCode == REQUEST_CROP_IMAGE){
            if (cropFile != null) {
                cropFile.delete();
                cropFile = null;
            }
            // The camera file is deleted through the field when it exists, otherwise through the
            // static path, which is then cleared.
            if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
                cameraFile = null;
            }else if(!TextUtils.isEmpty(photoPath)){
                File cameraFile = new File(photoPath);
                cameraFile.delete();
                photoPath = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Every requested permission must be granted, otherwise a toast is shown and the
            // camera is not opened. An empty grantResults array means the request was
            // interrupted, so the camera is not opened either.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.lack_required_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            openCamera();
        }
    }

    private void showAvatar(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // Integer maths with the multiply first, 160 pixels per 640 of screen width. For
            // example, width 1080 gives 160*1080/640 = 270, so the avatar is 270x270.
            int roundLength = 160 * width/640 ;
            avatarBitmap = CommonUtil.scaleBitmap(bitmap, roundLength, roundLength);
            // The rounded copy with radius 10 is what is displayed, while avatarBitmap keeps the
            // square scaled version that case 31 saves.
            bitmap = CommonUtil.roundBitmap(avatarBitmap,10.0F);
            avatarView.setImageBitmap(bitmap);
            picChanged = true;
            setSaveEnabled(true);
        }
    }

    public void cropImage(Uri uri)
    {
        // Asks for a 1:1 crop at 160x160, returned in the data extra, and grants the cropping app
        // read access to the content Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(CameraIntentUtils.contentUri(this, uri), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        // Without a crop activity, the image is loaded directly, cut to a square and shown, and
        // the full-size source is recycled. cropFile is deleted here because no REQUEST_CROP_IMAGE
        // result will come back to clean it up.
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
        {
            startActivityForResult(intent, REQUEST_CROP_IMAGE);
        } else
        {
            try
            {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                Bitmap squareBitmap = CommonUtil.cropSquare(bitmap);
                bitmap.recycle();
                showAvatar(squareBitmap);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if (cropFile != null) {
                cropFile.delete();
                cropFile = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back goes through tryLeave so unsaved changes prompt first. super is not called, and
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            tryLeave();
        }
        return false;
    }


    /*
     * 上传头像的处理
     */
    private void onUploadResult(int ret) {
        // ret 0 means success: the profile update is sent with the current widget values and
        // uploadedName, and the nick is taken from the view only when it changed.
        int gender = 0;
        if (ret == 0)
        {
            String nickname = nickChanged ? nickView.getText().toString().trim():nick;
            gender = genderSwitch.isChecked()? 0:1;

            String personalSign = signEdit.getText().toString().trim().replace('\n',' ');

            // The sign is checked before sending. A result of -2 shows the invalid-sign notice and
            // sends no update; -1 and other results pass.
            int nickStatusCode = DeviceInfo.checkTextEncoding(personalSign);
            if(nickStatusCode==-2)
            {
                runOnUiThread(new InvalidSignActivityRunnable(this));
                loadingDialog.dismiss();
            }
            else{
                PokerRequests.sendModifyPerson(this, updateCallback, gender, nickname, uploadedName, personalSign);
            }

        } else {// 上传失败，更新个人信息失败

            loadingDialog.dismiss();
            saving = false;
            // On failure, an existing saved avatar file is passed to FileUploader and message
            // 11111 is posted.
            if (!avatarPath.isEmpty()) {
                FileUploader uploader = new FileUploader();
                File file = new File(avatarPath);
                if (file.exists()) {
                    uploader.upload(file);
                    handler.sendEmptyMessage(11111);
                }
            }
        }

    }

}
