/*
 * Shows the detail page for one info topic: a list whose header carries the source, title, time
 * and an ad, and whose rows are the post's content blocks. The topic arrives in the fragment
 * bundle during initData, and initViews fills the header from it. Shortly after setup an AsyncTask
 * fetches the post from the application data cache or, failing that, from InfoService. On success
 * the adapter is refilled and a source-dependent footer is added. On failure the loading text
 * offers tap-to-retry.
 */
package com.pelmevex.info.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.android.info.model.InfoPostContentModel;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.InfoServiceImpl;
import com.pelmevex.info.activity.fragment.adapter.InfoDetail1FragmentAdapter;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.WebViewActivity;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoDetail1Fragment extends BaseDetailFragment {

    private ListView mListView;
    private TextView infoDetailSourceText;
    private TextView infoDetailTitleText;
    private TextView infoDetailSourceTimeText;
    private TextView infoDetailLoadingText;
    
    private InfoService infoService;
    /**
     * Starts null, becomes an empty list in initData so the adapter has rows to bind before
     * loading, and is replaced by the loaded list on success.
     */
    private List<InfoPostContentModel> infoPostContentList = null;
    private InfoDetail1FragmentAdapter infoDetail1FragmentAdapter;
    /**
     * Read from the bundle key "infoTopicModel"; initViews and the load task dereference it, so
     * the bundle must carry it.
     */
    private InfoTopicModel infoTopicModel;
    

    @Override
    protected void initData() {
        super.initData();
        
        if (bundle != null) {
           infoTopicModel = (InfoTopicModel) bundle.getSerializable("infoTopicModel");
        }
        
        // Built from the hosting activity, so initData must run after the fragment has its
        // activity.
        infoService = new InfoServiceImpl(activity);
        infoPostContentList = new ArrayList<InfoPostContentModel>();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(mcResource.getLayoutId("info_detail1_fragment"), container, false);
        mListView = (ListView) view.findViewById(mcResource.getViewId("mc_forum_detail_content"));
        
        // Inflated without a parent because it is attached later through addHeaderView rather than
        // added to a layout.
        RelativeLayout header = (RelativeLayout) inflater.inflate(mcResource.getLayoutId("info_detail1_fragment_header"), null);
        
        infoDetailSourceText = (TextView) header.findViewById(mcResource.getViewId("info_detail_source_text"));
        
        infoDetailTitleText = (TextView) header.findViewById(mcResource.getViewId("info_detail_title_text"));
        
        adView = (AdView) header.findViewById(mcResource.getViewId("ad_view"));
        adView.showAd(AD_INFO_DETAIL_TOP);
        
        infoDetailSourceTimeText = (TextView) header.findViewById(mcResource.getViewId("info_detail_source_time_text"));
        
        infoDetailLoadingText = (TextView) header.findViewById(mcResource.getViewId("info_detail_loading_text"));
        
        View infoDetailTitleLine = header.findViewById(mcResource.getViewId("info_detail_title_line"));
        
        // When no board matches the topic's board id, the source label is hidden, though the
        // switch below still sets a fallback text on it.
        BoardModel boardModel = getBoardModel(infoTopicModel.getBoardId());
        if (boardModel == null) {
            infoDetailSourceText.setVisibility(View.GONE);
        }
        
        // source type 1 and 2 are laid out differently
        switch (infoTopicModel.getSourceType()) {
            // Fills the header from the topic model as a placeholder; after loading, the title and
            // source time are overwritten with the post model's values.
            case 1:
                infoDetailSourceText.setText(boardModel == null ? mcResource.getString("mc_forum_recommend_title") : boardModel.getBoardName());
                infoDetailTitleText.setText(infoTopicModel.getTitle());
                infoDetailSourceTimeText.setText(MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_info_detail_source"), new String[] { "" + MCDateUtil.convertTime(activity, infoTopicModel.getCreateTime(), mcResource), "" + infoTopicModel.getSourceName() }, activity));
                break;
            // The title, its divider and the time line are hidden here because, for this source
            // type, the time and source name are shown in a footer after loading. Source types
            // other than 1 and 2 keep the layout's defaults.
            case 2:
                infoDetailSourceText.setText(boardModel == null ? mcResource.getString("mc_forum_recommend_title") : infoTopicModel.getSourceName());
                infoDetailTitleText.setVisibility(View.GONE);
                infoDetailTitleLine.setVisibility(View.GONE);
                infoDetailSourceTimeText.setVisibility(View.GONE);
                break;
        }
        
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        mListView.addHeaderView(header);
        infoDetail1FragmentAdapter = new InfoDetail1FragmentAdapter(activity, infoPostContentList);
        mListView.setAdapter(infoDetail1FragmentAdapter);

        return view;
    }

    @Override
    protected void initWidgetActions() {
        // Loading is posted to mHandler with a 100 ms delay, so it starts after the view setup has
        // returned rather than inside it.
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                loadContentData();
            }
        }, 100);
    }
    
    /**
     * Each call builds a new task because an AsyncTask instance can execute only once. This is
     * also the retry entry point.
     */
    public void loadContentData() {
        LoadContentDataAsyncTask loadDataAsyncTask = new LoadContentDataAsyncTask(activity, infoTopicModel);
        addAsyncTask(loadDataAsyncTask);
        loadDataAsyncTask.execute();
    }
    
    /**
     * A failure turns the loading text into a retry button; each failure sets a new listener that
     * replaces the previous one.
     */
    private void loadContentFail() {
        infoDetailLoadingText.setText(mcResource.getString("mc_forum_loading_fail"));
        infoDetailLoadingText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                loadContentData(); 
            }
        });
    }
    
    private class LoadContentDataAsyncTask extends AsyncTask<Void, Void, InfoPostModel> {
        
        private InfoTopicModel infoTopicModel;
        
        /**
         * The topic is held by the task itself, so the background work uses the topic given when
         * the task was made.
         */
        public LoadContentDataAsyncTask(Context context, InfoTopicModel infoTopicModel) {
            this.infoTopicModel = infoTopicModel;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On a retry this resets the failure message to the loading message; the view is still
            // visible because only success hides it.
            infoDetailLoadingText.setText(mcResource.getString("mc_forum_loading_content"));
        }
        
        @Override
        protected InfoPostModel doInBackground(Void... params) {
            // The cache lookup, keyed by board id and topic id, comes first; the service is called
            // only when it returns null.
            InfoPostModel infoPostModel = application.getAutogenDataCache().getInfoPostModel(infoTopicModel.getBoardId(), infoTopicModel.getTopicId());
            if (infoPostModel == null) {
                infoPostModel = infoService.getInfoPostList(infoTopicModel.getBoardId(), infoTopicModel.getTopicId());
            }
            return infoPostModel;
        }
        
        @Override
        protected void onPostExecute(InfoPostModel infoPostModel) {
            // A null result means neither the cache nor the service produced a post.
            if (infoPostModel == null) {
                loadContentFail();
                return;
            }
            // An empty error code marks success; a non-empty one skips to the else branch.
            if(StringUtil.isEmpty(infoPostModel.getErrorCode())) {
                // A post with a null content list counts as a failed load, not as an empty page.
                if (infoPostModel.getInfoPostContentList() == null) {
                    loadContentFail();
                    return;
                }
                
                infoDetailLoadingText.setVisibility(View.GONE);
                
                // Stores the post so a later load of the same topic is answered by the cache
                // lookup in doInBackground.
                application.getAutogenDataCache().setInfoPostMaps(infoPostModel);
                onDetailFragmentSelectedListener.onSelected();
                
                infoPostContentList = infoPostModel.getInfoPostContentList();
                
                infoDetail1FragmentAdapter.setInfoPostContentList(infoPostContentList);
                infoDetail1FragmentAdapter.setInfoPostModel(infoPostModel);
                infoDetail1FragmentAdapter.notifyDataSetChanged();
                
                // Footers are added only here, after the content arrives, so they sit below the
                // loaded rows.
                switch (infoTopicModel.getSourceType()) {
                    case 1:
                        // The source-link footer appears only when the post has a non-empty link.
                        // Its button opens WebViewActivity with the link passed as the
                        // "webViewUrl" extra.
                        if (!StringUtil.isEmpty(infoPostModel.getLink())) {
                            LinearLayout linkLayout = (LinearLayout) inflater.inflate(mcResource.getLayoutId("info_detail1_fragment_footer_source"), null);
                            Button linkBtn = (Button) linkLayout.findViewById(mcResource.getViewId("info_detail_source_link_btn"));
                            linkBtn.setOnClickListener(new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("webViewUrl", infoPostModel.getLink());
                                    startActivity(intent);
                                }
                            });
                            mListView.addFooterView(linkLayout);
                        }
                        // Replaces the placeholder title and time taken from the topic model with
                        // the loaded post's values, formatted as in initViews.
                        infoDetailTitleText.setText(infoPostModel.getTitle());
                        infoDetailSourceTimeText.setText(MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_info_detail_source"), new String[] { "" + MCDateUtil.convertTime(activity, infoPostModel.getCreateTime(), mcResource), "" + infoPostModel.getSourceName() }, activity));
                        break;
                    case 2:
                        // For type 2 the time and source name, hidden from the header in
                        // initViews, go into a text footer instead.
                        TextView footer = (TextView) inflater.inflate(mcResource.getLayoutId("info_detail1_fragment_footer"), null);
                        footer.setText(MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_info_detail_source"), new String[] { "" + MCDateUtil.convertTime(activity, infoPostModel.getCreateTime(), mcResource), "" + infoPostModel.getSourceName() }, activity));
                        mListView.addFooterView(footer);
                        // The header source label takes the post's source name; if initViews hid
                        // the label because no board matched, it stays hidden.
                        infoDetailSourceText.setText(infoPostModel.getSourceName());
                        break;
                }
            } else {
                // In the error-code branch the loading text shows the converted message. No retry
                // listener is attached here, so tapping retries only if an earlier failure set
                // one.
                infoDetailLoadingText.setText(MCForumErrorUtil.convertErrorCode(activity, infoPostModel.getErrorCode()));
            }
        } 
    }
}
