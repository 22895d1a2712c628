/*
 * Gathers the widgets of one reply entry. These are the author image, role image and role text,
 * name and time labels, and share, reply, delete and more image buttons. The entry also has quoted
 * text, content held both as an MCInfoListView and a TextView, a level box, a location box with
 * its text, and two AdView fields. Each setter stores its argument, and each getter returns it
 * unchanged or null until set. No method touches more than one field, so no call order is
 * required.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.android.ui.activity.view.MCInfoListView;

public class PostsReplyAdapterHolder {
    
    private ImageView replyUserImg;
    /**
     * The role appears twice, as roleImg here and userRoleText below. The class stores both
     * without keeping them consistent with each other.
     */
    private ImageView roleImg;
    
    private RelativeLayout replyBox;

    private TextView userRoleText;
    private TextView replyUserText;
    private TextView replyTimeText;
    
    private ImageButton replyShareBtn;
    private ImageButton replyReplyBtn;
    
    private TextView replyLabText;
    private TextView replyQuoteContentText;
    
    /**
     * Reply content can be held in two forms, replyContentView and replyContentText. Both may be
     * set at once, and setting either one never clears the other.
     */
    private MCInfoListView replyContentView;
    private TextView replyContentText;
    private ImageButton replyDeleteBtn;
	private LinearLayout replyContentLayout;
    /**
     * adView and topAdViewBox are both AdView fields. Despite its name, topAdViewBox holds an
     * AdView, not a layout container.
     */
    private AdView adView;
    /**
     * levelBox is a LinearLayout container. This class stores only the box, not any level value.
     */
    private LinearLayout levelBox;

    private ImageButton replyMoreBtn;
    
    /**
     * locationBox and locationText are separate fields, so setting the text does not assign the
     * box. Each must be set on its own.
     */
    private LinearLayout locationBox;
    private TextView locationText;
    
    private AdView topAdViewBox;
    
    
    /**
     * The accessors do not follow field order. The topAdViewBox, replyBox and levelBox accessors
     * come first, and the levelBox getter and setter are split around the adView pair.
     */
    public AdView getTopAdViewBox() {
		return topAdViewBox;
	}

	public void setTopAdViewBox(AdView topAdViewBox) {
		this.topAdViewBox = topAdViewBox;
	}

	public RelativeLayout getReplyBox() {
		return replyBox;
	}
	
	public void setReplyBox(RelativeLayout replyBox) {
		this.replyBox = replyBox;
	}

	public LinearLayout getLevelBox() {
		return levelBox;
	}
	
	public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
	
	public void setLevelBox(LinearLayout levelBox) {
		this.levelBox = levelBox;
	}

	public ImageButton getReplyMoreBtn() {
		return replyMoreBtn;
	}

	public void setReplyMoreBtn(ImageButton replyMoreBtn) {
		this.replyMoreBtn = replyMoreBtn;
	}

	public TextView getUserRoleText() {
        return userRoleText;
    }

    public void setUserRoleText(TextView userRoleText) {
        this.userRoleText = userRoleText;
    }

    public ImageView getReplyUserImg() {
        return replyUserImg;
    }

    public void setReplyUserImg(ImageView replyUserImg) {
        this.replyUserImg = replyUserImg;
    }

    public ImageView getRoleImg() {
        return roleImg;
    }

    public void setRoleImg(ImageView roleImg) {
        this.roleImg = roleImg;
    }

    public TextView getReplyUserText() {
        return replyUserText;
    }

    public void setReplyUserText(TextView replyUserText) {
        this.replyUserText = replyUserText;
    }

    public TextView getReplyTimeText() {
        return replyTimeText;
    }

    public void setReplyTimeText(TextView replyTimeText) {
        this.replyTimeText = replyTimeText;
    }

    public ImageButton getReplyShareBtn() {
        return replyShareBtn;
    }

    public void setReplyShareBtn(ImageButton replyShareBtn) {
        this.replyShareBtn = replyShareBtn;
    }

    public ImageButton getReplyReplyBtn() {
        return replyReplyBtn;
    }

    public void setReplyReplyBtn(ImageButton replyReplyBtn) {
        this.replyReplyBtn = replyReplyBtn;
    }

    public TextView getReplyLabText() {
        return replyLabText;
    }

    public void setReplyLabText(TextView replyLabText) {
        this.replyLabText = replyLabText;
    }

    public TextView getReplyQuoteContentText() {
        return replyQuoteContentText;
    }

    public void setReplyQuoteContentText(TextView replyQuoteContentText) {
        this.replyQuoteContentText = replyQuoteContentText;
    }

    public MCInfoListView getReplyContentView() {
        return replyContentView;
    }

    public void setReplyContentView(MCInfoListView replyContentView) {
        this.replyContentView = replyContentView;
    }

    public TextView getReplyContentText() {
		return replyContentText;
	}

	public void setReplyContentText(TextView replyContentText) {
		this.replyContentText = replyContentText;
	}

	public ImageButton getReplyDeleteBtn() {
        return replyDeleteBtn;
    }

    public void setReplyDeleteBtn(ImageButton replyDeleteBtn) {
        this.replyDeleteBtn = replyDeleteBtn;
    }

	public LinearLayout getReplyContentLayout() {
		return replyContentLayout;
	}

	public void setReplyContentLayout(LinearLayout replyContentLayout) {
		this.replyContentLayout = replyContentLayout;
	}

	public LinearLayout getLocationBox() {
		return locationBox;
	}

	public void setLocationBox(LinearLayout locationBox) {
		this.locationBox = locationBox;
	}

	public TextView getLocationText() {
		return locationText;
	}

	/**
	 * This setter closes the class. Like every other setter here, it replaces the reference as
	 * given without checking for null.
	 */
	public void setLocationText(TextView locationText) {
		this.locationText = locationText;
	}
	
}
