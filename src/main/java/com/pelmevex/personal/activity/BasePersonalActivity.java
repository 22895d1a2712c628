/*
 * Base for personal-page screens that show a row of tabs kept in step with a fragment pager.
 * initData records which module types the app configuration contains. initViews inflates the
 * shared layout, sets up the tab host and creates the adapter; subclasses then call addTab and
 * supply the title and the per-fragment arguments. The adapter caches one fragment per position
 * and passes each one to sendParams before returning it. Tab clicks move the pager and page swipes
 * move the tab.
 */
package com.pelmevex.personal.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelmevex.activity.BaseFragmentActivity;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.service.ConfigService;
import com.pelmevex.android.service.impl.ConfigServiceImpl;
import com.brasanix.base.android.ui.activity.adapter.TabsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePersonalActivity extends BaseFragmentActivity {
	
	protected TextView titleText;
	
	/**
	 * 获取主题布局中的控件backBtn
	 */
	protected ImageButton backBtn;

	/**
	 * 获取主题布局中的控件mTabHost
	 */
	protected TabHost mTabHost;
	
	/**
	 * 获取主题布局中的控件viewPager
	 */
	protected ViewPager viewPager;

	/**
	 * 顶部Tab与viewPager的适配器
	 */
	protected PersonalFragmentAdapter mTabsAdapter;
	
	/**
	 * 用于扩展UI布局
	 */
	protected LayoutInflater inflater;
	
	/**
	 * 获取主题布局中的控件tabWidget
	 */
	protected TabWidget tabWidget;
	
	protected ConfigService configService;
	
	/**
	 * 图库标识
	 */
	boolean isGallery = false;
	
	/**
	 * 资讯标识
	 */
	boolean isInfo = false;
	
	/**
	 * 音乐标识
	 */
	boolean isMusic = false;
	
	/**
	 * 视频标识
	 */
	boolean isVideo = false;
	
	/**
	 * 论坛标识
	 */
	boolean isForum = false;
	
	/**
	 * 记录图库版块的列表
	 */
	protected List<String> galleryModuleIdList = null;

	@Override
	protected void initData() {
		inflater = LayoutInflater.from(this);
		configService = new ConfigServiceImpl(this);
		// Must run before subclasses read the module flags in their own initViews.
		getModuleIds();
	}
	
	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("personal_base_activity"));
		backBtn = (ImageButton) findViewById(mcResource.getViewId("back_btn"));
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		titleText = (TextView) findViewById(mcResource.getViewId("title_text"));
		// TabHost.setup is required before adding tabs when the host is found by id; the adapter
		// is created only after it.
		mTabHost.setup();
		viewPager = (ViewPager) findViewById(mcResource.getViewId("personal_pager"));
		mTabsAdapter = new PersonalFragmentAdapter(this, mTabHost, viewPager);
		// Called last, after titleText is assigned, so subclasses can write to it.
		setTitleText();
	}
	
	/**
	 * 设置title文字
	 */
	protected abstract void setTitleText();
	
	/*
	 * 获取所有版块类型
	 */
	private void getModuleIds() {
		// A null module list leaves every flag false and galleryModuleIdList null. Each gallery
		// module appends its board-list key in order, and duplicate keys are kept.
		List<AutogenModuleModel> moduleModelList = application.getConfigModel().getModuleList();
		if(moduleModelList != null){
			int size = moduleModelList.size();
			for(int i=0; i<size; i++){
				AutogenModuleModel moduleModel = moduleModelList.get(i);
				switch(moduleModel.getModuleType()){
				case FORUM_ID:
					isForum =true;
					break;
				case GALLERY_ID:
					if(galleryModuleIdList == null){
						galleryModuleIdList = new ArrayList<String>();
					}
					galleryModuleIdList.add(moduleModel.getBoardListKey());
					isGallery = true;
					break;
				case INFO_ID:
					isInfo = true;
					break;
				case MUSIC_ID:
					isMusic = true;
					break;
				case VIDEO_ID:
					isVideo = true;
					break;
				}
			}
		}
	}

	@Override
	protected void initActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 创建顶部Tab
	 * 
	 * @param name
	 * @return view
	 */
	protected View createTabView(String name) {
		// With a null parent, the root layout parameters of the item layout are not applied.
		View v = inflater.inflate(
				mcResource.getLayoutId("personal_tabs_item"), null);
		TextView textView = (TextView) v.findViewById(mcResource
				.getViewId("personal_tab_text"));
		textView.setText(name);
		// Lets subclasses change tab bar visibility and the title after each tab view is built,
		// before the tab is added.
		showTab(tabWidget);
		return v;
	}
	
	/**
	 * 根据需求开启或关闭导航栏
	 * 
	 * @param tabWidget
	 */
	protected void showTab(TabWidget tabWidget){
	}
	
	/**
	 * 添加顶部Tab
	 * 
	 * @param name
	 * @param tabClass
	 */
	protected void addTab(String name, Class<?> tabClass) {
		// The tab's tag is its display name. The fragment class is passed with null arguments, so
		// fragment data comes only through sendParams.
		mTabsAdapter.addTab(mTabHost.newTabSpec(name).setIndicator(
				createTabView(name)), tabClass, null);
	}
	
	protected abstract void sendParams(Fragment fragment);
	
	public class PersonalFragmentAdapter extends TabsAdapter {

		/**
		 * Position-to-fragment cache. destroyItem drops entries, so a later getItem builds a new
		 * fragment through super.getItem.
		 */
		private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();
		
		public PersonalFragmentAdapter(FragmentActivity activity,
				TabHost tabHost, ViewPager pager) {
			super(activity, tabHost, pager);
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if(map.get(position) == null){
				fragment = super.getItem(position);
				map.put(position, fragment);
			} else {
				fragment = map.get(position);
			}
			// Arguments are applied again on every call, cache hits included.
			sendParams(fragment);
			return fragment;
		}

		@Override
		public void onTabChanged(String tabId) {
			// Moves the pager to the index of the tab just chosen.
			int position = mTabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Descendant focus is blocked while the tab follows a swipe, so switching tabs does
			// not move focus into the tab widget; the old setting is then restored.
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			if(map.get(position) != null){
				Fragment fragment = map.get(position);
				map.remove(position);
			}
		}
		
	}
	
}
