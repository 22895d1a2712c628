/*
 * Supplies the face image picker: each item is a drawable resource id from a name-to-id map. Keys
 * are copied into an array once at construction, in the map's insertion order, so a position maps
 * to a key and the key to its image id.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brasanix.base.forum.android.util.MCResource;

import java.util.LinkedHashMap;

public class FaceImageAdapter extends BaseAdapter {
    private Context context;
    private LinkedHashMap<String, Integer> hashMap;
    private LayoutInflater inflater;
    private String[] keyArray;
    private MCResource resource;

    public FaceImageAdapter(Context context, LinkedHashMap<String, Integer> hashMap) {
        this.context = context;
        this.hashMap = hashMap;
        resource = MCResource.getInstance(this.context);
        this.inflater = LayoutInflater.from(this.context);
        // Positions index this snapshot; keys added to the map afterwards get no position here.
        this.keyArray = hashMap.keySet().toArray(new String[0]);
    }

    public int getCount() {
        return this.hashMap.size();
    }

    public Integer getItem(int position) {
        // Looks up the key at this position; the result is the drawable id set on the image.
        return this.hashMap.get(this.keyArray[position]);
    }

    public String getItemKey(int position) {
        return this.keyArray[position];
    }

    public long getItemId(int position) {
        // All items report id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item layout is inflated on every call; the recycled convertView is not reused.
        convertView = inflater.inflate(resource.getLayoutId("mc_forum_publish_pic_face_item"), null);
        ImageView img = (ImageView)convertView.findViewById(resource.getViewId("mc_forum_face_img"));
        img.setImageResource(getItem(position).intValue());
        return convertView;
    }
}
