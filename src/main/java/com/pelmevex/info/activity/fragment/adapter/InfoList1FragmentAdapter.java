/*
 * Binds a list of info topics to list rows, but skips the first entries of the topic list: the row
 * count and every row index are offset by the size of infoTopicLoopModelList. getView reuses a
 * recycled row through a holder whose child views are looked up once. It then refills the row with
 * an ad slot, a title layout chosen by source type, a read or unread title color, a top marker,
 * the date and counts, and a thumbnail loaded asynchronously. A row click opens the detail screen
 * with the row's index in the full topic list. Both lists are read on every call, so replacing
 * either one through its setter changes counts and offsets at once.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicLoopModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoList1FragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class InfoList1FragmentAdapter extends BaseListFragmentAdapter {

    /**
     * Full topic list. Its first infoTopicLoopModelList.size() entries never appear as rows here.
     */
    private List<InfoTopicModel> infoTopicList;
    private long boardId;
    private AutogenModuleModel moduleModel;
    /**
     * Only its size is used here, as the number of leading topics to skip.
     */
    private List<InfoTopicLoopModel> infoTopicLoopModelList;
    
    public InfoList1FragmentAdapter(Context context, List<InfoTopicModel> infoTopicList, long boardId,
            AutogenModuleModel moduleModel, String adTag, List<InfoTopicLoopModel> infoTopicLoopModelList) {
        super(context);
        this.infoTopicList = infoTopicList;
        this.boardId = boardId;
        this.moduleModel = moduleModel;
        // adTag is a base-class field; showAd receives it for each ad row.
        this.adTag = adTag;
        this.infoTopicLoopModelList = infoTopicLoopModelList;
    }
    
    public void setInfoTopicLoopModelList(List<InfoTopicLoopModel> infoTopicLoopModelList) {
		this.infoTopicLoopModelList = infoTopicLoopModelList;
	}

	public List<InfoTopicModel> getInfoTopicList() {
        return infoTopicList;
    }

    public void setInfoTopicList(List<InfoTopicModel> infoTopicList) {
        this.infoTopicList = infoTopicList;
    }

    /**
     * Example: 12 topics and 3 loop models give 9 rows. The count assumes the loop list is no
     * longer than the topic list.
     */
    public int getCount() {
        return infoTopicList.size() - infoTopicLoopModelList.size();
    }

    public Object getItem(int position) {
        // With the example above, row 0 maps to topic index 3, so the skipped leading entries are
        // never returned.
        return infoTopicList.get(infoTopicLoopModelList.size() + position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A holder is created only when there is no view to reuse; otherwise it comes from the view's
     * tag. The row is refilled and its click listener replaced on every call, because a reused
     * view still carries the previous row's content and position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InfoTopicModel infoTopicModel = (InfoTopicModel) getItem(position);
        InfoList1FragmentAdapterHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(
                    mcResource.getLayoutId("info_list1_fragment_item"), null);

            holder = new InfoList1FragmentAdapterHolder();
            initListFragmentAdapterHolder(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (InfoList1FragmentAdapterHolder) convertView.getTag();
        }

        updateInfoListFragmentAdapterHolder(holder, infoTopicModel, position);

        onClickInfoListFragmentAdapterHolder(convertView, position);

        return convertView;
    }

    /**
     * Looks up each child view once per inflated row and stores it in the holder, so later binds
     * skip findViewById.
     */
    private void initListFragmentAdapterHolder(View convertView,
            InfoList1FragmentAdapterHolder holder) {

        holder.setAdView((AdView) convertView.findViewById(mcResource
                .getViewId("ad_view")));
        holder.setAbbreviatedText((TextView) convertView
                .findViewById(mcResource
                        .getViewId("info_list_item_abbreviated")));
        holder.setTitleText((TextView) convertView.findViewById(mcResource
                .getViewId("info_list_item_title")));
        // Stores the layout's original title colors in the tag before any read color overwrites
        // them, so unread rows can have them restored after reuse.
        holder.getTitleText().setTag(holder.getTitleText().getTextColors());
        holder.setCreateDateText((TextView) convertView
                .findViewById(mcResource
                        .getViewId("info_list_item_create_time_text")));
        holder.setCommentNumText((TextView) convertView
                .findViewById(mcResource
                        .getViewId("info_list_item_comment_num")));
        holder.setInfoListImg((ImageView) convertView.findViewById(mcResource
                .getViewId("info_list_item_img")));
        holder.setInfoTopImg((ImageView) convertView.findViewById(mcResource
                .getViewId("info_top_img")));
    }
    
    private void updateInfoListFragmentAdapterHolder(
            final InfoList1FragmentAdapterHolder holder, InfoTopicModel infoTopicModel, int position) {
    	
    	// Ads show on rows whose one-based number is a multiple of AD_LIST_SPACE, and never on row
    	// 0. free() runs in both branches so a reused row drops whatever ad it held before showing
    	// or hiding.
    	if (position == 0 || (position+1) % AD_LIST_SPACE != 0) {
            holder.getAdView().setVisibility(View.GONE);
            holder.getAdView().free();
        } else {
            holder.getAdView().setVisibility(View.VISIBLE);
            holder.getAdView().free();
            holder.getAdView().showAd(adTag, AD_INFO_LIST_BOTTOM, position);
        }

        // For these two board ids, the comment counts and the date are hidden.
        if (boardId == -12L || boardId == -11L) {
            holder.getCommentNumText().setVisibility(View.GONE);
            holder.getCreateDateText().setVisibility(View.GONE);
        }

        // Source type 1 gives a one-line title with the abbreviation below it. Type 2 gives up to
        // four lines and uses the abbreviation as the title, except on the two boards above. Any
        // other type gives a multi-line title only.
        switch (infoTopicModel.getSourceType()) {
        case 1:
            holder.getTitleText().setText(infoTopicModel.getTitle());
            holder.getTitleText().setSingleLine(true);
            holder.getTitleText().setTextSize(16);
            holder.getAbbreviatedText().setText(
                    "" + infoTopicModel.getContentAbbreviated());
            holder.getAbbreviatedText().setVisibility(View.VISIBLE);
            break;
        case 2:
            if (boardId == -12L
                    || boardId == -11L) {
                holder.getTitleText().setText(infoTopicModel.getTitle());
            } else {
                holder.getTitleText().setText(infoTopicModel.getContentAbbreviated());
            }

            holder.getTitleText().setSingleLine(false);
            holder.getTitleText().setMaxLines(4);
            holder.getTitleText().setTextSize(16);
            holder.getAbbreviatedText().setVisibility(View.GONE);
            break;
        default:
            holder.getTitleText().setText(infoTopicModel.getTitle());
            holder.getTitleText().setSingleLine(false);
            holder.getAbbreviatedText().setVisibility(View.GONE);
            break;
        }

        // The read state sets the read color; an unread topic gets back the title's original
        // color from the layout.
        if (infoTopicModel.isRead()) {
            holder.getTitleText()
                    .setTextColor(resources.getColor(
                            mcResource
                                    .getColorId("mc_forum_text_normal_color")));
        } else {
            holder.getTitleText().setTextColor((ColorStateList) holder.getTitleText().getTag());
        }

        // Only getTop() equal to 1 shows the top marker image; any other value hides it.
        if (infoTopicModel.getTop() == 1) {
            holder.getInfoTopImg().setVisibility(View.VISIBLE);
        } else {
            holder.getInfoTopImg().setVisibility(View.GONE);
        }

        holder.getCreateDateText()
                .setText(
                        MCDateUtil.convertTime(context,
                                infoTopicModel.getCreateTime(), mcResource));
        // The comment count and the favor count fill the two slots of the mc_forum_info_num
        // string.
        holder.getCommentNumText().setText(
                MCStringBundleUtil
                        .resolveString(
                                mcResource.getStringId("mc_forum_info_num"),
                                new String[] { "" + infoTopicModel.getCommentNum(),
                                        "" + infoTopicModel.getFavorNum() }, context));

        // The placeholder is set before every load, so a reused row does not keep the previous
        // topic's picture while the new one downloads.
        holder.getInfoListImg().setImageDrawable(
                mcResource.getDrawable("mc_forum_x_img"));
        if (infoTopicModel.getImageUrl() != null
                && !"".equals(infoTopicModel.getImageUrl())) {
            holder.getInfoListImg().setVisibility(View.VISIBLE);
            // The address is baseUrl plus imageUrl, formatted to request a 100x100 version.
            final String realImgUrl = AsyncTaskLoaderImage.formatUrl(
                    infoTopicModel.getBaseUrl() 
                    + infoTopicModel.getImageUrl(), "100x100");
            // The tag records which image this row currently wants; the callback compares against
            // it before applying a result.
            holder.getInfoListImg().setTag(realImgUrl);
            AsyncTaskLoaderImage.getInstance(context).loadAsync(realImgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
                
                @Override
                public void onImageLoaded(final Bitmap bitmap, String url) {
                    // The load finishes outside this call; posting to mHandler applies the bitmap
                    // on that handler's thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The callback can arrive after the row has scrolled away; isShown
                            // skips views no longer on screen, and the tag check skips images
                            // for a topic the row no longer shows.
                            if (bitmap != null && !bitmap.isRecycled() && holder.getInfoListImg().isShown()
                                    && realImgUrl.equals(holder.getInfoListImg().getTag())) {
                                // Fades from transparent to the loaded bitmap over 350 ms.
                                TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent),new BitmapDrawable(resources, bitmap)});
                                td.startTransition(350);
                                holder.getInfoListImg().setImageDrawable(td);
                            }
                        }
                    });
                }
            });
        } else {
            // A null or empty image URL hides the thumbnail view.
            holder.getInfoListImg().setVisibility(View.GONE);
        }
    }

    private void onClickInfoListFragmentAdapterHolder(View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds back the skipped count, so the detail screen gets the index in the full
                // topic list rather than the row number.
                startDetailActivity(moduleModel, boardId, position + infoTopicLoopModelList.size());
            }
        });
    }
}
