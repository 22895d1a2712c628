/*
 * Shows topics four to a list row. setInfoTopicList splits the list into consecutive groups of
 * itemLength and stores each group under its row number; getCount, getItem and getView read only
 * those groups. Each row has a large first tile and up to three smaller entries below it. getView
 * reuses the view through a cached holder, and initHolderData resets every slot before filling the
 * ones the group has. Images load asynchronously and are applied only while the view's tag still
 * names the same URL, and clicks pass the topic's index in the full list to the detail screen.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoList2FragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class InfoList2FragmentAdapter extends BaseListFragmentAdapter {

    private List<InfoTopicModel> infoTopicList;
    private long boardId;
    private AutogenModuleModel moduleModel;

    /**
     * Changing this value also changes the row grouping, the ad spacing in initHolderData and the
     * click index built from it.
     */
    private int itemLength = 4;// 每个item有4个话题

    /**
     * Six background drawables, one of which fills a first tile that has no image.
     */
    private int[] drawableIds;
    /**
     * Pixel heights from 130 dp and 110 dp, used for the first tile's box with and without an
     * image.
     */
    private int imageHeight;
    private int noImageHeight;
    
    /**
     * Maps a row number to an index in drawableIds. The index is picked at random the first time
     * that row's first tile has no image, and reused on later binds so the row keeps its
     * background. Entries stay across setInfoTopicList calls.
     */
    private Map<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
    
    /**
     * Maps a row number to its group of at most itemLength topics; setInfoTopicList rebuilds it.
     */
    private Map<Integer, List<InfoTopicModel>> infoTopicMap = new HashMap<Integer, List<InfoTopicModel>>();
    
    /**
     * Number of rows: the topic count divided by itemLength, rounded up.
     */
    private int listItemCount = 0;

    public InfoList2FragmentAdapter(Context context, List<InfoTopicModel> infoTopicList, long boardId,
            AutogenModuleModel moduleModel, String adTag) {
        super(context);
        // Goes through the setter so the row count and groups exist before the first getCount or
        // getView.
        setInfoTopicList(infoTopicList);
        this.boardId = boardId;
        this.moduleModel = moduleModel;
        this.adTag = adTag;
        drawableIds = new int[] { mcResource.getDrawableId("mc_forum_li_s1"),
                mcResource.getDrawableId("mc_forum_li_s2"),
                mcResource.getDrawableId("mc_forum_li_s3"),
                mcResource.getDrawableId("mc_forum_li_s4"),
                mcResource.getDrawableId("mc_forum_li_s5"),
                mcResource.getDrawableId("mc_forum_li_s6") };

        imageHeight = MCPhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 130);
        noImageHeight = MCPhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 110);
        
    }

    public List<InfoTopicModel> getInfoTopicList() {
        return infoTopicList;
    }

    /**
     * Example: 10 topics give 10 / 4 = 2 with a remainder, so 3 rows. Rows 0 and 1 hold topics 0–3
     * and 4–7, and row 2 holds 8–9.
     */
    public void setInfoTopicList(List<InfoTopicModel> infoTopicList) {
        this.infoTopicList = infoTopicList;
        if (infoTopicList != null) {
			if (infoTopicList.size() % itemLength == 0) {
				listItemCount = infoTopicList.size() / itemLength;
			} else {
				listItemCount = infoTopicList.size() / itemLength + 1;
			}
		} else {
			listItemCount = 0;
		}
        
        // Rebuilt on every set; a null list gives no rows.
        infoTopicMap.clear();
        
        // listItemCount must be set before this loop, because the bound below reads it through
        // getCount().
        for (int position = 0; position < listItemCount; position++) {
        	List<InfoTopicModel> mInfoTopicList = new ArrayList<InfoTopicModel>();
        	int start = position * itemLength;
        	int end = (position + 1) * itemLength;
        	// The last row stops at the end of the list instead of at end, since it can hold fewer
        	// than itemLength topics.
        	for (int i = start; i < (position == getCount() - 1 ? infoTopicList.size() : end); i++) {
        		mInfoTopicList.add(infoTopicList.get(i));
        	}
        	infoTopicMap.put(position, mInfoTopicList);
        }
    }

    public int getCount() {
        return listItemCount;
    }
    
    /**
     * Returns the whole group of topics for the row, not a single topic.
     */
    public Object getItem(int position) {
        return infoTopicMap.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The group is read from infoTopicMap by row number. The holder is created only for a fresh
     * view and taken from the tag otherwise, then refilled on every call.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	List<InfoTopicModel> mInfoTopicList = infoTopicMap.get(position);
        InfoList2FragmentAdapterHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(
                    mcResource.getLayoutId("info_list2_fragment_item"), null);

            holder = new InfoList2FragmentAdapterHolder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (InfoList2FragmentAdapterHolder) convertView.getTag();
        }

        initHolderData(holder, mInfoTopicList, position);

        return convertView;
    }

    private void initHolder(View convertView, InfoList2FragmentAdapterHolder holder) {

        holder.setAdView((AdView) convertView.findViewById(mcResource.getViewId("ad_view")));
        
        holder.setItem1Img((ImageView) convertView.findViewById(mcResource
                .getViewId("item1_img")));
        holder.setItem2Img((ImageView) convertView.findViewById(mcResource
                .getViewId("item2_img")));
        holder.setItem3Img((ImageView) convertView.findViewById(mcResource
                .getViewId("item3_img")));
        holder.setItem4Img((ImageView) convertView.findViewById(mcResource
                .getViewId("item4_img")));
        holder.setItem1TopImg((ImageView) convertView.findViewById(mcResource
                .getViewId("item1_top_img")));
        holder.setItem2TopImg((ImageView) convertView.findViewById(mcResource
                .getViewId("item2_top_img")));
        holder.setItem3TopImg((ImageView) convertView.findViewById(mcResource
                .getViewId("item3_top_img")));
        holder.setItem4TopImg((ImageView) convertView.findViewById(mcResource
                .getViewId("item4_top_img")));
        holder.setItem1Title((TextView) convertView.findViewById(mcResource
                .getViewId("item1_title_text")));
        holder.setItem2Title((TextView) convertView.findViewById(mcResource
                .getViewId("item2_title_text")));
        holder.setItem3Title((TextView) convertView.findViewById(mcResource
                .getViewId("item3_title_text")));
        holder.setItem4Title((TextView) convertView.findViewById(mcResource
                .getViewId("item4_title_text")));
        holder.setItem1Date((TextView) convertView.findViewById(mcResource
                .getViewId("item1_date_text")));
        holder.setItem2Date((TextView) convertView.findViewById(mcResource
                .getViewId("item2_date_text")));
        holder.setItem3Date((TextView) convertView.findViewById(mcResource
                .getViewId("item3_date_text")));
        holder.setItem4Date((TextView) convertView.findViewById(mcResource
                .getViewId("item4_date_text")));
        holder.setItem1Box((RelativeLayout) convertView.findViewById(mcResource
                .getViewId("item1_layout")));
        holder.setItem2Box((RelativeLayout) convertView.findViewById(mcResource
                .getViewId("item2_layout")));
        holder.setItem3Box((RelativeLayout) convertView.findViewById(mcResource
                .getViewId("item3_layout")));
        holder.setItem4Box((RelativeLayout) convertView.findViewById(mcResource
                .getViewId("item4_layout")));
        holder.setItem2Line((View) convertView.findViewById(mcResource
                .getViewId("item2_line")));
        holder.setItem3Line((View) convertView.findViewById(mcResource
                .getViewId("item3_line")));
        holder.setItem4Line((View) convertView.findViewById(mcResource
                .getViewId("item4_line")));

    }

    /**
     * Fills one row from its group: the ad slot first, then a reset of every slot, then one slot
     * per topic in the group.
     */
    private void initHolderData(final InfoList2FragmentAdapterHolder holder, List<InfoTopicModel> mInfoTopicList, final int position) {
    	
    	// With itemLength 4, 20 / 4 = 5 and 20 % 4 = 0, so the divisor is 5. The ad shows only
    	// when (position + 1) % 5 == 0, which gives rows 4, 9, 14 and so on. A remainder adds one
    	// to the divisor: itemLength 3 gives 20 / 3 + 1 = 7.
    	if ((20/itemLength != 0 && (position + 1) % (20%itemLength < itemLength && 20%itemLength > 0 ? 20/itemLength + 1 : 20/itemLength) != 0)){
            holder.getAdView().setVisibility(View.GONE);
            holder.getAdView().free();
        } else {
            holder.getAdView().setVisibility(View.VISIBLE);
            // free() runs in both branches, so a reused row drops its previous ad first.
            holder.getAdView().free();            
            holder.getAdView().showAd(adTag, AD_INFO_LIST_BOTTOM, position);
        }
    	
    	final int size = mInfoTopicList.size();
        // Slots 2 to 4 and their lines start hidden and are shown only for topics the group has. A
        // short last row therefore shows nothing left over from a reused view.
        holder.getItem2Box().setVisibility(View.GONE);
        holder.getItem3Box().setVisibility(View.GONE);
        holder.getItem4Box().setVisibility(View.GONE);

        holder.getItem2Line().setVisibility(View.GONE);
        holder.getItem3Line().setVisibility(View.GONE);
        holder.getItem4Line().setVisibility(View.GONE);

        // Clearing the tags makes any pending image result for the old contents fail its URL
        // check.
        holder.getItem1Img().setImageDrawable(null);
        holder.getItem1Img().setTag(null);
        holder.getItem2Img().setTag(null);
        holder.getItem3Img().setTag(null);
        holder.getItem4Img().setTag(null);

        // Placeholders cover the small images until their new bitmaps arrive.
        holder.getItem2Img().setImageDrawable(
                mcResource.getDrawable("mc_forum_x_img"));
        holder.getItem3Img().setImageDrawable(
                mcResource.getDrawable("mc_forum_x_img"));
        holder.getItem4Img().setImageDrawable(
                mcResource.getDrawable("mc_forum_x_img"));

        for (int i = 0; i < size; i++) {
            final InfoTopicModel infoModel = mInfoTopicList.get(i);

            // Built even when getImageUrl() is empty, but used only inside the non-empty branches.
            String imageUrl = infoModel.getBaseUrl() + infoModel.getImageUrl();

            // Slot i of the row shows the i-th topic of its group.
            switch (i) {
            case 0:
                holder.getItem1Title().setText(infoModel.getTitle());
                // A first tile with an image gets the taller box and a 240x320 image. Its date is
                // hidden, and its date and title get a black shadow with radius 2 and offset 2, 2.
                if (!StringUtil.isEmpty(infoModel.getImageUrl())) {  
                    ViewGroup.LayoutParams layoutParams = holder.getItem1Box().getLayoutParams();
                    layoutParams.height = imageHeight;
                    loadBitmap(AsyncTaskLoaderImage.formatUrl(imageUrl, "240x320"), holder.getItem1Img());                                       
                    holder.getItem1Date().setVisibility(View.INVISIBLE);
                    holder.getItem1Date().setShadowLayer(2F, 2F, 2F, Color.BLACK);
                    holder.getItem1Title().setShadowLayer(2F, 2F, 2F, Color.BLACK);
                } else { // no img
                    // Picks the background once per row number, so later binds of the same row
                    // reuse it.
                    if (colorMap.get(position) == null) {
				    	int random = new Random().nextInt(drawableIds.length);
						colorMap.put(position, random);
					}
                    holder.getItem1Img().setImageResource(drawableIds[colorMap.get(position)]);
                    ViewGroup.LayoutParams layoutParams = holder.getItem1Box().getLayoutParams();
                    layoutParams.height = noImageHeight;
                    holder.getItem1Date().setVisibility(View.VISIBLE);
                    holder.getItem1Date().setText(MCDateUtil.convertTime(context,
                            infoModel.getCreateTime(), mcResource));
                    // A zero radius removes the shadow left from an earlier image binding of this
                    // view.
                    holder.getItem1Date().setShadowLayer(0F, 0F, 0F, Color.BLACK);
                    holder.getItem1Title().setShadowLayer(0F, 0F, 0F, Color.BLACK);
                    
                }
                if (infoModel.getTop() == 1) {
                    holder.getItem1TopImg().setVisibility(View.VISIBLE);
                } else {
                    holder.getItem1TopImg().setVisibility(View.GONE);
                }

                // Index into the full list: row 2, slot 1 gives 4 * 2 + 1 = 9.
                holder.getItem1Box().setOnClickListener(new OnItemClick(itemLength * position + i));
                break;
            case 1:
                // Smaller entries request 100x100 images and hide their image view when the topic
                // has none.
                if (!StringUtil.isEmpty(infoModel.getImageUrl())) {
                    holder.getItem2Img().setVisibility(View.VISIBLE);
                    loadBitmap(AsyncTaskLoaderImage.formatUrl(imageUrl, "100x100"), holder.getItem2Img());
                } else {
                    holder.getItem2Img().setVisibility(View.GONE);
                }
                if (infoModel.getTop() == 1) {
                    holder.getItem2TopImg().setVisibility(View.VISIBLE);
                } else {
                    holder.getItem2TopImg().setVisibility(View.GONE);
                }

                holder.getItem2Line().setVisibility(View.VISIBLE);
                holder.getItem2Box().setVisibility(View.VISIBLE);
                holder.getItem2Title().setText(infoModel.getTitle());
                holder.getItem2Date().setText(
                        MCDateUtil.convertTime(context,
                                infoModel.getCreateTime(), mcResource));
                holder.getItem2Box().setOnClickListener(new OnItemClick(itemLength * position + i));
                break;
            case 2:
                if (!StringUtil.isEmpty(infoModel.getImageUrl())) {
                    holder.getItem3Img().setVisibility(View.VISIBLE);
                    loadBitmap(AsyncTaskLoaderImage.formatUrl(imageUrl, "100x100"), holder.getItem3Img());
                } else {
                    holder.getItem3Img().setVisibility(View.GONE);
                }
                if (infoModel.getTop() == 1) {
                    holder.getItem3TopImg().setVisibility(View.VISIBLE);
                } else {
                    holder.getItem3TopImg().setVisibility(View.GONE);
                }

                holder.getItem3Line().setVisibility(View.VISIBLE);
                holder.getItem3Box().setVisibility(View.VISIBLE);
                holder.getItem3Title().setText(infoModel.getTitle());
                holder.getItem3Date().setText(
                        MCDateUtil.convertTime(context,
                                infoModel.getCreateTime(), mcResource));
                holder.getItem3Box().setOnClickListener(new OnItemClick(itemLength * position + i));
                break;
            case 3:
                if (!StringUtil.isEmpty(infoModel.getImageUrl())) { // Has img
                    holder.getItem4Img().setVisibility(View.VISIBLE);
                    loadBitmap(AsyncTaskLoaderImage.formatUrl(imageUrl, "100x100"), holder.getItem4Img());
                } else {
                    holder.getItem4Img().setVisibility(View.GONE);
                }
                if (infoModel.getTop() == 1) {
                    holder.getItem4TopImg().setVisibility(View.VISIBLE);
                } else {
                    holder.getItem4TopImg().setVisibility(View.GONE);
                }

                holder.getItem4Line().setVisibility(View.VISIBLE);
                holder.getItem4Box().setVisibility(View.VISIBLE);
                holder.getItem4Title().setText(infoModel.getTitle());
                holder.getItem4Date().setText(
                        MCDateUtil.convertTime(context,
                                infoModel.getCreateTime(), mcResource));
                holder.getItem4Box().setOnClickListener(new OnItemClick(itemLength * position + i));
                break;
            }
        }
    }
    
    /**
     * Tags the view with the URL before loading, so a late result can be matched against what the
     * view currently wants.
     */
    private void loadBitmap(String url, final ImageView img){
    	img.setTag(url);
    	AsyncTaskLoaderImage.getInstance(context).loadAsync(url, new AsyncTaskLoaderImage.BitmapImageCallback() {
            
            @Override
            public void onImageLoaded(final Bitmap bitmap, final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The update is posted a second time to mHandler, so it runs after another
                        // pass through that handler's queue.
                        mHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                // Here url is the callback's parameter, the address the loader
                                // reports, and it is compared with the URL the view was last
                                // tagged with. isShown drops views that are no longer on screen.
                                if (bitmap != null && !bitmap.isRecycled() && img.isShown()
                                        && url.equals(img.getTag())) {
                                    // Fades from transparent to the loaded bitmap over 350 ms.
                                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent),new BitmapDrawable(resources, bitmap)});
                                    td.startTransition(350);
                                    img.setImageDrawable(td);
                                }
                            }
                        }); 
                        
                        
                    }
                });
                
            }
        });
    }
    /**
     * Click listener holding a topic's index in the full list. A new one is set on each bind, so a
     * reused box never points at its old topic.
     */
    class OnItemClick implements View.OnClickListener{
    	private int mPosition;
    	public OnItemClick(int position){
    		mPosition = position;
    	}

        @Override
        public void onClick(View v) {
            startDetailActivity(moduleModel, boardId, mPosition);
        }
        
    }
}
