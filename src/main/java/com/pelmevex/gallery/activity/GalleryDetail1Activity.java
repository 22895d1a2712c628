/*
 * Shows a swipeable detail view of the gallery items cached for one module and board, with one
 * fragment per item and shared top and bottom bars for the item on screen. currentPosition links
 * the pager to the bars. On each page change the bars are reset to placeholders, then refilled
 * from the cached image info if it exists, and more items are requested when the last one is
 * reached. Every button action works on the item at currentPosition. Tapping an image opens a
 * full-screen viewer over the whole list, and the viewer's page changes are sent back to this
 * pager.
 */
package com.pelmevex.gallery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.delegate.AutogenListDelegate;
import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.gallery.activity.fragment.GalleryDetail1Fragment;
import com.pelmevex.widget.GalleryDownDialog;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCImageViewerHelper;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryDetail1Activity extends BaseGalleryDetailActivity implements BaseDetailFragment.OnDetailFragmentSelectedListener{

    private GalleryDetailActivityAdapter viewPagerAdapter;

    /**
     * Index into galleryList of the page on screen; the button handlers and helpers all read the
     * item at this index.
     */
    private int currentPosition = 0;

    /**
     * Its size is the pager's page count, and each index matches one page.
     */
    private List<GalleryModel> galleryList;

    private AdView adView;
    
    private ViewPager fragmentViewPager;

    private Button backBtn;
    private Button lookCommentBtn;
    private Button inputCommentBtn;
    private Button shareBtn;
    private Button downMenuBtn;
    private Button favorBtn;
    private TextView commentNumText;
    private TextView shareNumText;
    private TextView downNumText;
    private TextView favorNumText;
    private TextView userNameText;
    private TextView describeText;
    private ImageView headImg;
    private LinearLayout bottomBox;
    private RelativeLayout topBox;
    private LinearLayout userContentBox;

    @Override
    protected void initData() {
        super.initData();
        // Starting page comes from the caller; it defaults to 0 and initActions keeps it within
        // galleryList.
        currentPosition = intent.getIntExtra("detailPosition", 0);
        // The list is read from the data cache under this module and board, so the pages match
        // what the list screen has loaded.
        galleryList = application.getAutogenDataCache().getGalleryList(moduleModel.getModuleId(), boardId);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(mcResource.getLayoutId("gallery_detail1_activity"));

        fragmentViewPager = (ViewPager)findViewById(mcResource.getViewId("view_pager"));
        topBox = (RelativeLayout)findViewById(mcResource.getViewId("top_layout"));
        bottomBox = (LinearLayout)findViewById(mcResource.getViewId("bottom_layout"));
        userContentBox = (LinearLayout)findViewById(mcResource.getViewId("user_content_layout"));
        backBtn = (Button)findViewById(mcResource.getViewId("back_btn"));
        lookCommentBtn = (Button)findViewById(mcResource.getViewId("look_comment_btn"));
        inputCommentBtn = (Button)findViewById(mcResource.getViewId("input_comment_btn"));
        shareBtn = (Button)findViewById(mcResource.getViewId("share_btn"));
        downMenuBtn = (Button)findViewById(mcResource.getViewId("down_menu_btn"));
        favorBtn = (Button)findViewById(mcResource.getViewId("favor_btn"));
        commentNumText = (TextView)findViewById(mcResource.getViewId("comment_num_text"));
        shareNumText = (TextView)findViewById(mcResource.getViewId("share_num_text"));
        downNumText = (TextView)findViewById(mcResource.getViewId("down_num_text"));
        favorNumText = (TextView)findViewById(mcResource.getViewId("favor_num_text"));
        userNameText = (TextView)findViewById(mcResource.getViewId("username_text"));
        describeText = (TextView)findViewById(mcResource.getViewId("describe_text"));
        // Lets long descriptions scroll inside their box.
        describeText.setMovementMethod(new ScrollingMovementMethod());
        headImg = (ImageView)findViewById(mcResource.getViewId("user_img"));

        viewPagerAdapter = new GalleryDetailActivityAdapter(getSupportFragmentManager());
        fragmentViewPager.setAdapter(viewPagerAdapter);
        // Adds 50 pixels between adjacent pages.
        fragmentViewPager.setPageMargin(50);
        fragmentViewPager.setCurrentItem(currentPosition);
        // The pager keeps the position within its page range.
        currentPosition = fragmentViewPager.getCurrentItem();

        // Checks the opening page for loading more, as the page listener does for later pages.
        selectCurrentPage(currentPosition);
        
        adView = (AdView) findViewById(mcResource.getViewId("adView"));
        adView.setBackgroundColor(0);
        adView.hideExtendImg(true);                             //隐藏扩展图标
        adView.hideLineView(true);                              //隐藏下面线条
        adView.showAd(8094, 7000);

    }
    
    @Override
    protected void initActions() {
        backBtn.setOnClickListener(onClickListener);
        downMenuBtn.setOnClickListener(onClickListener);
        lookCommentBtn.setOnClickListener(onClickListener);
        inputCommentBtn.setOnClickListener(onClickListener);
        shareBtn.setOnClickListener(onClickListener);
        favorBtn.setOnClickListener(onClickListener);
        headImg.setOnClickListener(onClickListener);
        fragmentViewPager.setOnPageChangeListener(onPageChangeListener);
        // The download dialog's choice is routed to downloadDo through the listener below.
        downDialog.setDownDialogListener(downDialogListener);
    }
    
    private GalleryDownDialog.DownDialogListener downDialogListener = new GalleryDownDialog.DownDialogListener() {
        
        @Override
        public void onOptionListener(int optionId, GalleryDownDialog dialog) {
            // Option 1 calls downloadDo with false; any other option calls it with true.
            if(optionId == 1){
                downloadDo(getGalleryInfoModel(), false);
            }else{
                downloadDo(getGalleryInfoModel(), true);
            }
        }
    };
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == backBtn){
                onBackPressed();
            }else if(v == downMenuBtn){
                showDialogByView(v);
            }else if(v == lookCommentBtn){
                // Both comment buttons lead to the same commentDo call.
                commentDo(getGalleryModel());
            }else if(v == inputCommentBtn){
                commentDo(getGalleryModel());
            }else if(v == shareBtn){
                shareDo(getGalleryInfoModel(), getCurrentFragment().getImgUrl());
            }else if(v == headImg){
                // Cached info may be absent, and then a tap on the head image does nothing.
                if(getGalleryInfoModel() != null){
                    onHeadClickDo(getGalleryInfoModel().getUserId());
                }
            }else if(v == favorBtn){
                // Favoriting only proceeds when the login check returns true.
                if (LoginInterceptor.doInterceptor(GalleryDetail1Activity.this, null)) {
                    favorDo(getGalleryInfoModel(), favorBtn);
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageSelected(int position) {
            // Order matters: currentPosition is updated first so the calls below read the new
            // item. Views are reset before onSelected so that an item with no cached info shows
            // placeholders instead of the previous item's data.
            currentPosition = position;
            resetViewState();
            onSelected();
            selectCurrentPage(currentPosition);
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view when the activity is destroyed.
        adView.free();
    }

    /**
     * Arguments for a page fragment: its gallery item and the module, both as serializable extras.
     */
    protected Bundle getBundle(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("galleryModel", galleryList.get(position));
        bundle.putSerializable("moduleModel", moduleModel);
        return bundle;
    }

    @Override
    public void onSelected() {
        // Info is looked up by the item's board and topic id; when it is not cached, the
        // placeholders set by resetViewState remain.
        GalleryModel galleryModel = galleryList.get(currentPosition);
        ImageInfoModel galleryInfoModel = application.getAutogenDataCache()
                .getGalleryInfoModel(galleryModel.getBoardId(), galleryModel.getTopicId());
        if (galleryInfoModel != null) {
            setViewState(galleryInfoModel);
        }
    }

    @Override
    protected void setViewState(ImageInfoModel galleryInfoModel) {
        commentNumText.setText(""+galleryInfoModel.getReplies());
        shareNumText.setText(""+galleryInfoModel.getShareNum());
        downNumText.setText(""+galleryInfoModel.getDownloadNum());
        favorNumText.setText(""+galleryInfoModel.getFavorNum());
        userNameText.setText(galleryInfoModel.getUserNickName());
        // Clears the previous avatar so it does not show while the new one loads.
        headImg.setImageBitmap(null);
        // Loads a 100x100 icon in the background. The callback posts to the handler so the view is
        // updated on the UI thread, and a null bitmap leaves the avatar empty.
        AsyncTaskLoaderImage.getInstance(this).loadAsync(AsyncTaskLoaderImage.formatUrl(galleryInfoModel.getIconUrl(), "100x100"), new AsyncTaskLoaderImage.BitmapImageCallback() {
            
            @Override
            public void onImageLoaded(final Bitmap bitmap,String imageUrl) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            headImg.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });

        // Falls back to a default sharing text when the item has no description.
        if (StringUtil.isEmpty(galleryInfoModel.getDescription())) {
            describeText.setText(mcResource.getString("mc_forum_gallery_detail_author_share"));
        } else {
            describeText.setText(galleryInfoModel.getDescription());
        }
        setFavorBtnState(galleryInfoModel.isFavors());
    }

    @Override
    protected void resetViewState() {
        // Counts show a placeholder until onSelected finds cached info for the new item.
        commentNumText.setText(mcResource.getString("mc_forum_gallery_detail_num_zero"));
        shareNumText.setText(mcResource.getString("mc_forum_gallery_detail_num_zero"));
        downNumText.setText(mcResource.getString("mc_forum_gallery_detail_num_zero"));
        favorNumText.setText(mcResource.getString("mc_forum_gallery_detail_num_zero"));
        userNameText.setText("");
        headImg.setImageBitmap(null);
        describeText.setText("");
        setFavorBtnState(false);
    }

    private void setFavorBtnState(boolean isFavor){
        // Two drawables mark the favorited and unfavorited states.
        if(isFavor){
            favorBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_picdetal_button5"));
        }else{
            favorBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_picdetal_button6"));
        }
    }

    private GalleryModel getGalleryModel(){
        return galleryList.get(currentPosition);
    }

    private ImageInfoModel getGalleryInfoModel(){
        GalleryModel galleryModel = galleryList.get(currentPosition);
        // Returns null when the info for this item is not cached.
        return application.getAutogenDataCache().getGalleryInfoModel(galleryModel.getBoardId(), galleryModel.getTopicId());
    }

    private GalleryDetail1Fragment getCurrentFragment(){
        // getItem creates the fragment if needed, so a fragment comes back for any valid position;
        // the cast holds because getItem only builds GalleryDetail1Fragment.
        return (GalleryDetail1Fragment) viewPagerAdapter.getItem( currentPosition);
    }

    @Override
    public void imgClick() {
        // A page change in the viewer moves this pager to the same index, which in turn fires
        // onPageSelected and updates the bars.
        MCImageViewerHelper.getInstance().setListener(new MCImageViewerHelper.ImageViewerListener() {
            
            @Override
            public void onViewerPageSelect(int position) {
                fragmentViewPager.setCurrentItem(position);
            }
        });
        Intent intent = new Intent(GalleryDetail1Activity.this, ImageViewerFragmentActivity.class);
        // For these two board ids, the item's URL is replaced by the URL the current fragment
        // shows before the list is passed on.
        if(boardId == -14L ||boardId == -10L){
            galleryList.get(currentPosition).setUrl(((GalleryDetail1Fragment)viewPagerAdapter.getItem( currentPosition)).getImgUrl());
        }
        // The viewer gets the formatted URL of every item plus that of the current one, so it can
        // open at this image.
        intent.putExtra("richImageList", parseRichModels(galleryList));
        intent.putExtra("imageUrl", formatImgUrl(galleryList.get(currentPosition).getUrl()));
        intent.putExtra("image_source_type", 1);
        startActivity(intent);
    }
    
    /**
     * Maps each gallery item, in order, to a RichImageModel holding its formatted URL; an empty
     * list gives an empty result.
     */
    public static ArrayList<RichImageModel> parseRichModels(List<GalleryModel> galleryModels) {
        ArrayList<RichImageModel> richImageModels = new ArrayList<RichImageModel>();
        for (int i = 0; i < galleryModels.size(); i++) {
            RichImageModel model = new RichImageModel();
            String imguUrl = formatImgUrl(galleryModels.get(i).getUrl());
            model.setImageUrl(imguUrl);
            richImageModels.add(model);
        }
        return richImageModels;
    }

    // 加载下一页
    private void selectCurrentPage(int page) {
        // With 5 items, reaching page 4 calls loadMore; a list with only one item never does.
        if (galleryList.size() > 1) {
            if (page == galleryList.size() - 1) {
                AutogenListDelegate.OnAutogenListFragmentReverseListener onAutogenListFragmentReverseListener = AutogenListDelegate
                        .getInstance()
                        .getOnAutogenListFragmentReverseListener();
                // If no listener is registered, nothing is loaded.
                if (onAutogenListFragmentReverseListener != null) {
                    onAutogenListFragmentReverseListener.loadMore();
                }
            }
        }
    }

    class GalleryDetailActivityAdapter extends FragmentStatePagerAdapter{

        /**
         * Fragments by position, reused until destroyItem removes them.
         */
        protected Map<Integer, BaseDetailFragment> fragmentMap = new HashMap<Integer, BaseDetailFragment>();

        public GalleryDetailActivityAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseDetailFragment getItem(int position) {
            if(fragmentMap.get(position) == null){
                int listStyle = moduleModel.getListDisplay();
                BaseDetailFragment fragment;
                switch (listStyle) {
                    // Each display style builds GalleryDetail1Fragment.
                    case 1:
                        fragment = new GalleryDetail1Fragment();
                        break;
                    default:
                        fragment = new GalleryDetail1Fragment();
                        break;
                }
                fragment.setArguments(getBundle(position));
                fragmentMap.put(position, fragment);
            }
            return fragmentMap.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the size of galleryList.
            return galleryList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentMap.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every data change re-creates the live pages, and destroyItem drops them from
            // fragmentMap, so each rebuilt fragment gets a fresh bundle.
            return POSITION_NONE;
        }



    }

}
