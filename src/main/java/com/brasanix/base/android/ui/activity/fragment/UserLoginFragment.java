/*
 * First login screen: a list of platform login options plus an about button and a login/register
 * button. initData reads an optional target activity class ("tag") and its parameters ("goParam")
 * from the host activity's intent. It hands both to the login list adapter. initViews only
 * inflates and finds views, and initWidgetActions then attaches the adapter and click handlers, so
 * it needs both earlier steps.
 */
package com.brasanix.base.android.ui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brasanix.base.android.constant.PlatFormResourceConstant;
import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.LoginActivity;
import com.brasanix.base.android.ui.activity.adapter.PlatformLoginListAdapter;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登陆第一层
 */
public class UserLoginFragment extends BaseFragment {
	
	private Button loginRegBtn;
	
	private ListView loginList;
	private PlatformLoginListAdapter adapter;
	
	/**
	 * Null when the launching intent carries no "tag" extra; the login button then sends no
	 * extras.
	 */
	private Class<?> goToActivityClass;
	private HashMap<String, Serializable> goParam;
	
	private Activity activity;
	
	private Button aboutBtn;
	
	   //初始化 
	@Override
	protected void initData() {
		activity = this.getActivity();
		Intent intent = activity.getIntent();
		if (intent != null) {
			goToActivityClass = (Class<?>) intent
					.getSerializableExtra("tag");
			goParam = (HashMap<String, Serializable>) intent.getSerializableExtra("goParam");
		}
		// The adapter gets the same target class and parameters, which may both be null.
		adapter = new PlatformLoginListAdapter(activity, PlatFormResourceConstant.getMCResourceConstant().getLoginModelList(), 
		        goToActivityClass, goParam);
	}

      //初始化 
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		// Inflated with no parent, so the container is not used for the root's layout parameters.
		view = inflater.inflate(mcResource.getLayoutId("mc_forum_user_login_fragment"), null);
		
		 aboutBtn=(Button)view.findViewById(mcResource.getViewId("mc_forum_about"));
		
		loginList=(ListView)view.findViewById(mcResource.getViewId("mc_forum_login_list"));
		
		loginRegBtn = (Button) view.findViewById(mcResource.getViewId("mc_forum_login_regist_btn"));
		
		return view;
	}

      //设置适配器如 点击事件
	@Override
	protected void initWidgetActions() {
		loginList.setAdapter(adapter);
		
		// The brasanix login notice is hidden when MCForumHelper.isCopyright reports true for this
		// activity.
		if (MCForumHelper.isCopyright(activity)) {
			view.findViewById(mcResource.getViewId("mc_forum_user_brasanix_login_warn_text")).setVisibility(View.GONE);
		}

		aboutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the about page with no extras.
				Intent intent = new Intent(activity,AboutActivity.class);
				startActivity(intent);
			}
		});
		
		loginRegBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LoginActivity.class);
				// Both extras are added only when a target class exists; goParam is forwarded even
				// if it is null.
				if (goToActivityClass != null) {
					intent.putExtra("tag", goToActivityClass);
					intent.putExtra("goParam", goParam);
				}
				startActivity(intent);
			}
		});

	}
	
		
	
}
