/*
 * Base activity for screens that show a module's boards as swipeable list pages, with an optional
 * horizontal tab bar ("sub-nav") of board names and a top bar. initData reads the module and its
 * board list, then decides whether the tab bar and top bar are used. initActions then draws them.
 * Selecting a tab redraws the bar and sets the chosen fragment's top padding to match the bar's
 * visibility. Subclasses supply the pager, the adapter and what selection and tab clicks do.
 * onResume registers callbacks with singleton delegates so their events reach the resumed
 * activity, and onPause clears two of them.
 */
package com.pelmevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.delegate.AutogenListDelegate;
import com.pelmevex.activity.delegate.AutogenSubNavDelegate;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.activity.fragment.BaseListFragment;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.widget.SubNavScrollView;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.brasanix.base.android.ui.activity.helper.SlidingMenuControler;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity extends BaseFragmentActivity implements IntentConstant, FinalConstant, ConfigConstant{

    /**
     * Subclasses assign this; fragments are fetched from it by board position.
     * loadCurrentFragmentData and the load-more callback use it without a null check, so it must
     * be set before they run.
     */
    protected FragmentStatePagerAdapter listActivityAdapter;
    /**
     * Index of the selected board in boardList; starts at 0 and is replaced by a non-negative
     * "channelPosition" extra.
     */
    protected int currentPosition = 0;
    protected RelativeLayout subNavView;
    protected SubNavScrollView subnavScrollview;
    protected Button subnavLeft;
    protected Button subnavRight;
    protected LinearLayout tabBox; 
    protected Intent intent;

    /**
     * Pixel distance the tab bar slides by and the top padding fragments get while it shows. It is
     * 30dp in the publish style and 40dp otherwise, and stays 0 until drawSubNavBar first inflates
     * the bar.
     */
    protected int subNavMoveHeight = 0;
    protected TopBarRelativeLayout topBarRelativeLayout;
    /**
     * True only for info modules in the publish style; it gates the show/hide callback in
     * setOnAutogenSubNavReverseListener.
     */
    protected boolean isHandleSubNavBar = false;
    /**
     * Set by selectChannelStyle; drawSubNavBar and the show/hide callback do nothing while it is
     * false.
     */
    protected boolean isHasSubNavBar = false;
    /**
     * Number of tabs that fit across the bar; drawSubNavBar turns 0 into 1 so it can divide by it.
     */
    protected int subItemMaxCount = 4;
    /**
     * Horizontal scroll offset in pixels at or beyond which the right arrow hides, equal to the
     * width of the tabs that do not fit.
     */
    protected float limitWidth;
    /**
     * Set by a tab click so the following redraw keeps the user's scroll position; drawSubNavBar
     * resets it.
     */
    private boolean isClickSubNavItem = false;
    /**
     * When true, the top bar is hidden and getActivityDialogPattern returns 0 whenever back is
     * controlled.
     */
    protected boolean isListPrior = false;
    /**
     * Positions whose fragment has already loaded from the network, so each position loads once.
     */
    private List<Integer> positionList;
    int currentShowPosition = 0;
    
    protected abstract void selectListFragment(int position);
    protected abstract void startChannelActivity();
    protected abstract ViewPager getCurrentViewPager();
    
    /**
     * Missing "channelPosition" yields -1 and keeps the current position. moduleModel is
     * dereferenced right away, so the "moduleModel" extra is required; boardList is null when the
     * application has no boards under the module's key.
     */
    protected void getActivityArguments(){
       intent = getIntent();
       moduleModel = (AutogenModuleModel) intent.getSerializableExtra("moduleModel");
       int position = intent.getIntExtra("channelPosition", -1);
       if (position >= 0) {
           currentPosition = position;
       }
       MCLogUtil.i(ACTIVITY_TAG, moduleModel.getModuleId() + "");
       boardList = application.getBoardModel().getBoardMaps().get(moduleModel.getBoardListKey());
       if (moduleModel == null || boardList != null) {
       }
    }
    
    /**
     * getActivityArguments must run first because selectChannelStyle reads moduleModel and
     * boardList.
     */
    @Override
    protected void initData() {
        getActivityArguments();
        selectChannelStyle();
        if (moduleModel.getListOrBoard() == 1) {
            isListPrior = true;
        } else {
            isListPrior = false;
        }
        // Info modules are always list-first, whatever getListOrBoard returns.
        if (moduleModel.getModuleType() == INFO_ID) {
            isListPrior = true;
        }
        positionList = new ArrayList<Integer>();
    }
    
    /**
     * The top bar is set up before the tab bar is drawn. The scroll listener is attached only when
     * drawSubNavBar inflated the bar, which happens only if isHasSubNavBar is true.
     */
    @Override
    protected void initActions() {
        handleTopBarRelativeLayout();
        drawSubNavBar(currentPosition);
        if (subnavScrollview != null) {
            subnavScrollview.setScrollViewListener(new SubNavScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(SubNavScrollView scrollView, int x, int y, int oldx,
                        int oldy) {
                    // The left arrow hides when the bar is scrolled fully left.
                    if (x == 0) {
                        subnavLeft.setVisibility(View.GONE);
                    } else {
                        subnavLeft.setVisibility(View.VISIBLE);
                    }
                    // The right arrow is managed only when some tabs don't fit. For example, with
                    // 6 boards, 4 slots and eachWidth 232, limitWidth is 464, so the arrow hides
                    // once x reaches 464.
                    if (boardList.size() > subItemMaxCount) {
                        if (x >= limitWidth) {
                            subnavRight.setVisibility(View.GONE);
                        } else {
                            subnavRight.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        if (boardList != null && currentPosition < boardList.size()) {
            // currentPosition comes from the intent unchecked, so the title is only set when it is
            // a valid index into boardList.
            changeTopBarName(boardList.get(currentPosition).getBoardName());
        }
        
    }
    
    /**
     * Each tab gets its own listener holding its index. The flag is set before the subclass
     * handles the click so the resulting redraw does not auto-scroll.
     */
    private class OnSubNavItemListener implements View.OnClickListener {

        private int position;

        public OnSubNavItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            isClickSubNavItem = true;
            onClickSubNavItem(position);
        }
    }
    
    protected abstract void onClickSubNavItem(int position);
    
    
    /*
     * 画导航条
     */
    protected void drawSubNavBar(int subNavPosition) {
        // Nothing happens unless the module uses a tab bar. Otherwise the bar is inflated on the
        // first call, its widths are computed, it scrolls to the selected tab, tabs are created
        // once, and every tab is relabelled.
        if (isHasSubNavBar) {
            AutogenConfigModel configModel = application.getConfigModel();
            subItemMaxCount = subItemMaxCount == 0 ? 1 : subItemMaxCount;
            // The ViewStub is inflated and the views looked up only once; later calls reuse the
            // cached fields.
            if (subNavView == null) {
                ((ViewStub) findViewById(mcResource.getViewId("include_subnav"))).setVisibility(View.VISIBLE);
                subNavView = (RelativeLayout) findViewById(mcResource.getViewId("subnav"));
                subnavScrollview = (SubNavScrollView) findViewById(mcResource.getViewId("subnav_scrollview"));
                tabBox = (LinearLayout) findViewById(mcResource.getViewId("tab_box"));
                subnavLeft = (Button) findViewById(mcResource.getViewId("subnav_left"));
                subnavRight = (Button) findViewById(mcResource.getViewId("subnav_right"));
                // The publish style shrinks the bar and scroll view to 35dp and the arrows and tab
                // box to 30dp.
                if (configModel.getStyle() == PUBLISH_NAV_STYLE) {
                    subNavMoveHeight = PhoneUtil.getRawSize(getApplicationContext(),
                            TypedValue.COMPLEX_UNIT_DIP, 30);
                    int newHeight = PhoneUtil.getRawSize(getApplicationContext(),
                            TypedValue.COMPLEX_UNIT_DIP, 30);
                    ((RelativeLayout.LayoutParams) subNavView.getLayoutParams()).height = PhoneUtil.getRawSize(getApplicationContext(),
                            TypedValue.COMPLEX_UNIT_DIP, 35);
                    ((RelativeLayout.LayoutParams) subnavScrollview.getLayoutParams()).height = PhoneUtil.getRawSize(getApplicationContext(),
                            TypedValue.COMPLEX_UNIT_DIP, 35);
                    ((RelativeLayout.LayoutParams) subnavLeft.getLayoutParams()).height = newHeight;
                    ((RelativeLayout.LayoutParams) subnavRight.getLayoutParams()).height = newHeight;
                    ((FrameLayout.LayoutParams) tabBox.getLayoutParams()).height = newHeight;

                } else {
                    subNavMoveHeight = PhoneUtil.getRawSize(getApplicationContext(),
                            TypedValue.COMPLEX_UNIT_DIP, 40);
                }
            }
            // Usable width is the screen width minus 10dp. For example, 1080px at density 3 gives
            // 1050.
            float subNavWidth = PhoneUtil.getDisplayWidth(getApplicationContext()) - 10 * PhoneUtil.getDisplayDensity(getApplicationContext());
            int boardSize = boardList.size();
            if (boardSize > subItemMaxCount) {
                subnavRight.setVisibility(View.VISIBLE);
            }
            // eachWidth is the slot width less 10dp: 1050 / 4 - 30 = 232 (truncated). With 6
            // boards, limitWidth = (6 - 4) * 232 = 464.
            int eachWidth = (int) (subNavWidth / subItemMaxCount - 10 * PhoneUtil.getDisplayDensity(getApplicationContext()));
            limitWidth = (boardSize - subItemMaxCount) * eachWidth;
            // Unless a tab click caused this redraw, the bar scrolls so the selected tab sits in
            // the last visible slot. For position 5 with 4 slots: (5 - 4 + 1) * 262.5 = 525.
            if (!isClickSubNavItem) {
                subnavScrollview.scrollTo(
                        (int) ((subNavPosition - subItemMaxCount + 1) * (subNavWidth / subItemMaxCount)), 0);
            }
            // Tabs share the full width: 4 slots, or fewer when there are fewer boards. With 2
            // boards, each tab is 1050 / 2 = 525px wide.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    (int) (subNavWidth / ((boardSize > subItemMaxCount) ? subItemMaxCount : boardSize)),
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Tabs are created only while the box is empty, one per board, from the layout that
            // matches the style.
            if (tabBox.getChildCount() == 0) {
                for (int i = 0; i < boardSize; i++) {
                    View view = tabBox.getChildAt(i);
                    if (view == null) {
                        if (configModel.getStyle() == PUBLISH_NAV_STYLE) {
                            view = inflater.inflate(mcResource.getLayoutId("subnav_item2"), null);
                        } else {
                            view = inflater.inflate(mcResource.getLayoutId("subnav_item"), null);
                        }
                        view.setOnClickListener(new OnSubNavItemListener(i));
                        tabBox.addView(view, lp);
                    }
                }
            }
            // Every call relabels all tabs and marks only the selected one. The publish style
            // recolours the text, and the other style uses the selected state. The box must hold
            // at least boardSize children.
            for (int i = 0; i < boardSize; i++) {
                View view = tabBox.getChildAt(i);
                TextView tabName = (TextView) view.findViewById(mcResource.getViewId("tab_name"));
                if (subNavPosition == i) {
                    tabName.setText(boardList.get(i).getBoardName());
                    if (configModel.getStyle() == PUBLISH_NAV_STYLE) {
                        tabName.setTextColor(getResources().getColorStateList(mcResource.getColorId("mc_forum_text_hight_color")));
                    } else {
                        tabName.setSelected(true);
                    }
                    view.setSelected(true);
                } else {
                    tabName.setText(boardList.get(i).getBoardName());
                    if (configModel.getStyle() == PUBLISH_NAV_STYLE) {
                        tabName.setTextColor(getResources().getColorStateList(mcResource.getColorId("mc_forum_tab2_text_color")));
                    } else {
                        tabName.setSelected(false);
                    }
                    view.setSelected(false);
                }
            }
            // The flag is cleared so later redraws that don't come from a click scroll to the
            // selected tab again.
            isClickSubNavItem = false;
        }
    }

    /**
     * This updates currentPosition and, once both the bar and the adapter exist, takes the
     * fragment at the new position. The bar is slid back in if it was hidden, then redrawn. The
     * fragment's padding is set to match the bar.
     */
    protected void onSelectedSubNavItem(int position) {
        boolean isChangePosition = false;
        if (currentPosition != position) {
            currentPosition = position;
            isChangePosition = true;
        }
        if (subNavView != null && listActivityAdapter != null) {
            final BaseListFragment fragment = (BaseListFragment) listActivityAdapter.getItem(position);
            if (fragment != null) {
                if (isChangePosition && subNavView != null
                        && subNavView.getVisibility() == View.GONE) {
                    // The bar slides down from -subNavMoveHeight to 0 over 300ms; fillAfter keeps
                    // its end position. The listener repeats the padding change when the slide
                    // ends.
                    TranslateAnimation animationDown = new TranslateAnimation(0, 0,
                            -subNavMoveHeight, 0);
                    animationDown.setDuration(300);
                    animationDown.setFillAfter(true);
                    subNavView.startAnimation(animationDown);
                    animationDown.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fragment.changePaddingTop(subNavMoveHeight);
                        }
                    });
                    subNavView.setVisibility(View.VISIBLE);
                }
                if (subNavView != null) {
                    drawSubNavBar(position);
                }
                // The bar is made visible right after its slide starts, so this branch pads the
                // fragment at once as well: subNavMoveHeight while the bar shows, 0 otherwise.
                if (subNavView.getVisibility() == View.VISIBLE) {
                    fragment.changePaddingTop(subNavMoveHeight);
                } else {
                    fragment.changePaddingTop(0);
                }
            }
        }
    }
    
    /**
     * The delegate is a singleton. The callback registered here is set in onResume and cleared in
     * onPause, so only the resumed activity hides or shows its bar. It acts only for modules with
     * a tab bar, isHandleSubNavBar set and a non-null view.
     */
    private void setOnAutogenSubNavReverseListener(){
        AutogenSubNavDelegate.getInstance().setOnAutogenSubNavReverseListener(
                new AutogenSubNavDelegate.OnAutogenSubNavReverseListener() {
                    @Override
                    public void handleSubNavBar(boolean isShow, final View view) {
                        if (isHasSubNavBar && isHandleSubNavBar && view != null) {
                            if (!isShow) {
                                // The visibility checks make repeated hide or show requests
                                // no-ops. Hiding removes the view's padding immediately.
                                if (subNavView.getVisibility() == View.VISIBLE) {
                                    TranslateAnimation animationUp = new TranslateAnimation(0, 0,
                                            0, -subNavMoveHeight);
                                    animationUp.setDuration(300);
                                    animationUp.setFillAfter(true);
                                    subNavView.startAnimation(animationUp);
                                    subNavView.setVisibility(View.GONE);
                                    view.setPadding(0, 0, 0, 0);
                                }
                            } else {
                                // Showing adds the top padding only when the slide-down ends,
                                // while hiding clears it at once.
                                if (subNavView.getVisibility() == View.GONE) {
                                    TranslateAnimation animationDown = new TranslateAnimation(0, 0,
                                            -subNavMoveHeight, 0);
                                    animationDown.setDuration(300);
                                    animationDown.setFillAfter(true);
                                    subNavView.startAnimation(animationDown);
                                    animationDown.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            view.setPadding(0, subNavMoveHeight, 0, 0);
                                        }
                                    });
                                    subNavView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * isHasSubNavBar is true only for board display 1, more than one board with a non-zero id, and
     * list-first mode. Afterwards, the registered top bar callback is asked to update for this
     * module.
     */
    private void selectChannelStyle() {
        if (application.getConfigModel().getStyle() == PUBLISH_NAV_STYLE
                && moduleModel.getModuleType() == INFO_ID) {
            isHandleSubNavBar = true;
        }
        // Any board display other than 1 turns the tab bar off.
        switch (moduleModel.getBoardDisplay()) {
            case 1:
                if (boardList != null && getBoardSize() > 1
                        && moduleModel.getListOrBoard() == 1) {
                    isHasSubNavBar = true;
                }
                break;
            default:
                isHasSubNavBar = false;
                break;
        }
        handleTopBarTitle();
    }

    /**
     * The top bar is looked up once. It shows only when the module is not list-first and has more
     * than one board with a non-zero id. It then gets the module name, a return button that
     * finishes the activity, and a callback that toggles the gallery upload button.
     */
    protected void handleTopBarRelativeLayout() {
        if (topBarRelativeLayout == null) {
            topBarRelativeLayout = (TopBarRelativeLayout) findViewById(mcResource.getViewId("mc_forum_top_bar"));
        }

        if (!isListPrior && getBoardSize() > 1) {
            topBarRelativeLayout.initView(this);
            topBarRelativeLayout.setTopBarTitle(moduleModel.getModuleName());
            topBarRelativeLayout.setVisibility(View.VISIBLE);
            ViewStub viewStub = (ViewStub) topBarRelativeLayout.findViewById(mcResource.getViewId("include_return_btn"));
            if (viewStub != null) {
                viewStub.setVisibility(View.VISIBLE);
            }
            Button returnBtn = (Button) topBarRelativeLayout.findViewById(mcResource.getViewId("mc_forum_return_btn"));
            returnBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            AutogenTopBarDelegate.getInstance().setOnAutogenTopBarReverseListener(
                    new AutogenTopBarDelegate.OnAutogenTopBarReverseListener() {

                        @Override
                        public void handleTopBarTitle(AutogenModuleModel moduleModel) {
                            // Gallery modules show the upload button if any of their boards has
                            // permission 1. Other modules hide it. The boards are looked up again
                            // by the key of the model passed in.
                            if (moduleModel.getModuleType() == GALLERY_ID) {
                                ArrayList<BoardModel> gallryBoardList = application.getBoardModel().getBoardMaps().get(moduleModel.getBoardListKey());
                                boolean isUpload = false;
                                int len = gallryBoardList.size();
                                for (int i = 0; i < len; i++) {
                                    BoardModel  boardModel = gallryBoardList.get(i);
                                    if(boardModel.getPermission() == 1){
                                        isUpload = true;
                                        break;
                                    }
                                }
                                if (isUpload) {
                                    topBarRelativeLayout.addTopBarGalleryUploadBtn();
                                } else {
                                    topBarRelativeLayout.hideTopBarGalleryUploadBtn();
                                }
                            } else {
                                topBarRelativeLayout.hideTopBarGalleryUploadBtn();
                            }
                        }
                    });
        } else {
            topBarRelativeLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing before the top bar has been looked up.
     */
    protected void changeTopBarName(String name){
        if (topBarRelativeLayout != null) {
            topBarRelativeLayout.setTopBarTitle(name);
        }
    }

    /**
     * This calls whatever callback the singleton holds. From selectChannelStyle, which runs during
     * initData before handleTopBarRelativeLayout registers this activity's callback, that is the
     * one set earlier, if any. onResume calls it again afterwards.
     */
    private void handleTopBarTitle() {
        AutogenTopBarDelegate.OnAutogenTopBarReverseListener autogenTopBarReverseListener = AutogenTopBarDelegate.getInstance().getOnAutogenTopBarReverseListener();
        if (autogenTopBarReverseListener != null) {
            autogenTopBarReverseListener.handleTopBarTitle(moduleModel);
        }
    }
    
    /**
     * Returns 1 when the application does not control back. Otherwise it returns 0 for list-first
     * modules, and 1 only with more than one board with a non-zero id. For example: controlled
     * back, board-first, 3 boards gives 1.
     */
    @Override
    protected int getActivityDialogPattern(){
        return application.isControlBack() == false ? 1 : (isListPrior ? 0 : (getBoardSize() > 1 ? 1 : 0));
    }
    
    /**
     * Only the first call for each position triggers a network load; later calls for that position
     * do nothing.
     */
    protected void loadCurrentFragmentData(){
        BaseListFragment baseListFragment = (BaseListFragment) listActivityAdapter.getItem(currentPosition);
        if(!positionList.contains(currentPosition)){
            positionList.add(currentPosition);
            baseListFragment.loadDataByNet();
        }
    }
    
    /**
     * Called from the top bar's gallery upload event; empty here so subclasses can override it.
     */
    protected void startGalleryUpload(){
        
    }
    
    /**
     * Arguments for the fragment at a position: the module under "configModel", a board, and the
     * current subNavMoveHeight, which is 0 if the bar hasn't been drawn.
     */
    protected Bundle getBundle(int position){
        Bundle bundle = new Bundle();
        bundle.putSerializable("configModel", moduleModel);
        // With several boards, position indexes the full boardList, including zero-id entries.
        if (getBoardSize() > 1) {
            bundle.putSerializable("boardModel", boardList.get(position));
        } else {
            // With one board or none, every non-zero-id board is put in turn, so the last one
            // wins; if there is none, "boardModel" is absent.
            if (boardList != null) {
                int len = boardList.size();
                for(int i = 0; i < len; i++){
                    if(boardList.get(i).getBoardId() != 0){
                        bundle.putSerializable("boardModel", boardList.get(i));
                    }
                }
            }
        }
        bundle.putInt("subNavMoveHeight", subNavMoveHeight);
        return bundle;
    }
    
    /**
     * Each resume re-registers the callbacks on the singleton delegates so top bar, list
     * selection, load-more and tab bar events reach this activity. It then updates the top bar
     * title for this module.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setOnAutogenSubNavReverseListener();
        handleTopBarTitle();
        AutogenTopBarDelegate.getInstance().setOnAutogenTopBarListener(
                new AutogenTopBarDelegate.OnAutogenTopBarListener() {
                    @Override
                    public void openChannelActivity() {
                        startChannelActivity();
                    }

                    @Override
                    public void openGalleryUpload() {
                        startGalleryUpload();
                    }
                });
        
        AutogenListDelegate.getInstance().setOnAutogenListReverseListener(new AutogenListDelegate.OnAutogenListReverseListener() {
            
            @Override
            public void selectCurrentList(int position) {
                selectListFragment(position);
            }
        });
        
        AutogenListDelegate.getInstance().setOnAutogenListFragmentReverseListener(new AutogenListDelegate.OnAutogenListFragmentReverseListener() {
            @Override
            public void loadMore() {
                // Load-more goes to the fragment at currentPosition.
                BaseListFragment basListFragment = (BaseListFragment) listActivityAdapter.getItem(currentPosition);
                if(basListFragment != null){
                    basListFragment.loadMoreData();
                }
            }
        });
        
        // The sliding menu's touch mode follows the pager page at resume: mode 1 on page 0, mode 0
        // elsewhere.
        if(getCurrentViewPager() != null){
            SlidingMenuControler.SlidingMenuControlerListener listener = SlidingMenuControler.getInstance().getListener();
            if (listener != null && listener.getSlidingMenu() !=null) {
                // the sliding menu is draggable from anywhere only on the first page
                if (getCurrentViewPager().getCurrentItem() == 0) {
                    listener.getSlidingMenu().setTouchModeAbove(1);
                }else{
                    listener.getSlidingMenu().setTouchModeAbove(0);
                }
            }
        }
    }
    
    /**
     * Counts boards whose id is not 0; a null list gives 0. For example, ids [0, 12, 15] give 2.
     */
    protected int getBoardSize(){
        int size = 0;
        if (boardList != null) {
            int len = boardList.size();
            for(int i = 0; i < len; i++){
                if(boardList.get(i).getBoardId() != 0){
                    size = size + 1;
                }
            }
        }
        return size;
    }
    
    /**
     * Only the tab bar callback and the top bar listener are cleared. The list callbacks and the
     * top bar title callback stay registered until another activity replaces them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AutogenSubNavDelegate.getInstance().setOnAutogenSubNavReverseListener(null);
        AutogenTopBarDelegate.getInstance().setOnAutogenTopBarListener(null);
    }
    
}
