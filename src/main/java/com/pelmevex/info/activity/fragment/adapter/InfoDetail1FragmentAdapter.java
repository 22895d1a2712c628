/*
 * Renders the content rows of one info post: text (type 0), a post image whose path is joined to
 * the post's base URL (type 1), or a weibo entry with text and an optional picture (type 2).
 * Images load asynchronously at a fixed width, the display width less a margin on each side. When
 * a bitmap arrives, its width-to-height ratio is cached by URL, so later bindings size the view
 * before loading. Tapping an image opens the image viewer on that picture together with the post's
 * other images. Type 1 rows need setInfoPostModel called first to build their URLs.
 */
package com.pelmevex.info.activity.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.pelmevex.activity.adapter.BaseAutogenAdapter;
import com.pelmevex.android.info.model.InfoPostContentModel;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.WeiboModel;
import com.pelmevex.info.activity.fragment.adapter.holder.InfoDetailFragmentAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情列表适配器
 */
public class InfoDetail1FragmentAdapter extends BaseAutogenAdapter {
	// 信息正文列表
	private List<InfoPostContentModel> infoPostContentList;
	// 图片列表
	private ArrayList<RichImageModel> richImageList;
	// 信息对象
	private InfoPostModel infoPostModel;
	
	// 图片宽高比缓存
	private Map<String, Float> ratioMaps;

	/**
	 * Display width minus two margins, fixed in the constructor; for example, 1080 px with a 30 px
	 * margin gives 1020.
	 */
	private int imageWidth = 0;

	/**
	 * 10 dp converted to pixels, used for the image margins and for the last row's bottom padding.
	 */
	private int margin = 0;

