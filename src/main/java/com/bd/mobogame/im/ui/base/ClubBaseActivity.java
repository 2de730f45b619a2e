/*
 * Lets a subclass screen choose a new avatar from the gallery or the camera, crop it and show it.
 * A tap on the avatar area opens a bottom dialog whose options launch the picker (request 10) or
 * the camera (request 11). onActivityResult passes the image Uri to cropAvatar, which either
 * starts an external crop screen (request 12) or squares the bitmap in process. Either way
 * setAvatarBitmap scales the result, shows it in avatarView and sets avatarChanged. The camera
 * file path survives recreation through the saved state, and bindAvatarViews has to run after the
 * layout is set.
 */
package com.bd.mobogame.im.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StyleIds;
import app.resources.AppResources.ViewIds;
import app.util.CameraIntentUtils;
import app.util.CommonUtil;

import java.io.File;
import java.io.IOException;

public class ClubBaseActivity extends IMBaseActivity implements View.OnClickListener {
    private static final String TAG = "ClubBaseActivity";

    /**
     * Last chosen image, already scaled; avatarChanged stays false until one is set.
     */
    public Bitmap avatarBitmap;
    public boolean avatarChanged = false;
    protected ImageView avatarView;
    /**
     * When false, bindAvatarViews hides the label and wires no clicks, so the dialog cannot be
     * opened; set it before that call.
     */
    protected boolean avatarEnabled = true;
    /**
     * Path of the file the camera writes to; it is saved in onSaveInstanceState so it is still
     * known if the activity is recreated while the camera app is in front.
     */
    protected String filePath;
    private File tempFile;
    private View avatarLabel;
    private Dialog selectionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera path, so a result for request 11 or 12 that arrives after
            // recreation can still find and delete the file.
            filePath = savedInstanceState.getString("file_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        outstate.putString("file_path", filePath);
        super.onSaveInstanceState(outstate);
        Log.e(TAG, "onSaveInstanceState");
    }

    protected void bindAvatarViews() {
        avatarView = (ImageView) findViewById(ViewIds.avatar);
        avatarLabel = findViewById(ViewIds.tv_avatar);

        if (avatarEnabled) {
            findViewById(ViewIds.fl_avater).setOnClickListener(this);
            avatarLabel.setOnClickListener(this);
        } else {
            avatarLabel.setVisibility(View.GONE);
        }
    }

    private void showSelectionDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(LayoutIds.dialog_avater_selection,
                null);
        TextView pickUpPhoto = (TextView) rootView
                .findViewById(ViewIds.tv_pick_up_photo);
        TextView takePicuture = (TextView) rootView
                .findViewById(ViewIds.tv_take_picture);
        Button cancelButton = (Button) rootView
                .findViewById(ViewIds.bn_cancel_set_picture);

