/*
 * Shows one video per page in a swipeable pager, starting at the position passed in the intent.
 * The list comes from the shared data cache for the module and board. Each page is a
 * VideoDetail1Fragment built from its list entry plus the module model. Selecting a page, at start
 * or by swiping, shows the video name as the title. On the last page of a list longer than one, it
 * also asks the registered list listener to load more.
 */
package com.pelmevex.video.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.activity.BaseDetailActivity;
import com.pelmevex.activity.delegate.AutogenListDelegate;
import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.video.activity.fragment.VideoDetail1Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetail1Activity extends BaseDetailActivity implements BaseDetailFragment.OnDetailFragmentSelectedListener {

    private Button videoDetailBackBtn;

    private TextView videoDetailTitleText;

    private ViewPager fragmentViewPager;

    private FragmentStatePagerAdapter detailActivityAdapter;

    private int currentPosition = 0;

    private List<VideoModel> videoList;

    private VideoModel currentVideoModel;

    @Override
    protected void initData() {
        super.initData();
        // A missing extra starts at the first video.
        currentPosition = intent.getIntExtra("detailPosition", 0);
        // moduleModel, boardId and intent are base-class fields, read here after super.initData
        // has run.
        videoList = application.getAutogenDataCache().getVideoList(moduleModel.getModuleId(), boardId);
    }

    @Override
    protected void initViews() {
        setContentView(mcResource.getLayoutId("video_detail1_activity"));

        fragmentViewPager = (ViewPager) findViewById(mcResource.getViewId("fragment_pager"));
        // The adapter is attached before the position is set, because setCurrentItem depends on
        // the adapter's page count.
        detailActivityAdapter = new InfoDetailActivityAdapter(getSupportFragmentManager());
        fragmentViewPager.setAdapter(detailActivityAdapter);
        fragmentViewPager.setCurrentItem(currentPosition);
        // The pager keeps the position within its page range; an empty list selects no page.
        currentPosition = fragmentViewPager.getCurrentItem();

        videoDetailBackBtn = (Button) findViewById(mcResource.getViewId("video_detail_back_btn"));
        videoDetailTitleText = (TextView) findViewById(mcResource.getViewId("video_detail_title_text"));

        // Guards selectCurrentPage, which indexes videoList directly.
        if (!videoList.isEmpty()) {
            selectCurrentPage(currentPosition);
        }
    }

    @Override
    protected void initActions() {
        super.initActions();

        fragmentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes take the same path as the initial page, so the title and load-more stay
                // in step.
                selectCurrentPage(position);
            }
        });

        videoDetailBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void selectCurrentPage(int position) {
        currentPosition = position;
        // A null entry leaves the previous title in place.
        currentVideoModel = videoList.get(position);
        if (currentVideoModel != null) {
            videoDetailTitleText.setText(currentVideoModel.getVideoName() + "");
        }
        // 翻到最后一页时加载更多
        if (videoList.size() > 1) {
            if ((currentPosition == videoList.size() - 1)) {
                AutogenListDelegate.OnAutogenListFragmentReverseListener onAutogenListFragmentReverseListener = AutogenListDelegate
                        .getInstance().getOnAutogenListFragmentReverseListener();
                // If no listener is registered, nothing is loaded.
                if (onAutogenListFragmentReverseListener != null) {
                    onAutogenListFragmentReverseListener.loadMore();
                }
            }
        }
    }

    protected Bundle getBundle(int position) {
        Bundle bundle = new Bundle();
        // Each page gets its own video entry and the shared module model as serialized arguments.
        bundle.putSerializable("videoModel", videoList.get(position));
        bundle.putSerializable("moduleModel", moduleModel);
        return bundle;
    }

    private class InfoDetailActivityAdapter extends FragmentStatePagerAdapter {

        protected Map<Integer, BaseDetailFragment> fragmentMap = new HashMap<Integer, BaseDetailFragment>();

        public InfoDetailActivityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseDetailFragment getItem(int position) {
            BaseDetailFragment fragment = null;
            if (fragmentMap.get(position) == null) {
                int listStyle = moduleModel.getListDisplay();
                // Every listDisplay value maps to VideoDetail1Fragment.
                switch (listStyle) {
                case 1:
                    fragment = new VideoDetail1Fragment();
                    break;
                default:
                    fragment = new VideoDetail1Fragment();
                    break;
                }
                fragment.setArguments(getBundle(position));
                fragmentMap.put(position, fragment);
            } else {
                fragment = fragmentMap.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Read live, so the page count follows the current size of the cached list.
            return videoList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate pages on a data-set change instead of reusing
            // them.
            return POSITION_NONE;
        }
    }

    @Override
    public void onSelected() {
    }
}