	public InfoDetail1FragmentAdapter(Context context,
			List<InfoPostContentModel> infoPostContentList) {
		super(context);
		this.infoPostContentList = infoPostContentList;
		this.richImageList = new ArrayList<RichImageModel>();
		this.ratioMaps = new HashMap<String, Float>();

		margin = MCPhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP,
				10.0f);
		// The context must be an Activity, or this cast throws.
		imageWidth = MCPhoneUtil.getDisplayWidth((Activity) context) - 2 * margin;

	}

	public void setInfoPostModel(InfoPostModel infoPostModel) {
		this.infoPostModel = infoPostModel;
	}

	/**
	 * Swaps the reference only; nothing redraws until the adapter is notified.
	 */
	public void setInfoPostContentList(List<InfoPostContentModel> infoPostContentList) {
		this.infoPostContentList = infoPostContentList;
	}

	@Override
	public int getCount() {
		return infoPostContentList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoPostContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row through the holder kept in its view tag, then rebinds every view of
	 * the holder for this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InfoPostContentModel infoPostContentModel = (InfoPostContentModel) getItem(position);
		InfoDetailFragmentAdapterHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					mcResource.getLayoutId("info_detail1_fragment_item"), null);
			holder = new InfoDetailFragmentAdapterHolder();
			initInfoDetailAdapterHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (InfoDetailFragmentAdapterHolder) convertView.getTag();
		}
		updateInfoDetailAdapterHolder(holder, infoPostContentModel, position);
		return convertView;
	}

	private void initInfoDetailAdapterHolder(View convertView,
			InfoDetailFragmentAdapterHolder holder) {
		holder.setInfoText((TextView) convertView.findViewById(mcResource
				.getViewId("info_text")));
		holder.setInfoImage((ImageView) convertView.findViewById(mcResource
				.getViewId("info_img")));
		holder.setInfoVideo((ImageView) convertView.findViewById(mcResource
				.getViewId("info_video")));
	}

	private void updateInfoDetailAdapterHolder(
			final InfoDetailFragmentAdapterHolder holder,
			InfoPostContentModel infoPostContentModel, int position) {
		String imageUrl = null;
		int type = infoPostContentModel.getType();
		switch (type) {
			case 0:
				// Appending "" turns a null text into the string "null" instead of failing.
				holder.getInfoText().setText(infoPostContentModel.getInfor() + "");
				holder.getInfoText().setLineSpacing(1.0f, 1.25f);
				holder.getInfoImage().setVisibility(View.GONE);
				holder.getInfoVideo().setVisibility(View.GONE);
				break;
			case 1:
				holder.getInfoText().setVisibility(View.VISIBLE);
				holder.getInfoText().setText("");
				holder.getInfoVideo().setVisibility(View.GONE);
				holder.getInfoImage().setVisibility(View.VISIBLE);
				// The 320x480 form is shown in the row and the 640x480 form is what a tap opens;
				// both need the post model's base URL.
				if (infoPostModel != null) {
					imageUrl = AsyncTaskLoaderImage.formatUrl(infoPostModel
							.getBaseUrl()
							+ infoPostContentModel.getInfor(),
									"320x480");
					String originalImageUrl = AsyncTaskLoaderImage
							.formatUrl(infoPostModel.getBaseUrl()
									+ infoPostContentModel.getInfor(),
									"640x480");
					onImageClickEvent(holder.getInfoImage(), originalImageUrl);
				}
				break;
			case 2:
				WeiboModel weiboModel = infoPostContentModel.getWeiboModel();
				// A row with no weibo model returns before the padding, sizing and loading steps
				// below.
				if (weiboModel != null) {
					imageUrl = weiboModel.getBmiddlePic();
					holder.getInfoText().setText(weiboModel.getText() + "");
					holder.getInfoText().setLineSpacing(1.0f, 1.25f);
					holder.getInfoText().setVisibility(View.VISIBLE);
					if (imageUrl != null && !"".equals(imageUrl)) {
						holder.getInfoImage().setVisibility(View.VISIBLE);
						onImageClickEvent(holder.getInfoImage(), weiboModel.getOriginalPic());
					} else {
						holder.getInfoImage().setVisibility(View.GONE);
					}
					holder.getInfoVideo().setVisibility(View.GONE);
				} else {
					return;
				}
			// A bound weibo row falls through into default, which only breaks.
			default:
				break;
		}

		// Only the last row gets bottom padding; the getCount() check keeps an empty list from
		// comparing against -1.
		if (position == (getCount() == 0 ? 0 : getCount() - 1)) {
			switch (type) {
				case 0:
					holder.getInfoText().setPadding(0, 0, 0, margin);
					break;
				case 1:
					holder.getInfoImage().setPadding(0, 0, 0, margin);
					break;
				case 2:
					holder.getInfoImage().setPadding(0, 0, 0, margin);
					break;
			}
		}

		// Clears any recycled bitmap and tags the view with the URL it now expects; the callback
		// compares this tag by reference, so a bitmap arriving for a view that has since been
		// rebound is dropped.
		holder.getInfoImage().setImageDrawable(null);
		final String boundUrl = imageUrl;
		holder.getInfoImage().setTag(boundUrl);
        // A known ratio sizes the view exactly before loading: width 1020 with ratio 1.5 gives
        // height 680. An unknown URL gets a square imageWidth by imageWidth placeholder.
        if (holder.getInfoImage().getVisibility() == View.VISIBLE && ratioMaps.get(imageUrl) != null) {
				int imageHeight = (int)(imageWidth / ratioMaps.get(imageUrl));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        imageWidth, imageHeight);
                layoutParams.setMargins(margin, margin, margin, margin);
                layoutParams.addRule(RelativeLayout.BELOW, mcResource
                        .getViewId("info_text"));
                holder.getInfoImage().setLayoutParams(layoutParams);
        } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        imageWidth, imageWidth);
                layoutParams.setMargins(margin, margin, margin, margin);
                layoutParams.addRule(RelativeLayout.BELOW, mcResource
                        .getViewId("info_text"));
                holder.getInfoImage().setLayoutParams(layoutParams);
        }
		
		// Rows whose image view is gone, such as text rows and weibo rows without a picture, load
		// nothing.
		if (holder.getInfoImage().getVisibility() != View.GONE) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(imageUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {

						@Override
						public void onImageLoaded(final Bitmap bitmap,
								final String url) {
							// The view work is posted through mHandler and applies only if the
							// bitmap is still usable, the view is on screen and its tag is still
							// this binding's URL.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (bitmap != null && !bitmap.isRecycled() && holder.getInfoImage().isShown()
											&& holder.getInfoImage().getTag() == boundUrl) {
										// Stores width over height under the loaded URL, so the
										// next binding of the same URL takes the exact-size branch
										// above.
										ratioMaps.put(url, Float.valueOf(bitmap.getWidth()) / Float.valueOf(bitmap.getHeight()));
										int imageHeight = (int) (imageWidth / ratioMaps.get(url));
										RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
												imageWidth, imageHeight);
										layoutParams.setMargins(margin,
												margin, margin, margin);
										layoutParams.addRule(
												RelativeLayout.BELOW,
												mcResource
														.getViewId("info_text"));
										holder.getInfoImage().setLayoutParams(layoutParams);
										
										// Cross-fades from a ColorDrawable to the bitmap over 350
										// ms instead of showing the image at once.
										TransitionDrawable td = null;
								        Drawable[] drawables = new Drawable[2];
								        drawables[0] = new ColorDrawable(android.R.color.transparent);
								        drawables[1] = new BitmapDrawable(resources,bitmap);
								        td = new TransitionDrawable(drawables);
								        td.startTransition(350);
								        holder.getInfoImage().setImageDrawable(td);
									}
								}
							});
						}
					});
		}
	}

	/**
	 * Passes the tapped URL as imageUrl and the post's images as richImageList. The list is
	 * rebuilt from the current content list on each tap, and the shared field is cleared first so
	 * repeated taps don't stack entries.
	 */
	public void onImageClickEvent(ImageView imageView, final String originalUrl) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				richImageList.clear();
				String originalImageUrl = null;
				int len = infoPostContentList.size();
				for (int i = 0; i < len; i++) {
					InfoPostContentModel infoPostContentModel = infoPostContentList
							.get(i);
					originalImageUrl = null;
					int type = infoPostContentModel.getType();
					switch (type) {
						case 1:
							if (infoPostModel != null) {
								originalImageUrl = AsyncTaskLoaderImage
										.formatUrl(infoPostModel.getBaseUrl()
												+ infoPostContentModel.getInfor(),
												"640x480");
							}
							break;
						case 2:
							WeiboModel weiboModel = infoPostContentModel.getWeiboModel();
							if (weiboModel != null) {
								originalImageUrl = weiboModel.getOriginalPic();
							}
							break;
						default:
							break;
					}
					// Rows without a picture, and type 1 rows without a post model, add nothing,
					// so list indexes can differ from row positions.
					if (originalImageUrl != null && !"".equals(originalImageUrl)) {
						RichImageModel richImageModel = new RichImageModel();
						richImageModel.setImageUrl(originalImageUrl);
						richImageList.add(richImageModel);
					}
				}

				Intent intent = new Intent(context,
						ImageViewerFragmentActivity.class);
				intent.putExtra("imageUrl", originalUrl);
				intent.putExtra("richImageList", richImageList);
				intent.putExtra("image_source_type", 1);
				context.startActivity(intent);
			}
		});
	}
}
