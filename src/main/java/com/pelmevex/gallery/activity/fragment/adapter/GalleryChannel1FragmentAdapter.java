/*
 * Binds a list of boards to rows that each show the board name and a preview image loaded
 * asynchronously. getView inflates a row only when no recycled view is offered, keeps a holder of
 * the row's child views in the row's tag, and refills that holder through initViewsData on every
 * call. The preview ImageView's tag records the URL it is waiting for. A load that finishes after
 * the row has been rebound to another board is therefore dropped instead of being drawn in the
 * wrong row.
 */
package com.pelmevex.gallery.activity.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseAutogenAdapter;
import com.pelmevex.gallery.activity.fragment.adapter.holder.GalleryChannelFragmentAdapterHolder;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

/**
 * 模块适配器
 *
 */
public class GalleryChannel1FragmentAdapter extends BaseAutogenAdapter {

	/**
	 * Held by reference, so getCount and getItem always read the caller's current list on the next
	 * bind.
	 */
	private List<BoardModel> boardList;

	public GalleryChannel1FragmentAdapter(Context context,
			List<BoardModel> boardList) {
		super(context);
		this.boardList = boardList;
	}

	@Override
	public int getCount() {
		return boardList.size();
	}

	@Override
	public BoardModel getItem(int position) {
		return boardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot and not the board when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GalleryChannelFragmentAdapterHolder holder;
		// View lookups happen once per inflated row; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(mcResource.getLayoutId("gallery_channel1_fragment_item"),
							null);
			holder = new GalleryChannelFragmentAdapterHolder();
			initViews(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (GalleryChannelFragmentAdapterHolder) convertView.getTag();
		}
		initViewsData(holder, getItem(position), position);

		return convertView;
	}

	private void initViews(View convertView,
			GalleryChannelFragmentAdapterHolder holder) {
		holder.setPreImg((ImageView) convertView
				.findViewById(mcResource.getViewId("preview_img")));
		holder.setTitleText((TextView) convertView
				.findViewById(mcResource.getViewId("title_text")));
		holder.setImgBox((RelativeLayout) convertView
				.findViewById(mcResource.getViewId("img_box")));
	}

	private void initViewsData(
			final GalleryChannelFragmentAdapterHolder holder,
			BoardModel boardModel, int position) {

		holder.getTitleText().setText(boardModel.getBoardName());

		// Clearing both the image and the tag is needed for recycled rows, or the previous board's
		// picture stays visible and its pending load could still match the tag.
		holder.getPreImg().setImageDrawable(null);
		holder.getPreImg().setTag(null);
		// Boards with a null or empty picture path keep the blank image and a null tag, so no
		// callback can fill them.
		if (boardModel.getPicPath() != null
				&& !"".equals(boardModel.getPicPath())) {

			// The request URL is the base URL joined to the picture path, then passed through
			// ImageCache.formatUrl with a size string.
			final String imgUrl = ImageCache.formatUrl(boardModel.getBaseUrl()
					+ boardModel.getPicPath(), "200x200");

			holder.getPreImg().setTag(imgUrl);
			AsyncTaskLoaderImage.getInstance(context).loadAsync(imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, String url) {
							// The view is only touched inside a Runnable posted to the inherited
							// mHandler, not in the callback itself.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// The bitmap is drawn only if it exists, is not recycled and
									// the image view is shown, and the tag still equals this
									// request's URL, which means the row has not been rebound
									// since the load started.
									if (bitmap != null
											&& !bitmap.isRecycled()
											&& holder.getPreImg().isShown()
											&& imgUrl.equals(holder.getPreImg().getTag())) {
										// Fades from a transparent layer to the loaded bitmap over
										// 350 ms instead of swapping the image in at once.
										TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																resources,
																bitmap) });
										td.startTransition(350);
										holder.getPreImg().setImageDrawable(td);
									}
								}
							});
						}
					});
		}
	}
}
