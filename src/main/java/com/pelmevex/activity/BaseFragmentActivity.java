/*
 * Common base for fragment activities. onCreate runs a fixed sequence: the window feature, base
 * fields, then the subclass's initData, initViews and initActions. It registers an activity
 * observer with the application's observable and forwards create, save-state and back events to
 * it. It also cancels tracked async tasks on destroy and keeps a broadcast receiver registered
 * only between resume and pause. Enter and exit animations from mcResource are applied to starting
 * activities, going back and finishing.
 */
package com.pelmevex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.base.android.ui.activity.receiver.MCForumReceiver;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		FinalConstant, IntentConstant, ConfigConstant {

	protected AutogenApplication application;
	protected Handler handler;
	protected String ACTIVITY_TAG;
	protected LayoutInflater inflater;
	protected AutogenModuleModel moduleModel;
	protected ArrayList<BoardModel> boardList;
	protected ActivityObserver activityObserver;
	protected Toast toast;
	protected MCResource mcResource;
	protected Bundle savedInstanceState;
	protected List<AsyncTask<?, ?, ?>> loadDataAsyncTasks;
	protected AdView adView = null;
	// 当有多个AdView时，保存tag，设置tag，进行该项的释放操作
	protected String adTag = null;

	/**
	 * Activity初始化函数分为：初始化Base，初始化数据，再初始化视图，最后初始化动作，因为一些初始化 依赖于当前其它的初始化，避免互相调用
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// A single toast is reused, so showMessage replaces the text of the shown message instead
		// of queuing new ones.
		toast = Toast.makeText(this.getApplicationContext(), "", Toast.LENGTH_SHORT);
		loadDataAsyncTasks = new ArrayList<AsyncTask<?, ?, ?>>();
		// Window features must be requested before any content view is set, so this runs ahead of
		// initViews, where subclasses call setContentView.
		initBaseViews();
		// Runs before initData because subclasses read application and mcResource in it.
		initBaseData(savedInstanceState);
		initData();
		initViews();
		initActions();
		overridePendingTransition(mcResource.getAnimId("next_in"),
				mcResource.getAnimId("prev_out"));
	}

	protected void initBaseData(Bundle savedInstanceState) {
		application = (AutogenApplication) this.getApplication();
		// The application records each created activity.
		application.addActivity(this);
		// 获得资源管理器的实例
		mcResource = MCResource.getInstance(this.getApplicationContext());
		handler = new Handler();
		ACTIVITY_TAG = getClass().getSimpleName();
		inflater = LayoutInflater.from(BaseFragmentActivity.this);
		activityObserver = new ActivityObserver(this);
		// 注册当前Actiity到Bsae观察者
		application.getActivityObservable().registerObserver(activityObserver);
		// 通知注册的Activity调用Create函数
		application.getActivityObservable().notifyActivityCreate(
				activityObserver, savedInstanceState);

	}

	protected void initBaseViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void showMessage(String textMessage) {
		toast.setText(textMessage);
		toast.show();
	}

	/**
	 * Each task is cancelled with interruption allowed. The list is then emptied, so tasks added
	 * later are tracked from scratch.
	 */
	protected void clearAsyncTask() {
		int size = loadDataAsyncTasks.size();
		for (int i = 0; i < size; i++) {
			loadDataAsyncTasks.get(i).cancel(true);
		}
		loadDataAsyncTasks.clear();
	}

	protected void addAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
		loadDataAsyncTasks.add(asyncTask);
	}

	/**
	 * The receiver is created with the activity itself, and registration is paired with onResume
	 * and onPause, so broadcasts arrive only while the screen is in the foreground.
	 */
	private MCForumReceiver forumReceiver = new MCForumReceiver(this);

	@Override
	protected void onResume() {
		super.onResume();
		forumReceiver.regBroadcastReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		forumReceiver.unregBroadcastReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearAsyncTask();
		// The observer is removed here, matching its registration in initBaseData.
		application.getActivityObservable().unregisterObserver(activityObserver);

		if (adView != null) {
			adView.free();
		}
		if (null != adTag) {
			// 释放指定的广告
			AdManager.getInstance().recyclAdByTag(adTag);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		application.getActivityObservable().notifyActivitySaveInstanceState(
				activityObserver, outState);
	}

	/**
	 * 返回按钮点击模式：0时由观察者决定是否拦截返回，其它值直接返回
	 */
	protected int getActivityDialogPattern() {
		// Subclasses override this; 0 routes back presses through the observers.
		return 0;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(mcResource.getAnimId("next_in"),
				mcResource.getAnimId("prev_out"));
	}

	@Override
	public void onBackPressed() {
		// The first branch runs only when a module model is present and the pattern is 0. The
		// observers are told of the pending destroy and may return true to keep the activity open;
		// otherwise normal back handling runs.
		if (!(moduleModel == null || getActivityDialogPattern() != 0)) {
			boolean isInterceptBack = application.getActivityObservable()
					.notifyActivityDestory(activityObserver);

			if (!isInterceptBack) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
			// The reverse animation is applied here because this path is a plain back press.
			overridePendingTransition(mcResource.getAnimId("prev_in"),
					mcResource.getAnimId("next_out"));
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(mcResource.getAnimId("prev_in"),
				mcResource.getAnimId("next_out"));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events pass straight to the framework.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 初始化数据，依赖于onCreate，需要自定义重写
	 */
	protected abstract void initData();

	/**
	 * 初始化控件，依赖于initData，需要自定义重写
	 */
	protected abstract void initViews();

	/**
	 * 初始化事件，依赖于initViews，需要自定义重写
	 */
	protected abstract void initActions();
}
