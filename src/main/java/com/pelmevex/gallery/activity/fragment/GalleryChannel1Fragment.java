/*
 * Shows a channel's boards as a grid and opens GalleryListActivity for the tapped board. The
 * adapter is built in initData from the inherited boardList, and initViews attaches it to the
 * grid, so initData must run first. initWidgetActions then wires the tap handler onto the grid
 * created in initViews.
 */
package com.pelmevex.gallery.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelmevex.activity.fragment.BaseChannelFragment;
import com.pelmevex.gallery.activity.GalleryListActivity;
import com.pelmevex.gallery.activity.fragment.adapter.GalleryChannel1FragmentAdapter;

public class GalleryChannel1Fragment extends BaseChannelFragment {

   private GridView gridView;
   private GalleryChannel1FragmentAdapter gridAdapter;
   
   @Override
   protected void initData() {
      super.initData();
      gridAdapter = new GalleryChannel1FragmentAdapter(activity, boardList);
   }
   @Override
   protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(mcResource.getLayoutId("gallery_channel1_fragment"), container, false);
      // The id name is spelled "gird_view" and must match the layout exactly as written.
      gridView = (GridView) rootView.findViewById(mcResource.getViewId("gird_view"));
      gridView.setAdapter(gridAdapter);
      return rootView;
   }
   
   @Override
   protected void initWidgetActions() {
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the tapped grid position is passed on, along with the activity class to open.
            startListActivity(GalleryListActivity.class, position);
         }
      });
      
   }
   
}
