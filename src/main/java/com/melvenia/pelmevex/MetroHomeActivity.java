/*
 * Shows the app's configured modules as pages of a swipeable grid, with a numbered page indicator
 * that moves between two buttons. initData splits the config's module list into pages of ROWS ×
 * COLUMN entries, keyed by page index. initViews hands that map to ModuleHomeAdapter, which builds
 * one MetroHomeFragment per page, and initActions wires the buttons and a page listener. Each page
 * change updates currentPosition and calls pageChangeAnim, whose listener swaps which of the two
 * indicator buttons is visible and shows the new 1-based page number.
 */
package com.melvenia.pelmevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmevex.activity.BaseFragmentActivity;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.melvenia.pelmevex.fragment.MetroHomeFragment;
import com.melvenia.pelmevex.widget.MetroPageCamera;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MetroHomeActivity extends BaseFragmentActivity{

	private ViewPager modulePager;
	
	private Button homePageBtn1;  
	private Button homePageBtn2;
	private Button homeUserBtn;
	//跳转到我的社区页面
	private Button homeUserBtn2;
	private Button homeAboutBtn;
	private Button homeSettingBtn;
	private Button homeShareBtn;
	private ImageView homeLogoImg;
	public static final boolean isTelecom = false;
	/**
	 * Each page holds ROWS × COLUMN = 8 modules; getModuleMap uses this product as its page size.
	 */
	public static final int ROWS = 4;
	public static final int COLUMN = 2;
	/**
	 * Maps a 0-based page index to that page's modules. It is built once in initData and read by
	 * the adapter for both the page count and the fragment arguments, so it must be set before the
	 * pager is given its adapter.
	 */
	private Map<Integer, ArrayList<AutogenModuleModel>> moduleMap;
	/**
	 * 0-based index of the page on screen; the indicator shows this value plus one.
	 */
	private int currentPosition = 0;
	
	@Override
	protected void initData() {
		moduleMap = getModuleMap();
		//加载forum模块
		MCForumHelper.prepareToLaunchForum(this);		
		MCLogUtil.e(ACTIVITY_TAG, "moduleMap.size:" + moduleMap.size());
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("metro_home_activity"));
		homePageBtn1 = (Button) findViewById(mcResource.getViewId("home_page_btn1"));
		homePageBtn2 = (Button) findViewById(mcResource.getViewId("home_page_btn2"));
		homeUserBtn = (Button) findViewById(mcResource.getViewId("home_user_btn"));
		homeUserBtn2 = (Button) findViewById(mcResource.getViewId("home_user_btn2"));
		homeAboutBtn = (Button) findViewById(mcResource.getViewId("home_about_btn"));
		homeSettingBtn = (Button) findViewById(mcResource.getViewId("home_setting_btn"));
		homeShareBtn = (Button) findViewById(mcResource.getViewId("home_share_btn"));
		homeLogoImg = (ImageView) findViewById(mcResource.getViewId("home_logo_img"));
		modulePager = (ViewPager) findViewById(mcResource.getViewId("module_pager"));
		ModuleHomeAdapter moduleHomeAdapter = new ModuleHomeAdapter(getSupportFragmentManager());
		modulePager.setAdapter(moduleHomeAdapter);
		modulePager.setCurrentItem(currentPosition);
	}

	
	/**
	 * Example: 19 modules with a page size of 8 give ceil(19 / 8.0) = 3 pages, holding entries
	 * 0–7, 8–15 and 16–18. With no modules, totle is 0, the first branch still yields one page,
	 * and that page gets an empty list, so the pager shows one empty page.
	 */
	private Map<Integer , ArrayList<AutogenModuleModel>> getModuleMap(){
		Map<Integer , ArrayList<AutogenModuleModel>> mModuleMap = new HashMap<Integer, ArrayList<AutogenModuleModel>>();
		ArrayList<AutogenModuleModel> moduleList = (ArrayList<AutogenModuleModel>) application.getConfigModel().getModuleList();
		int totle = moduleList.size();
		int totlePage = 1;
		int pageSize = COLUMN * ROWS;
		if(totle  <= pageSize){
			totlePage = 1;
		}else{
			totlePage = (int) Math.ceil(totle * 1.0f / pageSize);
		}
		for (int i = 0; i < totlePage; i++) {
			// The inner loop stops at whichever is smaller, the page's end or totle, so the last
			// page holds only the remainder.
			ArrayList<AutogenModuleModel> moduleListTemp = new ArrayList<AutogenModuleModel>();
			// 遇到空模块即停止当前页的填充
			for (int j = pageSize * i; j < ((i + 1) * pageSize > totle ? totle : (i + 1) * pageSize )
					&& moduleList.get(j) != null; j++) {
				AutogenModuleModel module = moduleList.get(j);
				moduleListTemp.add(module);
			}
			MCLogUtil.e("moduleListTemp", "" + moduleListTemp);
			mModuleMap.put(i, moduleListTemp);
		}
		
		return mModuleMap;
		
	}
	@Override
	protected void initActions() {
		 
		((RelativeLayout) findViewById(mcResource.getViewId("home_logo")))
				.setVisibility(View.GONE);
		// Runs the indicator update for the starting page as a 1-based number; no animation starts
		// if the visible button already shows that number.
		pageChangeAnim(currentPosition + 1);
		homeUserBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user-home screen opens only when doInterceptor returns true.
				if (LoginInterceptor.doInterceptor(MetroHomeActivity.this, null, null)) {
					Intent intent = new Intent(MetroHomeActivity.this, UserHomeFragmentActivity.class);
					startActivity(intent);
				}
			}
		});
		
		homeShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutogenShareHelper.getInstance().shareAppInfo(MetroHomeActivity.this);
			}
		});
		
		
		modulePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				pageChangeAnim(currentPosition + 1);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	
	/**
	 * position is 1-based. The visible button is compared by its text, so selecting a page whose
	 * number is already shown starts nothing. Otherwise the animation built with true plays on the
	 * visible button, and a pageAnimation listener that holds the target number finishes the swap.
	 */
	protected void pageChangeAnim(int position){
		Button nextView = homePageBtn1.getVisibility() == View.VISIBLE ? homePageBtn1
				: homePageBtn2;
		if(!((position ) + "").equals(nextView.getText())){
			MetroPageCamera animation = new MetroPageCamera(true);
			animation.setAnimationListener(new pageAnimation(position));
			nextView.startAnimation(animation);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes on to the default handling only when notifyActivityDestory reports that it did
		// not intercept.
		boolean isInterceptBack = application.getActivityObservable()
				.notifyActivityDestory(activityObserver);
		if (!isInterceptBack) {
			super.onBackPressed();
		}
	}

	protected class pageAnimation implements Animation.AnimationListener {

		int page;

		public pageAnimation(int page) {
			super();
			this.page = page;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
            // The button picked here is the hidden one, the reverse of pageChangeAnim's choice.
            // Example: button 1 is visible with "1" and page 2 is selected; button 1 is hidden,
            // button 2 gets "2", then runs the animation built with false and is made visible.
            Button nextView = homePageBtn1.getVisibility() == View.VISIBLE ? homePageBtn2
                    : homePageBtn1;
			if (nextView == homePageBtn2) {
				homePageBtn1.setVisibility(View.GONE);
				homePageBtn2.setText(page + "");
			} else {
				homePageBtn2.setVisibility(View.GONE);
				homePageBtn1.setText(page + "");
			}

			MetroPageCamera secondHalf = new MetroPageCamera(false);
			nextView.startAnimation(secondHalf);
			nextView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private class ModuleHomeAdapter extends FragmentStatePagerAdapter{
		/**
		 * Caches fragments by position, so getItem returns the same instance for a page until
		 * destroyItem drops it.
		 */
		private Map<Integer, MetroHomeFragment> fragmentMap = new HashMap<Integer, MetroHomeFragment>();
		public ModuleHomeAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public MetroHomeFragment getItem(int position) {
			MetroHomeFragment fragment = null;
			if(fragmentMap.get(position) == null){
				fragment = new MetroHomeFragment();
				Bundle bundle = new Bundle();
				MCLogUtil.e(ACTIVITY_TAG, "moduleMap.get(position)" + ":" + position + "---" + moduleMap.get(position) );
				// Each fragment receives its page's module list under the key "moduleList".
				bundle.putSerializable("moduleList", moduleMap.get(position));
				fragment.setArguments(bundle);
				fragmentMap.put(position, fragment);
			}else{
				fragment = fragmentMap.get(position);
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return moduleMap.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragmentMap.remove(position);
			super.destroyItem(container, position, object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every existing item as removed
			// whenever a data-set change is notified, so all pages are rebuilt.
			return POSITION_NONE;
		}
	}

	
}
