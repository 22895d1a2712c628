/*
 * Builds one row view for a single report, showing the reporter's nick name, the reason and the
 * formatted report time from the InformantModel given to the constructor. The layout is inflated
 * and filled once during construction, so later changes to the model are not shown; callers place
 * the view returned by getView into their own container.
 */
package com.brasanix.base.android.ui.activity.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.InformantModel;
import com.brasanix.forum.android.util.DateUtil;

public class MCReportTopicManageBar {
	private MCResource resource;
	private LayoutInflater layoutInflater;
	private View view;
	private TextView nickNameText;
	private TextView reasonText;
	private TextView reportTime;
	private InformantModel informantModel;
	private ImageView lineImageView;

	public MCReportTopicManageBar(LayoutInflater layoutInflater,
			MCResource resource, InformantModel informantModel) {
		this.layoutInflater = layoutInflater;
		this.resource = resource;
		this.informantModel = informantModel;
		initViews();
	}

	/**
	 * Inflates with a null parent, so the view gets no layout params until the caller attaches it;
	 * each child is found by an id that MCResource resolves from its name.
	 */
	private void initViews() {
		view = layoutInflater.inflate(resource
				.getLayoutId("mc_forum_report_topic_manage_view"), null);
		nickNameText = (TextView) view.findViewById(resource
				.getViewId("mc_forum_nick_name_text"));
		reasonText = (TextView) view.findViewById(resource
				.getViewId("mc_forum_reason_text"));
		reportTime = (TextView) view.findViewById(resource
				.getViewId("mc_forum_report_topic_time_text"));
		lineImageView = (ImageView) view
				.findViewById(resource.getViewId("mc_forum_line"));

		nickNameText.setText(informantModel.getNickName());
		reasonText.setText(informantModel.getReason());
		reportTime.setText(DateUtil.getFormatTime(informantModel
				.getReportTime()));
	}

	/**
	 * GONE, not INVISIBLE, so the line image takes no space in the row.
	 */
	public void hideLine() {
		lineImageView.setVisibility(View.GONE);
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// ------------------------------------getting &setting method ----------------//

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
