/*
 * Base for list adapters. It gathers the helpers derived from a context into protected fields for
 * subclasses: the inflater, resources, MCResource, a Handler and the app object. ADAPTER_TAG holds
 * the simple name of the concrete subclass, for example "FooAdapter".
 */
package com.pelmevex.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.constant.AutogenAdConstant;
import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.forum.android.util.MCResource;

public abstract class BaseAutogenAdapter extends BaseAdapter implements MCConstant, IntentConstant,
        FinalConstant, ConfigConstant, AutogenAdConstant {

    protected LayoutInflater inflater;
    protected Context context;
    protected Resources resources;
    protected MCResource mcResource;

    protected AutogenApplication application;
    protected Handler mHandler;

    protected String ADAPTER_TAG;

    protected String adTag = null;

    public BaseAutogenAdapter(Context context) {

        this.mcResource = MCResource.getInstance(context);
        this.ADAPTER_TAG = this.getClass().getSimpleName();

        // Handler() binds to the constructing thread's looper, so the adapter must be built on a
        // thread that has one, such as the UI thread.
        mHandler = new Handler();

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();

        // The context must be an Activity whose application is an AutogenApplication; anything
        // else fails with a ClassCastException here.
        this.application = ((AutogenApplication) ((Activity) this.context).getApplication());

    }

}
