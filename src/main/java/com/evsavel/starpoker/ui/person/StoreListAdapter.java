/*
 * List adapter for store items, each a map whose price, name and desc entries fill three text
 * views in a store_list row. Rows are recycled through the ItemViewHolder kept in the view tag, so
 * findViewById runs only when a row is first inflated. getItem returns the desc text rather than
 * the map, and item ids are plain positions.
 */
package com.evsavel.starpoker.ui.person;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreListAdapter extends BaseAdapter {

	public final class ItemViewHolder {
		public TextView jewelView;
		public TextView desc1View; 
		public TextView desc2View;
	}
	
	private LayoutInflater inflater;
	private ArrayList<HashMap<String,Object>> items;
	private StoreActivity activity;
	
	/**
	 * Keeps the caller's list itself, so changes made to it appear after notifyDataSetChanged.
	 */
	public StoreListAdapter(StoreActivity activity, ArrayList<HashMap<String,Object>> data){
		
		this.items = data;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return  items.get(position).get("desc").toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override	
    public View getView(int position, View convertView, ViewGroup parent) {  
        final ItemViewHolder holder;  
        if (convertView == null) {
        	holder=new ItemViewHolder();  
            // Inflated without a parent, so the layout params on the row's root are not applied.
            convertView = inflater.inflate(R.layout.store_list, null);
            holder.jewelView = (TextView)convertView.findViewById(R.id.jewel_text);
            holder.desc1View = (TextView)convertView.findViewById(R.id.text_dec1);
            holder.desc2View = (TextView)convertView.findViewById(R.id.text_dec2);
            convertView.setTag(holder);  
        	} else {  
        		holder = (ItemViewHolder)convertView.getTag();
        	}
        
        // Each of the three keys has to be present in every item, since toString is called on each
        // value.
        holder.jewelView.setText(items.get(position).get("price").toString());
        holder.desc1View.setText(items.get(position).get("name").toString());
        holder.desc2View.setText(items.get(position).get("desc").toString());
        
        return convertView;  
    }

}
