/*
 * Edits the name of the group whose id arrives as the "gid" extra. The current name from
 * GroupManager is prefilled. The title bar's save button validates the text and sends the trimmed
 * name through GroupManager.updateGroupInfo with a ModifyResultCallback.
 */
package com.bd.mobogame.im.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.friend.GroupManager;
import app.model3.GroupInfo;
import app.resources.AppResources;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class IMChatEditFieldActivity extends IMBaseActivity{

    public static final int MAX_TEXT_LENGTH = 1000;
    /**
     * Upper bound on the trimmed group name, counted in Java chars.
     */
    public static final int MAX_GROUP_NAME_LENGTH = 20;

    EditText nameEditText;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_chat_edit_field);
        groupId = getIntent().getStringExtra("gid");
        // Without a group id the screen closes before any view is bound, so none of the listeners
        // below are set.
        if(TextUtils.isEmpty(groupId)){
            finish();
            return;
        }
        setRightButtonTextRes(AppResources.StringIds.im_save);
        rightButton.setOnClickListener(new EditFieldSubmitListener(this));
        nameEditText = (EditText) findViewById(AppResources.ViewIds.edit_text);
        clearButton = findViewById(AppResources.ViewIds.btn_clear);
        clearButton.setOnClickListener(new EditFieldClearListener(this));
        setTitle(AppResources.StringIds.im_setting_group_name);
        loadGroupName();
    }

    /**
     * Rejects blank input and text over MAX_GROUP_NAME_LENGTH chars. The length is checked after
     * trimming, since the trimmed name is what is saved.
     */
    private boolean bindTitleView() {
        String nameC = nameEditText.getText().toString();
        if (TextUtils.isEmpty(nameC.trim())) {
            Toast.makeText(this, AppResources.StringIds.im_invalid_group_name, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // Example: "  Poker club  " trims to 10 chars and passes, while a name of 21 chars after
        // trimming is rejected.
        if(nameC.trim().length() > MAX_GROUP_NAME_LENGTH){
            Toast.makeText(this, AppResources.StringIds.im_invalid_group_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    final void saveGroupName(){
        if(bindTitleView()) {
            // The progress indicator appears only after validation passes; the outcome is handled
            // by ModifyResultCallback, built with this activity.
            showProgress();
            GroupManager.getInstance(getApplicationContext()).updateGroupInfo(groupId,
                    nameEditText.getText().toString().trim(), 0, new ModifyResultCallback(this));
        }
    }

    private View clearButton;
    private void loadGroupName(){
        GroupInfo group = GroupManager.getInstance(getApplicationContext()).findGroup(groupId);
        // Nothing is prefilled when the group is not cached or its name is empty.
        if(group != null && !TextUtils.isEmpty(group.name)) {
            nameEditText.setText(group.name);
            // Places the cursor at the end of the prefilled name.
            nameEditText.setSelection(group.name.length());
            nameEditText.requestFocus();
        }
    }
}
