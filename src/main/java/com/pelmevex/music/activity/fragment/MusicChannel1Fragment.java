/*
 * Lists the channel's boards in a ListView and opens MusicListActivity at the tapped row's index.
 * initData reads this fragment's index from the "position" argument and builds the adapter from
 * the inherited activity and boardList. initViews inflates the layout and attaches that adapter,
 * so initData must run first. initWidgetActions then wires the row click to the inherited
 * startListActivity.
 */
package com.pelmevex.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmevex.activity.fragment.BaseChannelFragment;
import com.pelmevex.music.activity.MusicListActivity;
import com.pelmevex.music.activity.fragment.adapter.MusicChannel1FragmentAdapter;

public class MusicChannel1Fragment extends BaseChannelFragment{
	private MusicChannel1FragmentAdapter musicChannel1FragmentAdapter; 
	private ListView mPullRefreshListView;
	private int listViewPositon;
	
	@Override
    protected void initData() {
        super.initData();
        
        // Index 0 is used when the "position" argument is absent; the same index is handed to the
        // adapter.
        listViewPositon = args.getInt("position", 0);
        musicChannel1FragmentAdapter = new MusicChannel1FragmentAdapter(activity, boardList, listViewPositon);
    }
	
	@Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(mcResource.getLayoutId("music_channel1_fragment"), container, false);
        mPullRefreshListView = (ListView) rootView.findViewById(mcResource.getViewId("mc_forum_list_content"));
        mPullRefreshListView.setAdapter(musicChannel1FragmentAdapter);
        return rootView;
	}

	@Override
	protected void initWidgetActions() {
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				startListActivity(MusicListActivity.class, position);
			}
			
		});
		
	}
	
}
