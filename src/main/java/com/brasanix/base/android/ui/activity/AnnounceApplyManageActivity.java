/*
 * Moderator screen that lists announcement applications page by page from AnnounceService and lets
 * each one be passed or rejected. Pulling down loads page 1 and resets the list. The bottom
 * refresh loads currentPage + 1 and appends only ids not yet shown. Each decision is sent through
 * an AnnounceAsyncTask. On success it is recorded in verifiedMap, so the adapter swaps that row's
 * buttons for a passed or rejected label. Only one list task runs at a time, and onDestroy cancels
 * the list task and every verify task.
 */
package com.brasanix.base.android.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.holder.AnnounceAdapterHolder;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.AnnounceAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCFaceUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.service.AnnounceService;
import com.brasanix.forum.android.service.impl.AnnounceServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.DateUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Announcements waiting for approval: each row shows the applicant, the board, the title and the
 * text with a pass and a reject button; once decided the row shows the decision instead.
 */
public class AnnounceApplyManageActivity extends BaseActivity implements MCConstant {

    /**
     * The verify action passed to AnnounceAsyncTask and the value recorded in verifiedMap.
     */
    private static final int VERIFY_PASS = 1;
    private static final int VERIFY_NO_PASS = 0;

    private Button backBtn;
    private PullToRefreshListView pullToRefreshListView;
    private AnnounceApplyAdapter applyAdapter;
    private AnnounceService announceService;
    private List<AnnoModel> annoList;
    /** The decision taken on this screen for an announcement id: VERIFY_PASS or VERIFY_NO_PASS. */
    private Map<Long, Integer> verifiedMap;
    /**
     * Every verify task started on this screen, kept so onDestroy can cancel them.
     */
    private List<AnnounceAsyncTask> verifyTasks;
    /**
     * The last page that loaded successfully. A failed load leaves it unchanged, so the next
     * bottom refresh asks for the same page again.
     */
    private int currentPage = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private ObtainApplyListTask obtainApplyListTask;

