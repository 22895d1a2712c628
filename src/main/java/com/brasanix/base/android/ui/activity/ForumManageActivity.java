/*
 * Moderation menu screen. initViews inflates the layout and binds a back button and six text
 * entries. initWidgetActions needs those fields set, and gives each entry a click that opens its
 * management activity. Two entries pass fixed extras: the banned-users entry sends boardId 0 with
 * bannedType 4, and the shielded-users entry sends boardId 0 with shieldedType 1.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ForumManageActivity extends BaseActivity {

  private Button backBtn;

  private TextView moderatorManager;

  private TextView reportUserManage;

  private TextView bannedUserManage;

  private TextView shieldedUserManage;

  private TextView announceApplyManage;

  private TextView reportTopicManage;

  /**
   * There is no data to load here; the screen only navigates.
   */
  @Override
  protected void initData() {

  }

  /**
   * Must run before initWidgetActions, which dereferences every field assigned here.
   */
  @Override
  protected void initViews() {
    setContentView(resource
        .getLayoutId("mc_forum_manage_activity"));
    backBtn = (Button) this.findViewById(resource.getViewId("mc_forum_back_btn"));
    moderatorManager = (TextView) this.findViewById(resource
        .getViewId("mc_forum_board_manage_text"));
    reportTopicManage = (TextView) this.findViewById(resource
        .getViewId("mc_forum_report_topic_manage_text"));
    bannedUserManage = (TextView) this.findViewById(resource
        .getViewId("mc_forum_banned_user_manage_text"));
    shieldedUserManage = (TextView) this.findViewById(resource
        .getViewId("mc_forum_shielded_user_manage_text"));
    reportUserManage = (TextView) this.findViewById(resource
        .getViewId("mc_forum_report_user_manage_text"));
    announceApplyManage = (TextView) this.findViewById(resource
        .getViewId("mc_forum_announce_text"));
  }

  @Override
  protected void initWidgetActions() {
    backBtn.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        // back() comes from the base class.
        back();
      }

    });

    moderatorManager.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
    	  // Each entry starts a new activity without finishing this one, so pressing back returns
    	  // to this menu.
    	  Intent intent = new Intent(ForumManageActivity.this, ModeratorManageActivity.class);
          startActivity(intent);
      }
    });
    
    reportUserManage.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
          Intent intent = new Intent(ForumManageActivity.this, ReportUserManageActivity.class);
          startActivity(intent);
      }
    });
    
    reportTopicManage.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
          Intent intent = new Intent(ForumManageActivity.this, ReportTopicManageActivity.class);
          startActivity(intent);
      }
    });
    
    bannedUserManage.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
    	  Intent intent = new Intent(ForumManageActivity.this, BannedManageActivity.class);
          // boardId is put as the long literal 0L, so the extra is stored as a long and has to be
          // read back as a long.
          intent.putExtra("boardId", 0L);
          intent.putExtra("bannedType", 4);
          startActivity(intent);
      }
    });
    
    shieldedUserManage.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
    	  Intent intent = new Intent(ForumManageActivity.this, ShieldedManageActivity.class);
          // Uses the same board id of 0 as the banned entry, with shieldedType 1 as its fixed type
          // value.
          intent.putExtra("boardId", 0L);
          intent.putExtra("shieldedType", 1);
          startActivity(intent);
      }
    });
    
    announceApplyManage.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
    	  Intent intent = new Intent(ForumManageActivity.this, AnnounceApplyManageActivity.class);
          startActivity(intent);
      }
    });

  }

}
