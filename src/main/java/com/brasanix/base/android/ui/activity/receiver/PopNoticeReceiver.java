/*
 * Shows a pop-up notice whose content, optional link, kind and version come in a serialized
 * PopNoticeModel carried by a broadcast. The constructor inflates the dialog layout once and keeps
 * its text views. onReceive fills those views from the model. For the package-specific notify
 * action, it also compares the notice version with the installed version code to decide whether to
 * call showDialog. showDialog reuses that same inflated view each time, and only when the notice
 * has a URL does it add a button that opens the link in a viewer.
 */
package com.brasanix.base.android.ui.activity.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.PopNoticeModel;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

public class PopNoticeReceiver extends BroadcastReceiver implements MCConstant {

    /**
     * Holds the installed app's version code, read on each matching broadcast. If the lookup
     * fails, it keeps its last value, which is 0 before any successful read.
     */
    private int currentVersionCode;
    private Intent intent;
    /**
     * The most recently received notice; showDialog and its click listener read this field rather
     * than a parameter.
     */
    private PopNoticeModel popNoticeModel;
    private LayoutInflater inflater;

    private TextView popNoticeContentText;
    private TextView popNoticeUrlText;
    private TextView newVersionText;
    private MCResource resource;

    private View view;

    public PopNoticeReceiver(Context context) {
        initView(context);
    }

    /**
     * Looks up the layout and view ids by name through MCResource and inflates without a parent,
     * so the view can later be attached to a dialog.
     */
    private void initView(Context context) {

        inflater = LayoutInflater.from(context);
        view = inflater.inflate(MCResource.getInstance(context).getLayoutId(
                "mc_forum_pop_notice_dialog"), null);
        resource = MCResource.getInstance(context);
        popNoticeContentText = (TextView) view.findViewById(resource
                .getViewId("mc_forum_pop_notice_content"));
        popNoticeUrlText = (TextView) view.findViewById(resource
                .getViewId("mc_forum_pop_notice_url"));

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        MCLogUtil.d("PopNoticeReceiver", intent.getAction() + "");
        popNoticeModel = (PopNoticeModel) intent
                .getSerializableExtra("returnPopNoticeModel");
        if (popNoticeModel != null) {
            // An empty URL hides the link text so the dialog shows only the content.
            if (StringUtil.isEmpty(popNoticeModel.getUrl()))
                popNoticeUrlText.setVisibility(View.GONE);

            popNoticeContentText.setText(popNoticeModel.getContent());
            popNoticeUrlText.setText(popNoticeModel.getUrl());
            String action = intent.getAction();
            // The expected action is built from the running package name, so only this app's
            // notify broadcast triggers the version check and dialog.
            if ((context.getPackageName() + ".forum.service.pop.notice.notify")
                    .equals(action)) {
                PackageManager manager = context.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(
                            context.getPackageName(), 0);
                    currentVersionCode = info.versionCode;
                    MCLogUtil.d("popNotice", "currentVersionCode-->"
                            + currentVersionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Type 2 shows only when the notice version is newer, e.g. notice version 12
                // against installed 10 shows, and 10 against 10 does not.
                if (popNoticeModel.getType() == 2) { // type： 1 opennotice,2
                    // versionnotice
                    if (popNoticeModel.getVersion() > currentVersionCode) {
                        showDialog(context);
                    }
                } else if (popNoticeModel.getType() == 1) {
                    // Type 1 shows when its version is 0, meaning every version, or when it
                    // exactly equals the installed version code; any other type shows nothing.
                    if (popNoticeModel.getVersion() == 0) {
                        showDialog(context);
                    } else if (popNoticeModel.getVersion() == currentVersionCode) {
                        showDialog(context);
                    }
                }
            }
        }
    }

    public void showDialog(final Context context) {
        // The same view may still be attached to an earlier dialog, and a view with a parent
        // cannot be given to a new dialog, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (StringUtil.isEmpty(popNoticeModel.getUrl())) {
            new AlertDialog.Builder(context)
                    .setTitle(
                            MCResource.getInstance(context).getString(
                                    "mc_forum_pop_notice"))
                    .setView(view)
                    .setPositiveButton(
                            resource.getStringId("mc_forum_dialog_confirm"),
                            null).show();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(
                            MCResource.getInstance(context).getString(
                                    "mc_forum_pop_notice"))
                    .setView(view)
                    .setPositiveButton(
                            resource.getStringId("mc_forum_dialog_confirm"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    String url = popNoticeModel.getUrl();
                                    if (!url.contains("http")) {
                                        url = "http://" + url;
                                    }
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    context.startActivity(intent);
                                }
                            })
                    .setNegativeButton(
                            resource.getStringId("mc_forum_dialog_cancel"),
                            null).show();
        }
    }
}