        // All three options report to this activity's onClick, which tells them apart by view id.
        pickUpPhoto.setOnClickListener(this);
        takePicuture.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectionDialog = new Dialog(this, StyleIds.CustomDialogStyle);
        selectionDialog.setContentView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = selectionDialog.getWindow();
        dialogWindow.setWindowAnimations(StyleIds.dialog_animate); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // With x at 0 and y set to the full screen height, the full-width window is pushed as far
        // down as it can go, so the dialog sits at the bottom edge.
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        selectionDialog.onWindowAttributesChanged(lp);
        selectionDialog.show();
    }

    /**
     *
     * Description: 设置头像来源(10本地,11拍照)
     *
     * @param infoSource
     */
    public void selectAvatarSource(int infoSource) {
        // Closes the dialog first, so it is gone whichever source is chosen and whether or not an
        // intent is launched.
        selectionDialog.cancel();
        switch (infoSource) {
            case 10: // 本地相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, infoSource);
                break;
            case 11: // 拍照
                // Without camera permission, the code asks for it under request code 14 and
                // returns without launching anything.
                if (!CommonUtil.isCameraPermissionGranted(this)) {
                    CommonUtil.requestCameraPermission(this, 14);
                    return;
                }
                Uri outputUri = CameraIntentUtils.createCaptureUri(this);
                if (outputUri != null) {
                    // Stored before launching because the result for request 11 is found through
                    // this field, not through the returned Intent.
                    filePath = outputUri.getPath();
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraIntentUtils.contentUri(this, outputUri));
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, 11);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_avatar || v.getId() == ViewIds.fl_avater) {
            showSelectionDialog();
        } else if (v.getId() == ViewIds.tv_pick_up_photo) {
            // Both source options run only when CommonUtil.isStorageLow(1) returns false;
            // otherwise the tap does nothing here.
            if (!CommonUtil.isStorageLow(1)) {
                selectAvatarSource(10);
            }
        } else if (v.getId() == ViewIds.tv_take_picture) {
            if (!CommonUtil.isStorageLow(1)) {
                selectAvatarSource(11);
            }
        } else if (v.getId() == ViewIds.bn_cancel_set_picture) {
            selectionDialog.dismiss();
            selectionDialog = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode == " + requestCode + " resultCode == "
                + resultCode);
        // A cancelled or failed result skips all three cases, but the cleanup below for request 12
        // still runs.
        if (resultCode == RESULT_OK) {
            Uri cropUri = null;
            switch (requestCode) {
                case 10: // 本地相册
                    cropUri = data.getData();
                    // The picked content is copied into a cache file so the crop step gets a file
                    // Uri. The copy is deleted once the crop step has finished. Failures are
                    // only logged.
                    File path = getExternalCacheDir();
                    try {
                        // Each gallery pick makes a new, uniquely named file in the external cache
                        // directory; any exception from creating, copying or cropping is printed
                        // and nothing is shown.
                        tempFile = File.createTempFile("photo_", ".jpg", path);
                        CommonUtil.copyUriToFile(this, cropUri, tempFile);
                        cropUri = Uri.fromFile(tempFile);
                        cropAvatar(cropUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11: // 拍照
                    // filePath was set just before the camera was launched, or restored in
                    // onCreate after recreation.
                    if (!TextUtils.isEmpty(filePath)) {
                        cropUri = Uri.fromFile(new File(filePath));
                        cropAvatar(cropUri);
                    } else {
                        Log.d(TAG, "CropFilePath is invaildate");
                    }
                    break;
                case 12: // 裁剪
                    Bundle extras = data.getExtras();
                    Bitmap photo = null;
                    if (extras != null) {
                        photo = extras.getParcelable("data");
                    }

                    // Fall back to the returned Uri when no bitmap was delivered
                    cropUri = data.getData();
                    if (photo == null && cropUri != null) {
                        try {
                            photo = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), cropUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // If neither the extra nor the Uri yields a bitmap, the avatar stays as it was
                    // and avatarChanged is not set.
                    if (photo != null) {
                        setAvatarBitmap(photo);
                    }
                    break;
                default:
                    break;
            }
        }

        // Runs for any result code, so cancelling the crop still deletes the file and clears the
        // path.
        if (requestCode == 12
                && !TextUtils.isEmpty(filePath)) {
            // The crop request has returned; the file kept in filePath is no longer needed.
            new File(filePath).delete();
            filePath = null;
        }

        // Removes the gallery copy made in case 10, whether or not the crop succeeded.
        if (requestCode == 12 && tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }

    private void setAvatarBitmap(Bitmap photo) {
        if (photo != null) {
            // The target edge is a quarter of the screen width, computed in integers: a
            // 1080-pixel-wide screen gives 1080 * 160 / 640 = 270, so the avatar becomes 270 by
            // 270.
            int newWH = this.getWindowManager().getDefaultDisplay().getWidth()
                    * 160 / 640;
            photo = CommonUtil.scaleBitmap(photo, newWH, newWH);
            avatarBitmap = photo;

            avatarView.setImageBitmap(photo);
            avatarChanged = true;
        }
    }

    public void cropAvatar(Uri uri) {
        Intent intent = CameraIntentUtils.createCropIntent(CameraIntentUtils.contentUri(this, uri));
        // Checks that some installed activity handles the crop intent before starting it, since
        // startActivityForResult throws when none exists.
        if (getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The crop result comes back to onActivityResult as request 12, which also deletes the
            // temporary files.
            startActivityForResult(intent, 12);
        } else {
            try {
                // When no crop app exists, the full image is loaded, cut to a square by
                // CommonUtil.cropSquare and set directly, so no second activity result follows.
                Bitmap bm = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), uri);
                Bitmap squared = CommonUtil.cropSquare(bm);
                bm.recycle();
                setAvatarBitmap(squared);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Removes the gallery copy made in case 10 once the in-process crop is done.
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
        }
    }
}
