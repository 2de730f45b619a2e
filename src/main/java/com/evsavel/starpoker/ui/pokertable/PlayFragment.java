/*
 * Runs the play tab. It restores the last room code from preferences into an edit field and
 * enables the join control only while that field holds text; RoomCodeTextWatcher writes roomCode
 * as the text changes. A click joins the room by code and saves it, opens CreateGroupSetActivity,
 * or hides the keyboard when the background is tapped. The host must be a MainActivity, because
 * mainActivity is only assigned then and every later step uses it.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.MainActivity;

public class PlayFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "PlayFragment";
    private MainActivity mainActivity;
    /**
     * The watcher reaches roomCodeEdit, addGroupLayout and roomCode through this fragment, so
     * those fields are package-private and must be set before any text change.
     */
    private TextWatcher roomCodeWatcher = new RoomCodeTextWatcher(this);



    LinearLayout addGroupLayout;

    EditText roomCodeEdit;
    String roomCode;

    private Button createTitleButton;

    private ReconnectHelper networkClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity){
            mainActivity = (MainActivity) activity;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_play,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkClient = new ReconnectHelper(mainActivity);

		addGroupLayout = (LinearLayout)getView().findViewById(R.id.create_group_add);
        createTitleButton = (Button)getView().findViewById(R.id.create_group_create_title);


        addGroupLayout.setOnClickListener(this);
        createTitleButton.setOnClickListener(this);
        // Starts disabled; the watcher enables it when the restored code set below is non-empty.
        addGroupLayout.setEnabled(false);

        roomCodeEdit = (EditText)getView().findViewById(R.id.create_group_edit);
        // Attached before setText so the restored code passes through the watcher, filling
        // roomCode and setting the join control's state.
        roomCodeEdit.addTextChangedListener(roomCodeWatcher);
        roomCodeEdit.setText(loadRoomCode());
        roomCodeEdit.setSelection(roomCodeEdit.getText().length());

        getView().findViewById(R.id.root_play).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root_play:
				InputMethodManager service = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (service.isActive()){
					service.hideSoftInputFromWindow(roomCodeEdit.getWindowToken(), 0);
				}
                break;
            case R.id.create_group_add:
                addRoom();
                MainActivity.imConnect("main_add_room_click");
                break;
            case R.id.create_group_create_title:
                startActivity(new Intent(mainActivity, CreateGroupSetActivity.class));
                MainActivity.imConnect("main_create_room_click");
                break;
        }
    }

    private void addRoom(){
        // An empty code is ignored; a non-empty one is joined and stored so the next onViewCreated
        // restores it.
        if (!roomCode.isEmpty()){
            mainActivity.joinRoomById(roomCode);
            saveRoomCode(roomCode);
        }

    }

    private String loadRoomCode(){
        // Codes live in the private preferences file "roomcode" under key "code"; a missing entry
        // reads as an empty string.
        SharedPreferences temp =  mainActivity.getSharedPreferences("roomcode",Context.MODE_PRIVATE);
        if (temp != null) {
            return temp.getString("code", "");
        }
        return "";
    }

    private void saveRoomCode(String code) {
        SharedPreferences temp =  mainActivity.getSharedPreferences("roomcode",Context.MODE_PRIVATE);
        if (temp != null){
            SharedPreferences.Editor editor = temp.edit();
            editor.putString("code",code);
            // commit() writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public void setRoomCode(final String code) {
        // setText fires the watcher, which updates roomCode and the join control before the code
        // is saved.
        roomCodeEdit.setText(code);
        roomCodeEdit.setSelection(roomCodeEdit.getText().length());
        saveRoomCode(code);
    }

    public void setAddEnabled(boolean enabled){
        addGroupLayout.setEnabled(enabled);
    }

}
