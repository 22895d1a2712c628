/*
 * Shows the cached announcements of one board as swipeable detail pages, one fragment per list
 * entry, and keeps the title bar and share button tied to the page in view. initData loads the
 * list from the application's data cache. initViews then builds the pager at the requested start
 * position and picks the matching entry, and initActions wires the back button, page changes and
 * sharing. The list, currentPosition and currentAnnounceListModel are shared by these steps, the
 * adapter and setTitle, so the list must be loaded before the pager gets its adapter.
 */
package com.pelmevex.announce.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.activity.BaseDetailActivity;
import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceInfoModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.announce.activity.fragment.AnnounceDetailFragment;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnounceDetailActivity extends BaseDetailActivity implements
        BaseDetailFragment.OnDetailFragmentSelectedListener {

    /**
     * Index of the page in view; starts from the detailPosition extra, which is 0 when absent, and
     * follows every page selection.
     */
    private int currentPosition;
    /**
     * The list entry at currentPosition, set in initViews and on each page selection; it stays
     * null while the list is empty.
     */
    private AnnounceListModel currentAnnounceListModel;
    /**
     * Detail for the current entry, fetched from the cache only when share is pressed.
     */
    private AnnounceDetailModel announceDetailModel;
    private List<AnnounceListModel> announceList;

    private Button backBtn;
    private Button shareBtn;
    private TextView titleText;
    private ViewPager fragmentViewPager;
    private AnnounceActivityDetailAdapter viewPagerAdapter;

    @Override
    protected void initData() {
        super.initData();
        currentPosition = intent.getIntExtra("detailPosition", 0);
        // May be null or shorter than currentPosition; a missing list is treated as empty.
        announceList = application.getAutogenDataCache()
                .getAnnounceList(moduleModel.getModuleId(), boardId);
        if (announceList == null) {
            announceList = new ArrayList<AnnounceListModel>();
        }
    }

    @Override
    protected void initViews() {
        setContentView(mcResource.getLayoutId("announce_detail_activity"));
        backBtn = (Button) this.findViewById(mcResource.getViewId("back_btn"));
        shareBtn = (Button) this
                .findViewById(mcResource.getViewId("share_btn"));
        titleText = (TextView) findViewById(mcResource
                .getViewId("announce_detail_title_text"));
        fragmentViewPager = (ViewPager) findViewById(mcResource
                .getViewId("announce_pager"));
        // The adapter reads announceList for every count and page request, so initData must have
        // filled it before this point.
        viewPagerAdapter = new AnnounceActivityDetailAdapter(
                getSupportFragmentManager());

        fragmentViewPager.setAdapter(viewPagerAdapter);
        fragmentViewPager.setCurrentItem(currentPosition);
        // The pager keeps the position within its page range; an empty list leaves no model.
        currentPosition = fragmentViewPager.getCurrentItem();
        if (!announceList.isEmpty()) {
            currentAnnounceListModel = announceList.get(currentPosition);
        }
    }

    @Override
    protected void initActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float offsetPercent,
                            int offsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Positions come from the pager, whose page count is announceList.size(),
                        // so the get below stays in range.
                        currentPosition = position;
                        MCLogUtil.e("currentPosition", currentPosition + "");
                        currentAnnounceListModel = announceList
                                .get(currentPosition);
                        setTitle();
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing uses only cached detail; if the cache holds none for this announcement,
                // the click does nothing.
                announceDetailModel = application.getAutogenDataCache()
                        .getAnnounceDetailModel(currentAnnounceListModel.getAnnounceId());
                if (announceDetailModel != null) {
                    List<AnnounceInfoModel> announceDetailModelList = announceDetailModel
                            .getInfoModels();
                    StringBuffer announceContentBuffer = new StringBuffer();
                    // Only entries of type 0 add their text, in list order, while other types and
                    // null entries are skipped. For example, parts "Hello" and " world" around an
                    // entry of another type give "Hello world".
                    for (int i = 0; i < announceDetailModelList.size(); i++) {
                        AnnounceInfoModel announceInfoModel = announceDetailModelList
                                .get(i);
                        if (announceInfoModel != null) {
                            int type = announceInfoModel.getType();
                            if (type == 0) {
                                announceContentBuffer
                                        .append(announceInfoModel.getInfor());

                            }
                        }
                    }
                    // replaceAll takes a regular expression, which here matches the literal slash
                    // followed by n, and every such pair is removed.
                    String announceContent = announceContentBuffer.toString()
                            .replaceAll("/n", "");
                    // Caps the excerpt at 70 UTF-16 chars: a 100-char text keeps chars 0 to 69,
                    // while 70 or fewer pass unchanged.
                    if (announceContent.length() > 70) {
                        announceContent = announceContent.substring(0, 70);
                    }

                    // The announce id is also sent with the suffix -1, so id 42 gives "42-1", next
                    // to the fixed values 9 and null.
                    AutogenShareHelper.getInstance().shareContent(
                            AnnounceDetailActivity.this,
                            announceDetailModel.getBoardId(),
                            announceDetailModel.getAnnounceId(),
                            announceDetailModel.getTitle(),
                            announceContent,
                            null,
                            announceDetailModel.getAnnounceId() + "-1",
                            9, null);
                }
            }
        });
    }

    /**
     * Builds the arguments for the fragment at position, with the list entry under announceModel
     * and the module under moduleModel. The position must lie within announceList, which holds for
     * every position the adapter is asked for.
     */
    protected Bundle getBundle(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("announceModel", announceList.get(position));
        bundle.putSerializable("moduleModel", moduleModel);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads titleText and currentAnnounceListModel, so both must be set by the time
        // super.onCreate returns.
        setTitle();
    }

    public void setTitle() {
        String title = null;
        if (!announceList.isEmpty()) {
            title = currentAnnounceListModel.getSubject();
        }
        // A null or empty subject leaves the title text shown before in place instead of blanking
        // it.
        if (title != null && !title.equals("")) {
            titleText.setText(title);
        }
    }

    @Override
    public void onSelected() {
    }

    private class AnnounceActivityDetailAdapter extends FragmentPagerAdapter {

        /**
         * Caches one fragment per position so a repeated getItem call returns the same instance;
         * entries are never removed.
         */
        private Map<Integer, BaseDetailFragment> fragmentMap = new HashMap<Integer, BaseDetailFragment>();

        public AnnounceActivityDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseDetailFragment getItem(int position) {
            BaseDetailFragment fragment = null;
            if (fragmentMap.get(position) == null) {
                // Both branches create an AnnounceDetailFragment, so listDisplay does not change
                // the result.
                int listStyle = moduleModel.getListDisplay();
                switch (listStyle) {
                case 1: {
                    fragment = new AnnounceDetailFragment();
                    break;
                }
                default: {
                    fragment = new AnnounceDetailFragment();
                    break;
                }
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
            // An empty or missing list gives zero pages.
            return announceList.size();
        }
    }
}
