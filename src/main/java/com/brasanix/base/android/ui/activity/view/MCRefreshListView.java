/*
 * Gives a ListView a tap-to-load-more footer. Each constructor inflates the footer layout, and
 * updateFooterState shows or hides its text and spinner by state. Tapping it in the MORE state
 * calls the registered onFooterListener. The footer joins the list only once addFooterView() is
 * called.
 */
package com.brasanix.base.android.ui.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCThemeResource;

public class MCRefreshListView extends ListView {
    public static final int REFRESH_LIST_SHARE_MODE = 0;
    public static final String REFRESH_LIST_SHARE_NAME = "RefreshListSharedName";

    public static final int FOOTER_INIT = 10;
    public static final int FOOTER_MORE = 11;
    public static final int FOOTER_LOADING = 12;
    public static final int FOOTER_LOADED = 13;

    private RelativeLayout mFooterRefreshView;
    private LayoutInflater mInflater;
    private onFooterListener mOnFooterListener;
    private TextView mFooterTextView;
    private RelativeLayout mFooterLoadingView;
    private MCProgressBar mProgressBar;
    /**
     * Drives both the footer's look and whether a tap loads more; it starts at FOOTER_INIT, where
     * the footer is hidden.
     */
    private int mfooterState = FOOTER_INIT;
    private Context context;
    private MCResource forumResource;
    private MCThemeResource themeResource;

    public MCRefreshListView(Context context) {
        super(context);
        this.context = context;
        initFooterView();
    }

    public MCRefreshListView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        initFooterView();
    }

    public MCRefreshListView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;
        initFooterView();
    }

    private void initFooterView() {
    	forumResource = MCResource.getInstance(getContext());
    	themeResource = MCThemeResource.getInstance(getContext(), "packageName");
    	// Uses the context stored by the constructor just before this call.
    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterRefreshView = (RelativeLayout) mInflater.inflate(forumResource.getLayoutId("mc_forum_widget_footer_loading"), null);
        mFooterTextView = (TextView) mFooterRefreshView.findViewById(forumResource.getViewId("mc_forum_txt_loading"));
        mFooterLoadingView = (RelativeLayout) mFooterRefreshView.findViewById(forumResource.getViewId("mc_forum_loading_container"));
        mProgressBar = (MCProgressBar) mFooterRefreshView.findViewById(forumResource.getViewId("mc_forum_progress_bar"));
        // Taps do nothing except in FOOTER_MORE, where the listener is called without a null
        // check, so setOnFooterListener must come first.
        mFooterRefreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if (mfooterState == FOOTER_MORE) {
                     mOnFooterListener.onLoadMore();
                 }
			}
        });
        updateFooterState(FOOTER_INIT);
    }

    public void onTheme() {
        mFooterTextView.setTextColor(themeResource.getColor("mc_forum_pull_down_refresh_text_color"));
        mProgressBar.setBackgroundDrawable(themeResource.getDrawable("mc_forum_loading1"));
    }

    /**
     * Until this runs, the state methods restyle a view the list does not show.
     */
    public void addFooterView() {
        addFooterView(mFooterRefreshView);
    }

    public void setFooterVisible() {
        mFooterRefreshView.setVisibility(View.VISIBLE);
    }

    public void onFooterReady() {
        updateFooterState(FOOTER_MORE);
    }

    public void onFooterLoadIng() {
        updateFooterState(FOOTER_LOADING);
    }

    public void onFooterLoaded() {
        updateFooterState(FOOTER_LOADED);
    }

    public void onFooterMore() {
        updateFooterState(FOOTER_MORE);
    }

    public void goneFooter() {
        mFooterRefreshView.setVisibility(View.GONE);
    }

    /**
     * Stores the state and restyles the footer; any value other than the four FOOTER constants is
     * stored but changes no view, and it also turns tapping off.
     */
    public void updateFooterState(int state) {
        mfooterState = state;
        switch (mfooterState) {
	        case FOOTER_INIT: {
                mFooterRefreshView.setVisibility(View.GONE);
	        	break;
	        }
	        // MORE and LOADED differ only in text, and only MORE makes a tap call onLoadMore.
	        case FOOTER_MORE: {
                mFooterRefreshView.setVisibility(View.VISIBLE);
                mFooterTextView.setVisibility(View.VISIBLE);
                mFooterTextView.setText(forumResource.getString("mc_forum_more"));
                mFooterLoadingView.setVisibility(View.GONE);
                mProgressBar.stop();
	        	break;
	        }
	        case FOOTER_LOADING: {
                mFooterRefreshView.setVisibility(View.VISIBLE);
                mFooterTextView.setVisibility(View.VISIBLE);
                mFooterTextView.setText(forumResource.getString("mc_forum_doing_update"));
                mFooterLoadingView.setVisibility(View.VISIBLE);
                mProgressBar.show();
	        	break;
	        }
	        case FOOTER_LOADED: {
                mFooterRefreshView.setVisibility(View.VISIBLE);
                mFooterTextView.setVisibility(View.VISIBLE);
                mFooterTextView.setText(forumResource.getString("mc_forum_loaded"));
                mFooterLoadingView.setVisibility(View.GONE);
                mProgressBar.stop();
	        	break;
	        }
        }
    }
    
    /**
     * Shows custom text with the spinner hidden but leaves mfooterState unchanged, so whether a
     * tap loads more still follows the last state set.
     */
    public void setFooterContent(String str){
    	mFooterRefreshView.setVisibility(View.VISIBLE);
    	mFooterTextView.setVisibility(View.VISIBLE);
    	mFooterTextView.setText(str);
    	mFooterLoadingView.setVisibility(View.GONE);
	    mProgressBar.stop();
    }
    
    /**
     * Same as the String version, but takes a string resource id.
     */
    public void setFooterContent(int pid){
    	mFooterRefreshView.setVisibility(View.VISIBLE);
    	mFooterTextView.setVisibility(View.VISIBLE);
    	mFooterTextView.setText(pid);
    	mFooterLoadingView.setVisibility(View.GONE);
	    mProgressBar.stop();
    }

    public interface onFooterListener {
    	void onLoadMore();
    }

    public void setOnFooterListener(onFooterListener onfooterlistener) {
        mOnFooterListener = onfooterlistener;
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
    	super.setAdapter(adapter);
    }
    
    /**
     * Changes only the top padding and keeps the other three sides.
     */
    public void addFooterTopPadding(int top) {
    	mFooterRefreshView.setPadding(mFooterRefreshView.getPaddingLeft(), top,
    			mFooterRefreshView.getPaddingRight(), mFooterRefreshView.getPaddingBottom());
    	mFooterRefreshView.invalidate();
    }
}
