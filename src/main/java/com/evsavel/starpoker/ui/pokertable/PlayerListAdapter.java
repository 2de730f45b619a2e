/*
 * Supplies one ListView row per PlayerSeat in a Vector. Seats with a negative state are summary
 * rows drawn with insurance_item: state -2 is the insurance pool and opens the insurance help on
 * tap, state -1 is the pumping total and is not clickable. Other seats use player_item and show
 * name, buy-in and chips, with colors chosen by whether the state is 0.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import java.util.Locale;
import java.util.Vector;

public class PlayerListAdapter extends BaseAdapter{
    private Vector<PlayerSeat> items;
    private LayoutInflater inflater;
    /**
     * Package-private because InsuranceHelpClickListener reads it to open the help dialog.
     */
    Activity activity;


    public PlayerListAdapter(LayoutInflater i,Activity activity){
        this.inflater = i;
        this.activity = activity;
    }

    public void setItems(Vector<PlayerSeat> items) {
        this.items = items;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return items !=null?items.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for negative states and 0 otherwise. With getViewTypeCount returning 2, the
        // ListView recycles each kind only into rows of that kind, so convertView already has the
        // matching layout.
        return items!=null&&items.get(position).getState()<0?1:0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return items!=null&&position>=0&&position<items.size()?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nikeName;
        TextView playBuyIn;
        TextView playWinLose;
        View arrow;

        View view;
        // items is known non-null here: getCount is 0 while items is null, so the list asks for no
        // views.
        PlayerSeat seat = items.get(position);
        if (seat==null){
            view = null;
        }else {
            int objectType = getItemViewType(position);
            if (convertView == null) {
                if (objectType==1) {
                    view = inflater.inflate(R.layout.insurance_item, parent, false);
                }else {
                    view = inflater.inflate(R.layout.player_item, parent, false);
                }
            } else {
                view = convertView;
            }
            playWinLose = (TextView) view.findViewById(R.id.player_win_lose);
            // Zero shows as "0"; other amounts get an explicit sign, so 250 shows as "+250" and
            // -40 as "-40". Locale.US keeps the digits ASCII.
            playWinLose.setText(seat.getChips()==0?"0":String.format(Locale.US,"%+d",seat.getChips()));

            if (objectType==1){
                nikeName = (TextView) view.findViewById(R.id.player_nike_name);
                if (seat.getState()==-2) {
                    ((View) playWinLose.getParent()).setOnClickListener(new InsuranceHelpClickListener(this));
                    view.findViewById(R.id.insurance_help).setVisibility(View.VISIBLE);

                    nikeName.setText(R.string.insurance_pool);
                }else if (seat.getState()==-1){
                    view.findViewById(R.id.insurance_help).setVisibility(View.GONE);
                    ((View) playWinLose.getParent()).setOnClickListener(null);
                    ((View) playWinLose.getParent()).setClickable(false);

                    nikeName.setText(R.string.pumping_total);
                }
            }else {
                nikeName = (TextView) view.findViewById(R.id.player_nike_name);
                nikeName.setText(seat.getName());


                playBuyIn = (TextView) view.findViewById(R.id.player_buy_in);
                playBuyIn.setText(seat.getBuyIn() + "");

                arrow = view.findViewById(R.id.arrow);
                // Only the seat whose uid equals AppHelper.getLastStatus() shows the arrow.
                if (seat.getUid() == AppHelper.getLastStatus()) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                }

                // Any non-zero, non-negative state is drawn with the disabled colors.
                if (seat.getState() == 0) {
                    nikeName.setTextColor(activity.getResources().getColor(R.color.table_situation_color_normal));
                    playBuyIn.setTextColor(activity.getResources().getColor(R.color.table_situation_color_normal));
                    playWinLose.setTextColor(activity.getResources().getColor(R.color.table_situation_score_color_normal));
                } else {
                    nikeName.setTextColor(activity.getResources().getColor(R.color.table_situation_color_disable));
                    playBuyIn.setTextColor(activity.getResources().getColor(R.color.table_situation_color_disable));
                    playWinLose.setTextColor(activity.getResources().getColor(R.color.table_situation_score_color_disable));
                }
                // A TextView runs a marquee only while selected, so this is set on every bind.
                nikeName.setSelected(true);
            }
        }
        return view;
    }
}
