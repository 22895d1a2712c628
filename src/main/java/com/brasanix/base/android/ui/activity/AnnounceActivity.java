/*
 * Loads and shows one announcement. initData reads announceId and boardId from the launching
 * Intent and picks the title-bar text by whether boardId is 0. onCreate calls onRefresh after
 * super.onCreate, which cancels any running ObtainAnnounceDetailTask and starts a new one with
 * boardId and announceId. The task fetches an AnnoModel from PostsService on a worker thread.
 * onPostExecute then either toasts an error code, toasts a no-data message, or fills the author,
 * title, start date and a PostsDetailAdapter list and reveals the detail layout. The loaded model
 * stays in annoModel, which the share button reads to build its text.
 */
package com.brasanix.base.android.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.PostsDetailAdapter;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnounceActivity extends BaseActivity {
    
    public static final String TAG = "AnnounceActivity";
    
    private PostsService postsService;
    
    private TextView boardNameBtn;
    private Button backBtn;
    private Button shareAnnounceBtn;
    
    private ImageView annoAuthorIconImg;
    private ListView announceContentListView;
    private ImageView annoAuthorRoleImg;
    
    private TextView annoAuthorNameText;
    private TextView annoTitleText;
    private TextView annoStartDateText;
    
    private RelativeLayout showAnnounceDetailLayout;
    
    private AnnoModel annoModel;
    private List<TopicContentModel> annoContentList;
    
    private PostsDetailAdapter annoContentAdapter;

    private ArrayList<RichImageModel> richImageModelList;
    
    /**
     * Both default to 0 when the launching Intent lacks the extra.
     */
    private long announceId;
    private long boardId;
    
    //标题栏显示的公告标题
    private String boardName = "";
    
    private ObtainAnnounceDetailTask announceDetailTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This starts the first load as soon as creation finishes; onRefresh replaces any load
        // already running.
        onRefresh();
    }


    @Override
    protected void initData() {
        postsService = new PostsServiceImpl(this);
        // Whatever this extra holds is overwritten below in both branches, so the title always
        // comes from string resources.
        boardName = getIntent().getStringExtra("boardName");
        announceId = getIntent().getLongExtra("announceId", 0);
        boardId = getIntent().getLongExtra("boardId", 0);
        // A boardId of 0 selects the general announcement title; any other id selects the board
        // announcement title.
        if (boardId == 0)
        {
            boardName = getString(resource.getStringId("mc_forum_announce_detail"));
        }
        else
        {
            boardName = getString(resource.getStringId("mc_forum_board_announce_detail"));
        }
    }

    @Override
    protected void initViews() {
        
        setContentView(resource.getLayoutId("mc_forum_announce_list_activity"));
        
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        shareAnnounceBtn = (Button) findViewById(resource.getViewId("mc_forum_share_announce_btn"));
        boardNameBtn = (TextView) findViewById(resource.getViewId("mc_forum_board_name_btn"));
        
        annoAuthorIconImg = (ImageView) findViewById(resource.getViewId("mc_forum_announce_author_img"));
        annoAuthorRoleImg = (ImageView) findViewById(resource.getViewId("mc_forum_role_img"));
        announceContentListView = (ListView) findViewById(resource.getViewId("mc_forum_anno_content_list"));
        annoAuthorNameText = (TextView) findViewById(resource.getViewId("mc_forum_announce_author_text"));
        annoTitleText = (TextView) findViewById(resource.getViewId("mc_forum_announce_title_text"));
        annoStartDateText = (TextView) findViewById(resource.getViewId("mc_forum_announce_start_date_text"));

        showAnnounceDetailLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_show_announce_detail_layout"));
        
        boardNameBtn.setText(boardName);
        // Disabled so the title text cannot be tapped.
        boardNameBtn.setEnabled(false);
    }

    @Override
    protected void initWidgetActions() {
        
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
            }
        });
        
        shareAnnounceBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                String shareContent;
                // Does nothing until annoModel is loaded with at least one content item. Text over
                // 70 chars is cut, so 100 chars becomes the first 70.
                if (annoModel == null || annoModel.getTopicContentList() == null || annoModel.getTopicContentList().isEmpty()) {
                    return;
                }
                // Only the first content item's text is shared; at exactly 70 characters it is
                // used whole.
                if(annoModel.getTopicContentList().get(0).getInfor().length() <= MCConstant.SHARE_CONTENT_LENGTH){
                    shareContent = annoModel.getTopicContentList().get(0).getInfor();
                }else{
                    shareContent = annoModel.getTopicContentList().get(0).getInfor().substring(0, MCConstant.SHARE_CONTENT_LENGTH);
                }
                
                // The title is wrapped in # marks on its own line, so title "Notice" and text "Hi"
                // give "#Notice#", a newline, then "Hi". The two empty strings fill the helper's
                // other arguments.
                MCForumLaunchShareHelper.shareContent("#" + annoModel.getTitle() + "#\n" + shareContent, "", "", AnnounceActivity.this);
            }
        });
    
    }
    
    public void onRefresh() {
        // Cancel first so only the newest task delivers a result, since a cancelled task skips
        // onPostExecute.
        if (announceDetailTask != null)
        {
            announceDetailTask.cancel(true);
        }
        announceDetailTask = new ObtainAnnounceDetailTask();
        // boardId comes first, matching params[0] in doInBackground.
        announceDetailTask.execute(boardId, announceId);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy keeps a late result from touching this activity's views.
        if (announceDetailTask != null)
        {
            announceDetailTask.cancel(true);
        }
    }
    
    private class ObtainAnnounceDetailTask extends AsyncTask<Long, Void, AnnoModel> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AnnoModel doInBackground(Long... params) {
            long boardId = params[0];
            long announceId = params[1];
            // This runs off the UI thread; its result, null or not, goes to onPostExecute.
            return postsService.getAnnoDetail(boardId, announceId);
        }

        @Override
        protected void onPostExecute(AnnoModel result) {
            if (result != null) {
                // A non-empty error code wins even on a non-null result. The error is toasted and
                // annoModel stays as it was, so sharing stays off if nothing loaded before.
                if(!StringUtil.isEmpty(result.getErrorCode())){
                    Toast.makeText(AnnounceActivity.this, MCForumErrorUtil.convertErrorCode(AnnounceActivity.this, result.getErrorCode()), Toast.LENGTH_SHORT).show();
                 }else{
                     annoModel = result;     
                     annoAuthorNameText.setText(annoModel.getAuthor());
                     annoTitleText.setText(annoModel.getTitle());
                     
                     // The icon is always the default head image and the role badge is always
                     // hidden, whatever the model holds.
                     annoAuthorIconImg.setBackgroundResource(resource.getDrawableId("mc_forum_head"));
                     annoAuthorRoleImg.setVisibility(View.GONE);
                     
                     // A start date of 0 or less leaves the date text as the layout set it.
                     if(annoModel.getAnnoStartDate() > 0){
                         annoStartDateText.setText(DateUtil.getFormatTime(annoModel.getAnnoStartDate()));
                     }
                     
                     annoContentList = annoModel.getTopicContentList();
                     annoContentAdapter= new PostsDetailAdapter(
                             AnnounceActivity.this,  
                             annoContentList, 
                             mHandler,
                             richImageModelList,
                             asyncTaskLoaderImage);
                     announceContentListView.setAdapter(annoContentAdapter);
                     // The detail layout is revealed only here, so after an error or a null result
                     // it keeps its layout visibility.
                     showAnnounceDetailLayout.setVisibility(View.VISIBLE);
                 }       
            } else {
                // A null result only toasts; annoModel and the views keep their previous state.
                Toast.makeText(AnnounceActivity.this, getString(resource.getStringId("mc_forum_no_data")), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
