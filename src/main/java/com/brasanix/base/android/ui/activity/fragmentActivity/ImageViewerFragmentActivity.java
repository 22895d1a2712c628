/*
 * Reads the image list, start URL and source type from the intent in initData and fixes the start
 * page, adding the start URL as a first page when the list lacks it. initViews builds the pager
 * and adapter from that list, and initWidgetActions closes an empty viewer or hooks the pager and
 * the MCImageViewerHelper singleton. richImageList is the one list both updateInfoBar and the size
 * listener use. The listeners are cleared on destroy.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.ImageViewerFragmentAdapter;
import com.brasanix.base.android.ui.activity.fragment.ImageViewerFragment;
import com.brasanix.base.android.ui.activity.helper.MCImageViewerHelper;
import com.brasanix.base.android.ui.widget.pointimageview.ImageViewPager;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen images, one page each, starting at imageUrl within richImageList. A tap shows or
 * hides the page number and description; paging is reported to MCImageViewerHelper's listener,
 * and a list that grows meanwhile (onViewerSizeListener) adds pages.
 */
public class ImageViewerFragmentActivity extends BaseFragmentActivity implements MCConstant,
        ImageViewerFragment.ImageViewerFragmentSelectedListener {

    private ArrayList<RichImageModel> richImageList;
    private String imageUrl;
    private int imageSourceType;
    private int startPosition;

    private ImageViewPager viewPager;
    private View infoBar;
    private TextView pageText;
    private TextView descText;
    private ImageViewerFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flags are set before super.onCreate, because that call runs the hooks
        // that set the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        richImageList = (ArrayList<RichImageModel>) getIntent().getSerializableExtra(RICH_IMAGE_LIST);
        imageUrl = getIntent().getStringExtra(IMAGE_URL);
        imageSourceType = getIntent().getIntExtra(IMAGE_SOURCE_TYPE, IMAGE_SOURCE_FORUM);
        // A missing extra becomes an empty list, so later code never has to check for null.
        if (richImageList == null) {
            richImageList = new ArrayList<RichImageModel>();
        }
        startPosition = indexOf(richImageList, imageUrl);
        // Example: a list of 3 images without the URL grows to 4 with the URL at index 0, and the
        // bar reads "1 / 4". If the URL is empty too, the list stays as it is, and an empty list
        // makes initWidgetActions finish.
        if (startPosition < 0) {
            startPosition = 0;
            if (!StringUtil.isEmpty(imageUrl)) {
                RichImageModel model = new RichImageModel();
                model.setImageUrl(imageUrl);
                richImageList.add(0, model);
            }
        }
    }

    /**
     * The pager turns every URL into its "original" size, so both forms of a URL count as it.
     */
    private static int indexOf(List<RichImageModel> list, String url) {
        // An empty URL matches nothing, so the viewer starts at page 0.
        if (StringUtil.isEmpty(url)) {
            return -1;
        }
        String original = AsyncTaskLoaderImage.formatUrl(url, "original");
        for (int i = 0; i < list.size(); i++) {
            String itemUrl = list.get(i).getImageUrl();
            // There are three kinds of match: the exact URL, an item that already is the original
            // form of the URL, or two URLs whose original forms agree. Only the third calls
            // formatUrl on itemUrl, hence the null check there.
            if (url.equals(itemUrl) || original.equals(itemUrl)
                    || (itemUrl != null && original.equals(AsyncTaskLoaderImage.formatUrl(itemUrl, "original")))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_imageviewer_fragment_pager"));
        viewPager = (ImageViewPager) findViewById(resource.getViewId("mc_forum_imageviewer_pager"));
        infoBar = findViewById(resource.getViewId("mc_forum_imageviewer_bar"));
        pageText = (TextView) findViewById(resource.getViewId("mc_forum_imageviewer_page_text"));
        descText = (TextView) findViewById(resource.getViewId("mc_forum_imageviewer_desc_text"));

        adapter = new ImageViewerFragmentAdapter(getSupportFragmentManager());
        adapter.setImageUrlList(richImageList);
        adapter.setImageSourceType(imageSourceType);
        viewPager.setAdapter(adapter);
        // The start page is set before the page listener exists, so it is not reported to the
        // helper's listener; the info bar is filled directly instead.
        viewPager.setCurrentItem(startPosition);
        updateInfoBar(startPosition);
    }

    @Override
    protected void initWidgetActions() {
        // An empty list closes the viewer. The views and adapter are already set at this point,
        // and updateInfoBar has already handled the empty case.
        if (richImageList.isEmpty()) {
            finish();
            return;
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateInfoBar(position);
                // The listener is fetched on every page change, so one set or cleared on the
                // helper later still takes effect.
                MCImageViewerHelper.ImageViewerListener listener = MCImageViewerHelper.getInstance().getListener();
                if (listener != null) {
                    listener.onViewerPageSelect(position);
                }
            }
        });
        MCImageViewerHelper.getInstance().setOnViewSizeListener(new MCImageViewerHelper.ImageViewerSizeListener() {
            @Override
            public void onViewerSizeListener(List<RichImageModel> models) {
                // Only a longer list is taken, and only its tail beyond the current size. Example:
                // 5 pages and 8 models append models 5 to 7, and the bar then reads "n / 8".
                if (models == null || models.size() <= richImageList.size()) {
                    return;
                }
                for (int i = richImageList.size(); i < models.size(); i++) {
                    richImageList.add(models.get(i));
                }
                adapter.notifyDataSetChanged();
                // The total has changed, so the current page's text is rebuilt.
                updateInfoBar(viewPager.getCurrentItem());
            }
        });
    }

    private void updateInfoBar(int position) {
        if (richImageList.isEmpty()) {
            pageText.setText("");
            descText.setVisibility(View.GONE);
            return;
        }
        // Pages are shown counting from 1: position 0 of 4 reads "1 / 4". position must be below
        // the list size for the get below.
        pageText.setText((position + 1) + " / " + richImageList.size());
        String desc = richImageList.get(position).getImageDesc();
        if (StringUtil.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        infoBar.setVisibility(infoBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSelected() {
        updateInfoBar(viewPager.getCurrentItem());
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected List<String> getAllImageURL() {
        // Returning null makes the base onDestroy release nothing.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners belong to the screen that opened this viewer and to this viewer only.
        MCImageViewerHelper.getInstance().setListener(null);
        MCImageViewerHelper.getInstance().setOnViewSizeListener(null);
    }
}
