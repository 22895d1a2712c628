/*
 * Base for the app's fragments. onCreate caches the host activity, the application, an inflater,
 * resources, a handler and one reusable toast. onCreateView then runs initData, initViews and
 * initWidgetActions in that order. Subclasses register background tasks with addAsyncTask, and
 * onDestroyView cancels and forgets those tasks and releases any ad view and tagged ads.
 */
package com.pelmevex.activity.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.AutogenAdConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.ad.android.ui.widget.manager.AdManager;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment implements IntentConstant, FinalConstant, AutogenAdConstant {

    /**
     * Set in onCreate to the simple name of the runtime subclass and used as the log tag.
     */
    protected String FRAGMENT_TAG;
    // handler
    protected Handler mHandler;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected AutogenApplication application;
    protected MCResource mcResource;
    /**
     * Created lazily by addAsyncTask, so it stays null until the first task is added.
     */
    protected List<AsyncTask<?, ?, ?>> loadDataAsyncTasks;
    /**
     * Both stay null unless a subclass sets them; onDestroyView only releases the ones that are
     * non-null.
     */
    protected AdView adView = null;
    protected String adTag = null;
    protected Toast toast;

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Requires the host application to be an AutogenApplication, otherwise this cast throws.
        application = (AutogenApplication) activity.getApplication();
        //设置日志TAG
        FRAGMENT_TAG = getClass().getSimpleName();
        // 初始化handler
        mHandler = new Handler();
        // 初始化渲染器
        inflater = LayoutInflater.from(activity);
        mcResource = MCResource.getInstance(activity);
        // 初始化Toast
        toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // initData runs before any view exists so subclasses can read their arguments first.
        // initWidgetActions runs last so the widgets it wires up have already been built.
        initData();
        View view = initViews(inflater, container, savedInstanceState);
        initWidgetActions();
        return view;
    }

    /**
     * 装载数据，用于UI初始化
     */
    protected abstract void initData();

    /**
     * 列表数据绑定，用于UI
     *
     * @return
     */
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Widget控制
     */
    protected abstract void initWidgetActions();

    /**
     * 消息显示
     *
     * @param message
     */
    public void showMessage(String message) {
        toast.setText(message);
        toast.show();
    }

    /**
     * 清除异步执行列表
     */
    protected void clearAsyncTask() {
        if (loadDataAsyncTasks != null) {
            int loadDataSize = loadDataAsyncTasks.size();
            for (int i = 0; i < loadDataSize; i++) {
                // cancel(true) also allows a running task's thread to be interrupted.
                loadDataAsyncTasks.get(i).cancel(true);
            }
            // Emptying the list keeps the cancelled tasks out of the next cleanup pass when views
            // are recreated and new tasks are added.
            loadDataAsyncTasks.clear();
        }
    }

    /**
     * 添加异步执行事件
     *
     * @param asyncTask
     */
    protected void addAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
        if (loadDataAsyncTasks == null) {
            loadDataAsyncTasks = new ArrayList<AsyncTask<?, ?, ?>>();
        }
        loadDataAsyncTasks.add(asyncTask);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MCLogUtil.i(FRAGMENT_TAG, "onDestroyView");
        clearAsyncTask();

        if (adView != null) {
            adView.free();
        }
        if (adTag != null) { 
            AdManager.getInstance().recyclAdByTag(adTag);
        }
    }

}
