/*
 * Shows a popup menu of publish choices (topic, poll and, for admins only, announcement) and keeps
 * an optional anchor button's selected state in step with the dialog. The layout and click
 * handlers are set up in onCreate. Each choice closes the dialog first, then starts the matching
 * publishing activity only if LoginInterceptor.doInterceptor returns true.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brasanix.base.android.ui.activity.PublishAnnounceActivity;
import com.brasanix.base.android.ui.activity.PublishPollTopicActivity;
import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

public class McPublishMenuDialog extends Dialog {

	public static final int HOME_PUBLIC_TOPIC = 1;

	public static final int HOME_PUBLIC_POLL = 2;

	public static final int HOME_PUBLIC_ANNO = 3;

	private MCResource mcResource;

	private View publishBtn;

	private LinearLayout topicBox;

	private LinearLayout pollBox;

	private LinearLayout annBox;

	private Context context;

	public McPublishMenuDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * btn may be null; when present, its selected state follows show and dismiss.
	 */
	public McPublishMenuDialog(Context context, int theme, View btn) {
		super(context, theme);
		this.context = context;
		this.publishBtn = btn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are resolved here rather than in a constructor, so mcResource and the boxes
		// stay null until onCreate has run.
		mcResource = MCResource.getInstance(context);
		setContentView(mcResource.getLayoutId("mc_forum_publish_dialog"));
		topicBox = (LinearLayout) findViewById(mcResource
				.getViewId("mc_forum_home_public_topic_box"));
		pollBox = (LinearLayout) findViewById(mcResource
				.getViewId("mc_forum_home_public_poll_box"));
		annBox = (LinearLayout) findViewById(mcResource
				.getViewId("mc_forum_home_public_anno_box"));
		
		UserServiceImpl userService = new UserServiceImpl(context);
		// The announcement choice is visible only if currentUserIsAdmin returns true when the
		// dialog is created.
		if(userService.currentUserIsAdmin()){
			annBox.setVisibility(View.VISIBLE);
		}else{
			annBox.setVisibility(View.GONE);
		}
		setCanceledOnTouchOutside(true);

		topicBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first also clears the anchor's selected state through the dismiss
				// override below.
				dismiss();
				if (LoginInterceptor.doInterceptor(context, PublishTopicActivity.class, null)) {
					context.startActivity(new Intent(context,
							PublishTopicActivity.class));
				}
			}
		});

		pollBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (LoginInterceptor.doInterceptor(context, PublishPollTopicActivity.class, null)) {
					context.startActivity(new Intent(context,
							PublishPollTopicActivity.class));
				}
			}
		});

		annBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (LoginInterceptor.doInterceptor(context, PublishAnnounceActivity.class, null)) {
					context.startActivity(new Intent(context,
							PublishAnnounceActivity.class));
				}
			}
		});
	}

	/**
	 * The anchor is marked selected after the dialog appears and unmarked after it is dismissed,
	 * so it looks pressed while the menu is open.
	 */
	@Override
	public void show() {
		super.show();
		if (publishBtn != null) {
			publishBtn.setSelected(true);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (publishBtn != null) {
			publishBtn.setSelected(false);
		}
	}
}
