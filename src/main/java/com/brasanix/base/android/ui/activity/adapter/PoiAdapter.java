/*
 * Shows a list of plain strings, one per row, using the mention-friend item layout and its name
 * text view.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;

import java.util.List;

public class PoiAdapter extends BaseAdapter{

    private List<String> poi;
    private LayoutInflater inflater;
    private MCResource forumResource;
    
    public PoiAdapter(Context context, List<String> poi ){
		this.poi = poi;
		this.inflater = LayoutInflater.from(context);
		this.forumResource = MCResource.getInstance(context);
	}
    
    @Override
    public int getCount() {
        return poi.size();
    }
    @Override
    public String getItem(int position) {
        return poi.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }
    
    public List<String> getPoi() {
    	return poi;
    }
    /**
     * Only the list reference is replaced; the adapter does not notify itself, so callers must
     * call notifyDataSetChanged.
     */
    public void setPoi(List<String> poi) {
    	this.poi = poi;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so this adapter uses no
		// holder or tag.
		convertView = inflater.inflate(forumResource.getLayoutId("mc_forum_mention_friend_item"), null);
		TextView txv = (TextView)convertView.findViewById(forumResource.getViewId("mc_forum_mention_friend_name_text"));
		txv.setText(getItem(position));
        return convertView;
    }

}
