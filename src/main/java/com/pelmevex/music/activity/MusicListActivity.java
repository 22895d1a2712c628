/*
 * Shows a paged set of music lists, one page per entry of the inherited boardList, and tints the
 * title of the track being played. initData fetches the shared player controller and play list,
 * and initViews builds the pager and its fragment adapter. A delayed runnable and each page change
 * call loadCurrentFragmentData. While resumed, the activity registers a listener on the controller
 * whose callbacks call updateItemView. That method compares the play list's list position with
 * currentPosition and either highlights the playing row among the visible ones or resets every
 * visible title to the normal colour.
 */
package com.pelmevex.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.activity.BaseListActivity;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.music.activity.fragment.MusicList1Fragment;
import com.pelmevex.music.activity.fragment.adapter.holder.MusicListFragmentAdapterHolder;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.pelmevex.music.support.PlayList;
import com.pelmevex.music.support.PlayerController;
import com.pelmevex.widget.AutogenViewPager;
import com.brasanix.base.android.ui.activity.delegate.OnMCPageChangeListener;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicListActivity extends BaseListActivity{

	private AutogenViewPager fragmentViewPager;// 盛放各版块音乐列表的容器
	private PlayerController playerController;
	private PlayList playList;
	/**
	 * Gates onMusicProgress so that only the first progress callback repaints the list. onResume
	 * sets it true, and onMusicProgress and onMusicChanged set it false.
	 */
	boolean isUpdateItem = true;
	
	@Override
	protected void initData() {
		super.initData();
		playerController = MusicPlayerHelper.getInstance(getApplicationContext()).getIntentPlayerController();
		playList = application.getAutogenDataCache().getPlayList();
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("base_list_activity"));
		
		fragmentViewPager = (AutogenViewPager) findViewById(mcResource.getViewId("fragment_pager"));
		listActivityAdapter = new MusicListActivityAdapter(getSupportFragmentManager());
		fragmentViewPager.setAdapter((MusicListActivityAdapter) listActivityAdapter);
		// currentPosition is inherited, so the pager opens on the page the base activity selected.
		fragmentViewPager.setCurrentItem(currentPosition);
		
		// The first page's data is loaded from a runnable posted one second after the views are
		// built; later loads come from the page-change listener.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadCurrentFragmentData();
			}
		}, 1000);
	}

	@Override
	protected void initActions() {
		super.initActions();
		
		// On a page change, the inherited sub-navigation and top bar title follow the board at
		// that index, then the highlight is redrawn and that page's data loaded.
		fragmentViewPager.setOnPageChangeListener(new OnMCPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				MusicListActivity.this.onSelectedSubNavItem(position);
				changeTopBarName(boardList.get(position).getBoardName());
				
				updateItemView();
				loadCurrentFragmentData();
			}
		});
	}

	@Override
	protected void onClickSubNavItem(int position) {
		// Skips the call when the pager has not been created yet.
		if(fragmentViewPager != null){
			fragmentViewPager.setCurrentItem(position);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Re-arms the one-shot progress repaint and re-registers the listener each time the
        // activity returns, so the next progress tick redraws the highlight.
        isUpdateItem = true;
        playerController.setListener(palyerControllerListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Every playback event except the two notification callbacks redraws the highlight; progress
	 * ticks do so only while isUpdateItem is true.
	 */
	private PalyerControllerListener palyerControllerListener = new PalyerControllerListener() {
		
		@Override
		public void sendNotification(PlayList playList) {
		}
		
		@Override
		public void onMusicStop() {
			MCLogUtil.i(ACTIVITY_TAG, "----onMusicStop------");
			updateItemView();
		}
		
		@Override
		public void onMusicStart() {
			MCLogUtil.i(ACTIVITY_TAG, "----onMusicStart------");
			updateItemView();
		}
		
		@Override
		public void onMusicStreamError() {
			MCLogUtil.i(ACTIVITY_TAG, "----onMusicStreamError------");
			updateItemView();
		}
		
		@Override
		public void onMusicProgress(int currentPosition, int duration) {
			// Progress is reported repeatedly during playback; without this gate each tick would
			// walk all visible rows again.
			if(!isUpdateItem){
				return;
			}
			MCLogUtil.i(ACTIVITY_TAG, "----onMusicProgress------");
			updateItemView();
			isUpdateItem = false;
		}
		
		@Override
		public void onMusicPause() {
			MCLogUtil.i(ACTIVITY_TAG, "----onMusicPause------");
			updateItemView();
		}
		
		@Override
		public void onMusicChanged(MusicModel musicModel) {
			MCLogUtil.i(ACTIVITY_TAG, "----onMusicChanged------");

			updateItemView();
			// Clears the gate so the progress ticks after a track change don't repaint again,
			// since this callback already did.
			isUpdateItem = false;
		}
		
		@Override
		public void deleteNotification() {
		}
	};
	
	private void updateItemView() {
		
		//如果播放的不是当前列表，那么刷新当前页面list
		if(playList.getCurrentListViewPosition() != currentPosition){
			// Example: if the play list belongs to page 2 while page 0 is shown, every visible
			// title on page 0 returns to the normal colour.
			restoreItemView();
			return;
		}
		
		//绘制正在播放歌曲
		BaseListFragment baseListFragment = (BaseListFragment) listActivityAdapter.getItem(currentPosition);
		if(baseListFragment != null){
			if(baseListFragment.getMusicListView() == null){
				return;
			}
			
			List<Integer> stateList = playList.getmPlayStateList();
			// indexOf finds the first state equal to 1; states [0,0,1,0] give 2 + 3 = 5, and if no
			// state is 1, indexOf returns -1 and itemIndex becomes 2.
			int itemIndex = stateList.indexOf(1) + 3; //加上最热、最新、分类
			
			// Child i of the list view shows adapter row visiblePosition + i, so the row matches
			// when itemIndex - visiblePosition == i. Example: itemIndex 5 with first visible row 3
			// tints child 2; if the row is scrolled off, no child matches and all get the normal
			// colour.
			int visiblePosition = baseListFragment.getMusicListView().getFirstVisiblePosition();
			for (int i = 0, len = baseListFragment.getMusicListView().getChildCount(); i < len; i++) {
				View view = baseListFragment.getMusicListView().getChildAt(i);
				// Rows with no tag are passed over by the null checks below.
				MusicListFragmentAdapterHolder holder = (MusicListFragmentAdapterHolder) view.getTag();
				if(itemIndex-visiblePosition == i){
					if(holder != null){
						holder.getTitle().setTextColor(getResources().getColorStateList(mcResource.getColorId("mc_forum_text_hight_color")));
					}
				}
				else{
					if(holder != null){
						holder.getTitle().setTextColor(getResources().getColorStateList(mcResource.getColorId("mc_forum_text_apparent_color")));
					}
				}
			}
		}
	}

	/**
	 * Resets every visible row title on the current page to the normal colour without highlighting
	 * any row.
	 */
	private void restoreItemView() {
		BaseListFragment baseListFragment = (BaseListFragment) listActivityAdapter.getItem(currentPosition);
		if(baseListFragment != null){
			if(baseListFragment.getMusicListView() == null){
				return;
			}
			
			for (int i = 0, len = baseListFragment.getMusicListView().getChildCount(); i < len; i++) {
				View view = baseListFragment.getMusicListView().getChildAt(i);
				MusicListFragmentAdapterHolder holder = (MusicListFragmentAdapterHolder) view.getTag();
				if(holder != null){
					holder.getTitle().setTextColor(getResources().getColorStateList(mcResource.getColorId("mc_forum_text_apparent_color")));
				}
			}
		}
	}

	@Override
	protected void startChannelActivity() {
		Intent intent = new Intent(this,MusicChannelActivity.class);
		// Hands the inherited moduleModel to the channel screen under the key "moduleModel".
		intent.putExtra("moduleModel", moduleModel);
		startActivity(intent);
	}
	
	@Override
	protected void selectListFragment(int position) {
		fragmentViewPager.setCurrentItem(position);
	}

	@Override
	protected ViewPager getCurrentViewPager(){
		return fragmentViewPager;
	}

	
	/**
	 * Caches fragments per page in fragmentMap, so the getItem calls in updateItemView return the
	 * fragment already shown rather than a new one. destroyItem drops the entry, so a destroyed
	 * page gets a fresh fragment next time.
	 */
	public class MusicListActivityAdapter extends FragmentStatePagerAdapter {
		private Map<Integer, BaseListFragment> fragmentMap = new HashMap<Integer, BaseListFragment>();

		public MusicListActivityAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseListFragment getItem(int position) {
			BaseListFragment fragment = null;
			if (fragmentMap.get(position) == null) {
				
				// Every listDisplay value yields a MusicList1Fragment.
				int listStyle = moduleModel.getListDisplay();
				switch (listStyle) {
					case 1:
						fragment = new MusicList1Fragment();
						break;
					default:
						fragment = new MusicList1Fragment();
						break;
				}
				
				Bundle bundle = getBundle(position);
				// Adds the page index under "position" to the arguments built by getBundle.
				bundle.putInt("position", position);
				fragment.setArguments(bundle);
				fragmentMap.put(position, fragment);
			} else {
				fragment = fragmentMap.get(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// No pages exist while boardList is null.
			return boardList == null ? 0 : boardList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragmentMap.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so pages are destroyed and rebuilt and their map entries are cleared through
			// destroyItem.
			return POSITION_NONE;
		}

	}
}
