/*
 * Lists the login options taken from PlatFormResourceConstant and passes on a target activity
 * class and its parameters, read from the "tag" and "goParam" extras, to the list adapter and to
 * LoginActivity. A static set tracks the live instances of this screen. Each onCreate finishes
 * every tracked instance before adding itself, and onDestroy removes it again. initWidgetActions
 * attaches the adapter that initData builds, so initData has to run first.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brasanix.base.android.constant.PlatFormResourceConstant;
import com.brasanix.base.android.ui.activity.adapter.PlatformLoginListAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 平台登录页面
 *
 */
public class PlatformLoginListActivity extends BaseActivity{

    /**
     * Shared by all instances and created lazily on the first onCreate; finishAll walks it and
     * onDestroy removes from it.
     */
    private static Set<PlatformLoginListActivity> loginActSets;
    private HashMap<String, Serializable> goParam;

    private PlatformLoginListAdapter adapter;

    private Button aboutBtn; // 关于
    private ListView loginList; // 平台登陆列表
    private Class<?> goToActivityClass; // 启动的页面
    private Button loginRegBtn; // 注册按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(loginActSets == null) {
            loginActSets = new HashSet<PlatformLoginListActivity>();
        }
        // Earlier instances are finished before this one is added, so the new screen never
        // finishes itself here.
        PlatformLoginListActivity.finishAll();
        loginActSets.add(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be missing, in which case null is passed to the adapter and the
            // register button forwards nothing.
            goToActivityClass = (Class<?>) intent.getSerializableExtra("tag");
            goParam = (HashMap<String, Serializable>) intent.getSerializableExtra("goParam");
        }

        adapter = new PlatformLoginListAdapter(this, PlatFormResourceConstant.getMCResourceConstant().getLoginModelList(),goToActivityClass,goParam);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_user_login_platform_activity"));

        aboutBtn = (Button) findViewById(resource.getViewId("mc_forum_about"));
        loginList = (ListView) findViewById(resource.getViewId("mc_forum_login_list"));
        loginRegBtn = (Button) findViewById(resource.getViewId("mc_forum_login_regist_btn"));
    }

    @Override
    protected void initWidgetActions() {
        loginList.setAdapter(adapter);

        aboutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* 关于 */
                Intent intent = new Intent(PlatformLoginListActivity.this, AboutActivity.class);
                PlatformLoginListActivity.this.startActivity(intent);
            }
        });


        loginRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlatformLoginListActivity.this, LoginActivity.class);
                // The target and its parameters are forwarded only when a target class was given,
                // so LoginActivity gets both extras or neither.
                if (goToActivityClass != null) {
                    intent.putExtra("tag", goToActivityClass);
                    intent.putExtra("goParam", goParam);
                }
                PlatformLoginListActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the entry keeps a later finishAll from calling finish on an instance that is
        // already destroyed.
        loginActSets.remove(this);
    }

    /**
     * Needs loginActSets to exist, which is only true after at least one onCreate has run; finish
     * is requested on every tracked instance.
     */
    public static void finishAll() {
        for (PlatformLoginListActivity act : loginActSets) {
            act.finish();
        }
    }
}
