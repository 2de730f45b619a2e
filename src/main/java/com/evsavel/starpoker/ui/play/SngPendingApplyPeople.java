/*
 * Shows who has joined a pending SNG table. onCreate requests the player list for the intent's
 * room_id. A successful reply, an EventBus Message with what 703, fills a grid with one slot per
 * seat, and empty nicks mark vacant seats. Head pictures then load into each slot's map, and
 * pendingHeadCount tracks loads still running. Closing returns the joined count as the "people"
 * extra.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.HttpTaskListener;
import app.request.SngMatchPeopleRequest;
import app.util2.HeadImgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SngPendingApplyPeople extends BaseActivity implements View.OnClickListener{
	private GridView gridView;
	PeopleAdapter adapter;
	private HttpTaskListener netCallback;
	private Handler handler;
	/**
	 * Seat total taken from player_count, which defaults to 2 when the intent lacks it.
	 */
	private int playerCount;
	/**
	 * Number of players in the last successful reply; it stays 0 until one arrives.
	 */
	private int peopleCount;
	/**
	 * One map per seat with keys nick, pic_name and head_bitmap. The adapter and the head
	 * callbacks share these map objects, so a bitmap written by a callback is drawn by the next
	 * getView.
	 */
	private ArrayList<HashMap<String, Object>> players;
    private int pendingHeadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.poker_pending_sng_people);
    	// Registered before the request goes out, so a quick reply is not posted to nobody.
    	registerEventBus();
    	initViews();
    }
    @Override
	protected void onStart() {
		super.onStart();
		registerEventBus();
	}
    @Override
    public void onResume() {
    	super.onResume();
    	initHandler();
    }
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		// Both close paths call returnResult before finish, so the caller always gets RESULT_OK
		// with the current people count.
		case R.id.sng_btn_close:
			returnResult();
			finish();
			break;

		default:
			break;
		}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		returnResult();
			finish();
		}
    	return false;
    }
    private void returnResult() {
    	Intent intent = new Intent();
    	intent.putExtra("people", peopleCount);
    	setResult(RESULT_OK, intent);
    }
    private void initViews() {
    	netCallback = new HttpTaskListener(this);
    	findViewById(R.id.sng_btn_close).setOnClickListener(this);
    	playerCount = this.getIntent().getIntExtra("player_count", 2);
    	((TextView)findViewById(R.id.sng_match_people_table)).setText(getString(R.string.sng_match_people_title, 0, playerCount));
    	requestTableInfo();
    }
    private void requestTableInfo() {
    	int roomId = this.getIntent().getIntExtra("room_id", 0);
    	PokerRequests.sendSngMatchPeople(this, netCallback, AppHelper.getLastStatus(),  roomId);
    }
    /**
     * EventBus calls this on the main thread, so it may touch views. For what 703, arg1 0 means
     * obj holds a PlayerInfo array; any other arg1 shows sng_fail_error_2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeopleResult(Message msg) {
    	switch (msg.what) {
		case 703:
			if (msg.arg1 == 0) {
				SngMatchPeopleRequest.PlayerInfo[] players = (SngMatchPeopleRequest.PlayerInfo[]) msg.obj;
				showPeople(players);
			}else {
				Toast.makeText(this, R.string.sng_fail_error_2, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
    }
    private void showPeople(SngMatchPeopleRequest.PlayerInfo[] players) {
    	// Only the first playerCount entries get slots, but the title still shows the full length
    	// of the array.
    	peopleCount = players.length;
    	((TextView)findViewById(R.id.sng_match_people_table)).setText(getString(R.string.sng_match_people_title, peopleCount, playerCount));
    	// Created on the first reply only; a later reply would append another playerCount entries
    	// to the same list.
    	if (this.players == null) {
    		this.players = new ArrayList<>();
		}
    	// With playerCount 6 and 4 players listed, the grid gets 4 filled slots, then 2 with empty
    	// nick and pic, which the adapter draws as sit-down slots.
    	for (int i = 0; i < playerCount; i++) {
			if (i < peopleCount) {
				addPlayerItem(players[i].nick, players[i].head); 
			}else {
				addPlayerItem("", ""); 
			}
		}
    	gridView = (GridView) findViewById(R.id.sng_people_grid_view);
    	adapter = new PeopleAdapter(this, this.players);
    	gridView.setAdapter(adapter);
        checkHeadPics();
    }
    private void addPlayerItem(String nick, String pic) {
    	HashMap<String, Object> item = new HashMap<>();
		item.put("nick", nick);
		item.put("pic_name", pic);
		item.put("head_bitmap", null);
		players.add(item);
    }

    /**
     * When no load starts, no callback will send message 10000, so it is sent here at once.
     */
    private void checkHeadPics() {
        boolean visible = false;
        for (HashMap<String, Object> player : players) {
            visible |= loadHeadPic(player);
        }
        if (!visible) {
            handler.sendEmptyMessage(10000);
        }
    }

    private boolean loadHeadPic(HashMap<String, Object> map) {
        String key = map.get("pic_name").toString();
        // Skips the pic_name values "-1", "1" and "0", and any seat that already has a bitmap.
        if (!key.equals("-1") && !key.equals("1") && !key.equals("0") && map.get("head_bitmap") == null) {
            // Counted before loadHead, so a callback that fires at once still finds a positive
            // count.
            ++pendingHeadCount;
            HeadImgLoader.loadHead(map.get("pic_name").toString(), new HeadBitmapCallback(map));
            return true;
        }else {
            return false;
        }
    }

    private void initHandler() {
    	handler = new PendingPeopleHandler(this);
    }
    /**
     * An empty nick shows only the sit-down view. Otherwise head and nick are shown, with the
     * people_head drawable when pic_name is "-1" or no bitmap has loaded yet.
     */
    public class PeopleAdapter extends BaseAdapter {
    	private LayoutInflater inflater; 
    	private ArrayList<HashMap<String, Object>> people;
    	public PeopleAdapter(SngPendingApplyPeople activity, ArrayList<HashMap<String, Object>> people) {
    		this.people = people;
    		inflater = LayoutInflater.from(activity);
    	}
    	@Override
    	public int getCount() {
    		return people.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return people.get(position);
    	}

    	@Override
    	public long getItemId(int position) {

    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder holder = null;
    		// Rows are recycled, so both branches below set all three views' visibility to clear
    		// state left by another seat.
    		if (convertView == null) {
    			holder = new ViewHolder();
    			convertView = inflater.inflate(R.layout.sng_people_item, null);
    			holder.sitDownView = (TextView) convertView.findViewById(R.id.sng_sit_down);
    			holder.headView = (ImageView) convertView.findViewById(R.id.sng_item_head_pic);
    			holder.nickView = (TextView) convertView.findViewById(R.id.sng_item_nick_name);

    			convertView.setTag(holder);
    		}else {
    			holder = (ViewHolder)convertView.getTag();
    		}
    		if (people.get(position).get("nick").toString().isEmpty()) {
    			holder.sitDownView.setVisibility(View.VISIBLE);
				holder.headView.setVisibility(View.INVISIBLE);
				holder.nickView.setVisibility(View.INVISIBLE);
			}else {
    			holder.sitDownView.setVisibility(View.INVISIBLE);
				holder.headView.setVisibility(View.VISIBLE);
				if (!people.get(position).get("pic_name").toString().equals("-1")) {
					if (people.get(position).get("head_bitmap") != null) {
						holder.headView.setImageBitmap((Bitmap)people.get(position).get("head_bitmap"));
					}else {
						holder.headView.setImageResource(R.drawable.people_head);
					}
				}else {
					holder.headView.setImageResource(R.drawable.people_head);
				}
				holder.nickView.setVisibility(View.VISIBLE);
				holder.nickView.setText(people.get(position).get("nick").toString());
			}
    		return convertView;
    	}

    	public final class ViewHolder {
    		public TextView sitDownView;
    		public ImageView headView;
    		public TextView nickView;
    	}
    }

    private class HeadBitmapCallback extends HeadImgLoader.HeadImgCallback {

        Map<String, Object> data;

        public HeadBitmapCallback(Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public void onHeadLoaded(Bitmap bitmap) {
            data.put("head_bitmap", bitmap);
            onHeadDone();
        }

        @Override
        public void onHeadFailed() {
            onHeadDone();
        }

        private void onHeadDone() {
            // Message 10000 goes out only when the last running load ends: with 3 loads started,
            // it is sent on the third callback, whether that load succeeded or failed.
            if (--pendingHeadCount == 0) {
                handler.sendEmptyMessage(10000);
            }
        }
    }

}
