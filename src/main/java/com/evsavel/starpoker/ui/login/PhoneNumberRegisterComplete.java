/*
 * Final registration screen that collects a nickname, gender, sign text and an optional avatar,
 * then hands the nickname to RegisterCompleteTask. Country, phone number, auth code and password
 * arrive as intent extras and are read again on onNewIntent. The avatar comes from the gallery or
 * the camera: the image is first stored in a temporary file in the external cache, then cropped to
 * a square by a crop activity or, when none exists, in process, and shown through showAvatar. The
 * temporary files are deleted once a crop result or a cancellation comes back.
 */
package com.evsavel.starpoker.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util2.AppPrefs;
import app.util.CameraIntentUtils;
import app.util.CommonUtil;
import app.util2.DeviceInfo;
import app.util2.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class PhoneNumberRegisterComplete extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Request codes for startActivityForResult and the camera permission request; onActivityResult
	 * and onRequestPermissionsResult branch on them.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_GALLERY = 101;
	private static final int REQUEST_CROP = 102;
	private static final int REQUEST_PERMISSION = 103;

	private static final int GENDER_MALE = 0;
	private static final int GENDER_FEMALE = 1;
	private Dialog myDialog;
	/**
	 * avatarFile is the camera's output file and cropFile is the gallery image's copy; both are
	 * temporary files in the external cache.
	 */
	private File avatarFile;
	private File cropFile;
	private ImageView imageViewPortrait;
	Bitmap tmpBitmap;
	BackKeyProgressDialog loadingDialog;
	private TextView doneButton;
	private EditText nickNameInput;
	private ToggleButton genderSwitch;
	int gender = GENDER_MALE;
	String country;
	String phoneNumber;
	String authCode;
	String password;
	private boolean defaultAvatar = true;
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_reg_complete);
		genderSwitch = (ToggleButton) findViewById(R.id.gender_switch);
		genderSwitch.setOnClickListener(this);

		// gender still holds its initial GENDER_MALE here, so the switch always starts checked,
		// and checked means male again in submitProfile.
		if (gender == GENDER_MALE)
			genderSwitch.setChecked(true);
		else
			genderSwitch.setChecked(false);

		findViewById(R.id.buttonDone).setOnClickListener(this);
		findViewById(R.id.top).setOnClickListener(this);

		imageViewPortrait = (ImageView) findViewById(R.id.imageViewPortrait);
		imageViewPortrait.setOnClickListener(this);

		loadIntentExtras();
		loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
		rootLayout = (RelativeLayout) findViewById(R.id.root_register_complete);
		rootLayout.setOnClickListener(this);
		findViewById(R.id.alterAvatar).setOnClickListener(this);
		doneButton = (TextView) findViewById(R.id.buttonDone);
		doneButton.setOnClickListener(this);
		nickNameInput = (EditText) findViewById(R.id.editTextNickName);
		nickNameInput.addTextChangedListener(this);
		((TitlebarView) findViewById(R.id.top)).setTitle(R.string.personal_data);

		// A recreated activity gets back the camera output path saved in onSaveInstanceState, so a
		// REQUEST_CAMERA result that arrives after recreation can still crop the photo.
		if (savedInstanceState != null) {
			String fileName = savedInstanceState.getString("avatarStoreFile");
			if (null != fileName) {
				avatarFile = new File(fileName);
			}
			Log.i("Test", "onCreate avatarStoreFile:" + fileName);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (avatarFile != null) {
			Log.i("Test",
					"onSaveInstance avatarStoreFile:"
							+ avatarFile.getAbsolutePath());
			outState.putString("avatarStoreFile", avatarFile.getAbsolutePath());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loadIntentExtras();
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		country = intent.getStringExtra("country");
		phoneNumber = intent.getStringExtra("phoneNumber");
		authCode = intent.getStringExtra("authCode");
		password = intent.getStringExtra("password");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.addavaterdialog_photo:
			// These ids exist only in the avatar dialog, so showAvatarDialog has set myDialog
			// before they fire.
			myDialog.cancel();
			// Either source starts only when CommonUtil.isStorageLow(1) is false; otherwise the
			// tap just closes the dialog.
			if (CommonUtil.isStorageLow(1) == false) {
				chooseAvatarSource(false);
			}
			break;
		case R.id.addavaterdialog_takeapicture:
			myDialog.cancel();
			if (CommonUtil.isStorageLow(1) == false) {
				chooseAvatarSource(true);
			}
			break;
		case R.id.cancel_takeapicture:
			myDialog.cancel();
			break;
		case R.id.alterAvatar:
		case R.id.imageViewPortrait:
			showAvatarDialog();
			break;
		case R.id.root_register_complete: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editTextNickName)).getWindowToken(), 0);
			}
			break;
		}
		case R.id.buttonDone:
			submitProfile();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Results other than RESULT_OK skip this block and reach only the crop cleanup below.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {
				// The picked URI is copied into a new cropFile and the crop runs on that file's
				// URI; an IOException skips the crop.
				Uri uri = intent.getData();
				File cacheDir = getExternalCacheDir();
				try {
					cropFile = File.createTempFile("photo_", ".jpg", cacheDir);
					CommonUtil.copyUriToFile(this, uri, cropFile);
					cropAvatar(Uri.fromFile(cropFile));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (requestCode == REQUEST_CAMERA) {
				// avatarFile stays null if no capture file was created or restored, and then
				// nothing is cropped.
				if (avatarFile != null)
					cropAvatar(Uri.fromFile(avatarFile));
			} else if (requestCode == REQUEST_CROP) {
				// The crop activity returns the bitmap itself under "data" because cropAvatar
				// asked for return-data; both temp files are removed afterwards.
				Bundle extras = intent.getExtras();
				if (extras != null) {
					showAvatar((Bitmap) extras.getParcelable("data"));
				}

				if (avatarFile != null && avatarFile.exists()) {
					avatarFile.delete();
				}
				if (cropFile != null && cropFile.exists()) {
					cropFile.delete();
					cropFile = null;
				}
			}
		}
		// A cancelled crop leaves the copy of a picked image too.
		if (requestCode == REQUEST_CROP && cropFile != null) {
			cropFile.delete();
			cropFile = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

		if (requestCode == REQUEST_PERMISSION) {
			// Any denied permission stops here with a toast. An empty grantResults array means the
			// request was interrupted, so the camera does not start.
			if (grantResults.length == 0) {
				return;
			}
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, R.string.lack_required_permission,
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			captureAvatar();
		}
	}

	/**
	 * The side is a quarter of the display height, e.g. 1920 × 160 / 640 = 480 pixels. Multiplying
	 * first keeps integer precision: for height 1000, dividing first would give 1 × 160 = 160
	 * instead of 250.
	 */
	public void showAvatar(Bitmap bitmap) {
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		int width = size.y * 160 / 640;
		tmpBitmap = CommonUtil.scaleBitmap(bitmap, width, width);
		imageViewPortrait.setImageBitmap(tmpBitmap);
		defaultAvatar = false;
	}

	public void cropAvatar(Uri uri) {
		// Asks for a 1:1 crop returned as a 160 × 160 bitmap in the result extras; the content URI
		// gets a read grant so the crop app can open it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(CameraIntentUtils.contentUri(this, uri), "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160); // output dimension
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);

		PackageManager packageManager = getPackageManager();

		// If no app handles the crop action, the image is decoded and cut to a square here. The
		// source bitmap is recycled right after, so only the cropSquare result is shown.
		if (packageManager.resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY) != null)
			startActivityForResult(intent, REQUEST_CROP);
		else {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uri);
				Bitmap squareBitmap = CommonUtil.cropSquare(bitmap);
				bitmap.recycle();
				showAvatar(squareBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Once the image is decoded in process, the gallery copy is deleted here; a camera
			// file is left in place.
			if (cropFile != null) {
				cropFile.delete();
				cropFile = null;
			}
		}
	}

	/**
	 * The camera path checks the camera permission first and, when it must ask, continues in
	 * onRequestPermissionsResult; the gallery path starts ACTION_GET_CONTENT for any image type.
	 */
	private void chooseAvatarSource(boolean fromCamera) {
		if (fromCamera) {
			if (CommonUtil.isCameraPermissionGranted(this)) {
				captureAvatar();
			} else {
				CommonUtil.requestCameraPermission(this, REQUEST_PERMISSION);
			}
		} else {
			Intent frontIntent = new Intent(Intent.ACTION_GET_CONTENT);
			frontIntent.setType("image/*");
			startActivityForResult(frontIntent, REQUEST_GALLERY);
		}
	}

	/**
	 * A new temp file's content URI goes in as EXTRA_OUTPUT, so the camera writes the full photo
	 * there and the REQUEST_CAMERA branch crops that file; if the file cannot be created, no
	 * camera starts.
	 */
	private void captureAvatar() {
		try {
			File cacheDir = getExternalCacheDir();
			avatarFile = File.createTempFile("photo_", ".jpg", cacheDir);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraIntentUtils.contentUri(this, Uri.fromFile(avatarFile)));
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a dialog with gallery, camera and cancel entries whose clicks go back to onClick, and
	 * stores it in myDialog so those handlers can close it.
	 */
	private void showAvatarDialog() {
		View dialogView = null;
		TextView photo_text = null;
		TextView takeaphoto_text = null;
		Button takeapicture_cancle_bt = null;

		LayoutInflater inflater = LayoutInflater.from(PhoneNumberRegisterComplete.this);
		dialogView = inflater.inflate(
				R.layout.avater_selection_dialog, null);
		photo_text = (TextView) dialogView
				.findViewById(R.id.addavaterdialog_photo);
		takeaphoto_text = (TextView) dialogView
				.findViewById(R.id.addavaterdialog_takeapicture);
		takeapicture_cancle_bt = (Button) dialogView
				.findViewById(R.id.cancel_takeapicture);

		photo_text.setOnClickListener(this);
		takeaphoto_text.setOnClickListener(this);
		takeapicture_cancle_bt.setOnClickListener(this);

		myDialog = new Dialog(PhoneNumberRegisterComplete.this, R.style.MYdialog);
		myDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Window dialogWindow = myDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_animate);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Setting y to the display height pushes the window to the bottom edge; width -1 and
		// height -2 are MATCH_PARENT and WRAP_CONTENT.
		lp.x = 0;
		lp.y = PhoneNumberRegisterComplete.this.getWindowManager()
				.getDefaultDisplay().getHeight();
		lp.width = -1;
		lp.height = -2;
		myDialog.onWindowAttributesChanged(lp);
		myDialog.show();
	}

	@Override
	public void finish() {
		// The loading dialog made in onCreate is dismissed before finishing so it is not left open
		// on a finished activity.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.finish();
	}

	private void submitProfile() {
		EditText nickNameView = (EditText) findViewById(R.id.editTextNickName);
		// The nickname is trimmed before the checks, so one made only of spaces counts as empty.
		String nickName = nickNameView.getText().toString().trim();

		if (nickName.isEmpty()) {
			Toast.makeText(this, R.string.register_empty_nick_name,
					Toast.LENGTH_SHORT).show();
			return;
		}

		boolean invalid = false;
		// A nickname is refused if it contains AppPrefs.SyncUserInfo.SEPARATOR or "@%", or any
		// UTF-8 byte whose top four bits are all set. Such a byte starts a four-byte sequence, so
		// characters beyond U+FFFF are refused: "A" is 0x41 and passes, while U+1F600 encodes as
		// F0 9F 98 80 and fails.
		if (nickName.contains(AppPrefs.SyncUserInfo.SEPARATOR)) {
			invalid = true;
		} else if (nickName.contains("@%")) {
			invalid = true;
		} else {
			try {
				byte[] b = nickName.getBytes("UTF-8");
				for (byte c : b) {
					if ((c & 0xF0) == 0xF0) {
						invalid = true;
						break;
					}
				}
			} catch (UnsupportedEncodingException e) {
				// an encoding failure leaves the nickname rejected
				invalid = true;
			}
		}

		if (invalid) {
			Toast.makeText(this, R.string.register_invalid_nick_name,
					Toast.LENGTH_SHORT).show();
			return;
		}

		TextView summaryView = (TextView) findViewById(R.id.editSign);
		String summary = summaryView.getText().toString();
		// Line breaks in the sign become spaces; a checkTextEncoding result of -2 refuses it, and
		// any other result passes.
		summary = summary.replace('\n', ' ');
		int conn = DeviceInfo.checkTextEncoding(summary);
		if (conn == -2) {
			Toast.makeText(this, R.string.mine_invalid_sign, Toast.LENGTH_LONG).show();
			return;
		}

		if (genderSwitch.isChecked()) {
			gender = GENDER_MALE;
		} else {
			gender = GENDER_FEMALE;
		}

		loadingDialog.show();
		ThreadUtil.executeCached(new RegisterCompleteTask(this, nickName));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button follows the untrimmed text, so "  " enables it while submitProfile still
		// rejects it as empty; empty text greys the button and disables it.
		String nickName = nickNameInput.getText().toString();
		if (nickName.isEmpty()) {
			doneButton.setTextColor(getResources()
					.getColor(R.color.new_text_color3));
			doneButton.setEnabled(false);
		} else {
			doneButton.setTextColor(getResources()
					.getColor(R.color.new_text_color1));
			doneButton.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