    @Override
    protected void initData() {
        announceService = new AnnounceServiceImpl(this);
        annoList = new ArrayList<AnnoModel>();
        verifiedMap = new HashMap<Long, Integer>();
        verifyTasks = new ArrayList<AnnounceAsyncTask>();
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_apply_announce_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        pullToRefreshListView = (PullToRefreshListView) findViewById(resource.getViewId("mc_forum_lv"));
        applyAdapter = new AnnounceApplyAdapter();
        pullToRefreshListView.setAdapter(applyAdapter);
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                loadPage(currentPage + 1);
            }
        });
        // Called only after both listeners are set, so the first load goes through them.
        pullToRefreshListView.onRefresh();
    }

    private void loadPage(int page) {
        // A new request cancels an unfinished one. A cancelled AsyncTask skips onPostExecute, so
        // an older page's late reply cannot overwrite the list.
        if (obtainApplyListTask != null && obtainApplyListTask.getStatus() != AsyncTask.Status.FINISHED) {
            obtainApplyListTask.cancel(true);
        }
        obtainApplyListTask = new ObtainApplyListTask();
        obtainApplyListTask.execute(page);
    }

    private void verify(final AnnoModel anno, final int verify, final AnnounceAdapterHolder holder) {
        // Both buttons stay disabled while the task runs. On failure, notifyDataSetChanged makes
        // bind enable them again.
        holder.getPassBtn().setEnabled(false);
        holder.getNoPassBtn().setEnabled(false);
        AnnounceAsyncTask task = new AnnounceAsyncTask(this, verify, (int) anno.getAnnoId());
        task.setTaskExecuteDelegate(new TaskExecuteDelegate() {

            @Override
            public void executeSuccess() {
                // The decision must be in verifiedMap before notifyDataSetChanged, so bind hides
                // this row's buttons and shows the matching label.
                verifiedMap.put(anno.getAnnoId(), verify);
                warnMessageById(verify == VERIFY_PASS ? "mc_forum_announce_pass_succ" : "mc_forum_announce_no_pass_succ");
                applyAdapter.notifyDataSetChanged();
            }

            @Override
            public void executeFail() {
                applyAdapter.notifyDataSetChanged();
            }
        });
        verifyTasks.add(task);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled tasks do not run onPostExecute, so no result reaches the destroyed screen's
        // views.
        if (obtainApplyListTask != null) {
            obtainApplyListTask.cancel(true);
        }
        for (AnnounceAsyncTask task : verifyTasks) {
            task.cancel(true);
        }
    }

    private class ObtainApplyListTask extends AsyncTask<Integer, Void, List<AnnoModel>> {

        private int page;

        @Override
        protected List<AnnoModel> doInBackground(Integer... params) {
            // The page is stored on the task so onPostExecute knows which page the result belongs
            // to.
            page = params[0];
            return announceService.getAnnoApplyList(page, pageSize);
        }

        @Override
        protected void onPostExecute(List<AnnoModel> result) {
            // Only a page-1 load comes from the pull-down, so only it needs the top indicator
            // completed.
            if (page == 1) {
                pullToRefreshListView.onRefreshComplete();
            }
            // A load fails when the result is null or its first item carries an error code. An
            // empty list is a success with no rows.
            if (result == null || (!result.isEmpty() && !StringUtil.isEmpty(result.get(0).getErrorCode()))) {
                String message = result == null ? resource.getString("mc_forum_loading_fail")
                        : MCForumErrorUtil.convertErrorCode(AnnounceApplyManageActivity.this, result.get(0).getErrorCode());
                warnMessageByStr(message);
                // With no rows on screen the footer gets the empty state, otherwise it gets the
                // error state with the message.
                if (annoList.isEmpty()) {
                    pullToRefreshListView.onBottomRefreshComplete(2);
                } else {
                    pullToRefreshListView.onBottomRefreshComplete(5, message);
                }
                return;
            }
            // currentPage advances only here, after a successful result.
            currentPage = page;
            if (page == 1) {
                annoList.clear();
                // A fresh first page also drops earlier decisions, so a row returned again shows
                // its buttons.
                verifiedMap.clear();
            }
            for (AnnoModel anno : result) {
                // On later pages an id already in the list is skipped, so an entry that appears on
                // two pages is shown once. Page 1 is taken whole because the list was just
                // cleared.
                if (page == 1 || !isShown(anno)) {
                    annoList.add(anno);
                }
            }
            applyAdapter.notifyDataSetChanged();
            // The more-pages flag is read from the last item of the page. An empty page means
            // there are no more.
            boolean hasNext = !result.isEmpty() && result.get(result.size() - 1).isHasNext();
            if (hasNext) {
                pullToRefreshListView.onBottomRefreshComplete(0);
            } else if (annoList.isEmpty()) {
                pullToRefreshListView.onBottomRefreshComplete(2, resource.getString("mc_forum_no_announce_apply"));
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }

        /**
         * Linear scan, so appending a page costs rows shown times page size id comparisons.
         */
        private boolean isShown(AnnoModel anno) {
            for (AnnoModel shown : annoList) {
                if (shown.getAnnoId() == anno.getAnnoId()) {
                    return true;
                }
            }
            return false;
        }
    }

    private class AnnounceApplyAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(AnnounceApplyManageActivity.this);

        @Override
        public int getCount() {
            return annoList.size();
        }

        @Override
        public Object getItem(int position) {
            return annoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The announcement id is also used as the row id.
            return annoList.get(position).getAnnoId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnnounceAdapterHolder holder;
            // A new row view is inflated, and its children are looked up once and kept in the
            // holder tag. The two label texts are set only here because they never change.
            if (convertView == null) {
                convertView = inflater.inflate(resource.getLayoutId("mc_forum_apply_announce_item"), parent, false);
                holder = new AnnounceAdapterHolder();
                holder.setUserIconImage((ImageView) convertView.findViewById(resource.getViewId("mc_forum_announce_author_img")));
                holder.setUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_announce_author_text")));
                holder.setAnnoTitleText((TextView) convertView.findViewById(resource.getViewId("mc_forum_announce_title_text")));
                holder.setStartTimeText((TextView) convertView.findViewById(resource.getViewId("mc_forum_announce_start_date_text")));
                holder.setAnnoContentLayout((LinearLayout) convertView.findViewById(resource.getViewId("mc_forum_announce_content_layout")));
                holder.setPassBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_announce_pass_btn")));
                holder.setNoPassBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_announce_no_pass_btn")));
                holder.setAlreadyText((TextView) convertView.findViewById(resource.getViewId("mc_forum_announce_already_pass_text")));
                holder.setNotPassText((TextView) convertView.findViewById(resource.getViewId("mc_forum_announce_not_pass_text")));
                holder.getAlreadyText().setText(resource.getString("mc_forum_announce_already_pass"));
                holder.getNotPassText().setText(resource.getString("mc_forum_announce_not_pass"));
                convertView.setTag(holder);
            } else {
                holder = (AnnounceAdapterHolder) convertView.getTag();
            }
            // Every field is bound again on each call, because a recycled view still holds the
            // previous row's data.
            bind(annoList.get(position), holder);
            return convertView;
        }

        private void bind(final AnnoModel anno, final AnnounceAdapterHolder holder) {
            holder.getUserNameText().setText(anno.getAuthor());
            holder.getAnnoTitleText().setText(anno.getTitle());
            // The board it is for, and when it starts.
            String date = anno.getAnnoStartDate() > 0 ? DateUtil.getFormatTime(anno.getAnnoStartDate()) : "";
            // Shows "board  date", or only the date when there is no board name. A start date of 0
            // or less gives an empty date.
            holder.getStartTimeText().setText(StringUtil.isEmpty(anno.getBoardName()) ? date
                    : anno.getBoardName() + "  " + date);

            LinearLayout contentLayout = holder.getAnnoContentLayout();
            // The content view is rebuilt on each bind, because a recycled row would otherwise
            // keep the previous announcement's text.
            contentLayout.removeAllViews();
            TextView contentText = new TextView(AnnounceApplyManageActivity.this);
            contentText.setTextColor(resource.getColor("layout_text_dark"));
            MCFaceUtil.setStrToFace(contentText, anno.getContent() == null ? "" : anno.getContent(),
                    AnnounceApplyManageActivity.this);
            contentLayout.addView(contentText);

            Integer verified = verifiedMap.get(anno.getAnnoId());
            // With no recorded decision both buttons show and both labels hide. With a decision,
            // only the matching label shows.
            holder.getPassBtn().setVisibility(verified == null ? View.VISIBLE : View.GONE);
            holder.getNoPassBtn().setVisibility(verified == null ? View.VISIBLE : View.GONE);
            // The buttons are enabled again on every bind, so buttons that verify disabled on a
            // recycled view do not stay disabled for the next row.
            holder.getPassBtn().setEnabled(true);
            holder.getNoPassBtn().setEnabled(true);
            holder.getAlreadyText().setVisibility(verified != null && verified == VERIFY_PASS ? View.VISIBLE : View.GONE);
            holder.getNotPassText().setVisibility(verified != null && verified == VERIFY_NO_PASS ? View.VISIBLE : View.GONE);

            // The listeners are set again on each bind, so a recycled button acts on the
            // announcement now shown.
            holder.getPassBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verify(anno, VERIFY_PASS, holder);
                }
            });
            holder.getNoPassBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verify(anno, VERIFY_NO_PASS, holder);
                }
            });
            holder.getUserIconImage().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MCForumHelper.gotoUserInfo(AnnounceApplyManageActivity.this, resource, anno.getUserId());
                }
            });
            updateIcon(anno.getIcon(), holder.getUserIconImage());
        }

        private void updateIcon(String icon, final ImageView iconImg) {
            // The default head is set first, so a recycled view never keeps the previous row's
            // avatar while loading or when pictures are off.
            iconImg.setImageResource(resource.getDrawableId("mc_forum_head"));
            // Loading is skipped when the icon is empty or the stored picture-mode flag is off.
            if (StringUtil.isEmpty(icon) || !SharedPreferencesDB.getInstance(AnnounceApplyManageActivity.this).getPicModeFlag()) {
                return;
            }
            final String url = AsyncTaskLoaderImage.formatUrl(icon, "100x100");
            // Tagging the view with its URL lets the callback drop a bitmap that arrives after the
            // view was reused for another row.
            iconImg.setTag(url);
            // Each URL is recorded once, so BaseActivity.onDestroy can recycle its bitmap.
            if (!recycleUrls.contains(url)) {
                recycleUrls.add(url);
            }
            asyncTaskLoaderImage.loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {

                @Override
                public void onImageLoaded(final Bitmap image, String imageUrl) {
                    // The view is touched only inside the posted runnable, so it is updated on the
                    // thread that owns mHandler.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // A recycled bitmap cannot be drawn, so it is skipped. A URL that no
                            // longer matches the tag means the view now shows another row.
                            if (image != null && !image.isRecycled() && url.equals(iconImg.getTag())) {
                                iconImg.setImageBitmap(image);
                            }
                        }
                    });
                }
            });
        }
    }
}
