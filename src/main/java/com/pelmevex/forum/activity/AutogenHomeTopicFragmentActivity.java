/*
 * Home-topic screen that reports its lifecycle to the shared application object. onCreate adds the
 * activity to the application, registers a new ActivityObserver and announces the creation;
 * save-state and back presses are forwarded to the observable with that same observer, and
 * onDestroy unregisters it. It also titles the screen from the module model passed in the intent,
 * can hide the publish button on request, and on each resume sets how the sliding side menu may be
 * dragged according to the current pager page.
 */
package com.pelmevex.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.base.android.ui.activity.fragmentActivity.HomeTopicFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;

public class AutogenHomeTopicFragmentActivity extends HomeTopicFragmentActivity {

	/**
	 * DEMO注释：模块model，由intent传入，用于设置当前界面标题
	 */
	private AutogenModuleModel moduleModel;

	/**
	 * DEMO注释：application和activityObserver，registerObserver和notifyActivityCreate为成对出现 
	 * 目的是对该界面进行监控，在application中进行一系列相应操作
	 */
	private AutogenApplication application;
	private ActivityObserver activityObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 
		 * DEMO注释：获取application，activityObserver，通知创建该界面
		 * 目的是对该界面进行监控，在application中进行一系列相应操作
		 * 
		 */
		application = (AutogenApplication) getApplication();
		application.addActivity(this);
		// The observer is kept in a field because this same instance must be passed to every later
		// notify call and to unregisterObserver.
		activityObserver = new ActivityObserver(this);
		application.getActivityObservable().registerObserver(activityObserver);
		application.getActivityObservable().notifyActivityCreate(activityObserver, savedInstanceState);

		/**
		 * DEMO注释：
		 * 获取模块model，设置当前界面标题名
		 */
		Intent intent = getIntent();
		// The intent must carry a serializable "moduleModel" extra of this type; if it is missing,
		// getModuleName on the next line throws NullPointerException.
		moduleModel = (AutogenModuleModel) intent
				.getSerializableExtra("moduleModel");
		titleText.setText(moduleModel.getModuleName());

		/**
		 * DEMO注释：如果该界面本身自己带有添加主题的按钮，
		 * 则根据isHidePublish主动地从intent里获得数据来隐藏掉按钮，用户不可见也不可用
		 */
		boolean isHidePublish = Boolean.valueOf(intent
				.getBooleanExtra("isHidePublish", false));
		// A missing "isHidePublish" extra defaults to false, so the publish button stays visible.
		if (isHidePublish) {
			publishBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Either the pager or the menu listener may be null; if either is missing, the menu touch
		// mode is left unchanged.
		if( mViewPager != null ){
			
			SlidingMenuControler.SlidingMenuControlerListener listener = SlidingMenuControler.getInstance().getListener();
			if( listener != null && listener.getSlidingMenu() != null ){
				
				// Recomputed only on resume, so the mode matches whichever page is showing when
				// the screen returns to the foreground.
				if( mViewPager.getCurrentItem() == 0 ){
					
					// 第一页时全屏可滑出侧边菜单
					listener.getSlidingMenu().setTouchModeAbove(1);
					
				}else{
					
					// 其他页只能从边缘滑出侧边菜单
					listener.getSlidingMenu().setTouchModeAbove(0);
					
				}
				
			}
		}
		
		
		 
		
		
	}
	
	@Override
	public void onBackPressed() {

		// When the application does not control back, default handling runs. Otherwise the
		// observable decides, and a true result consumes the press, so the activity stays open.
		if (!application.isControlBack()) {
			super.onBackPressed();
		} else {
			boolean isInterceptBack = application.getActivityObservable()
					.notifyActivityDestory(activityObserver);
			if (!isInterceptBack) {
				super.onBackPressed();
			}
		}

	}
	
	/**
	 * DEMO注释：退出该功能界面后，清除该观察者
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.getActivityObservable().unregisterObserver(activityObserver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded after super, so the observable gets the bundle with the framework's own state
		// already written into it.
		application.getActivityObservable().notifyActivitySaveInstanceState(
				activityObserver, outState);
	}
	
}
