/*
 * Binds a list of BoardModel entries to rows of an adapter view. Each row shows the board's topic
 * count, name and description, plus a 200x200 picture fetched asynchronously when a picture path
 * is set. getView reuses recycled rows through a holder kept in the row's tag:
 * initMusicSubjectAdapterHolder looks the views up once per inflation, and
 * updateMusicSubjectAdapterHolder rebinds them on every call. The image view's tag holds the URL
 * it is waiting for, so a late image callback, posted through mHandler, can tell whether the row
 * still belongs to the same board.
 */
package com.pelmevex.video.activity.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseAutogenAdapter;
import com.pelmevex.video.activity.fragment.adapter.holder.VideoChannelFragmentAdapterHolder;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class VideoChannel1FragmentAdapter extends BaseAutogenAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem reflect whatever the list contains
     * when the adapter view asks.
     */
    private List<BoardModel> boardList;

    public VideoChannel1FragmentAdapter(Context context,
            List<BoardModel> boardList) {
        super(context);
        this.boardList = boardList;
    }

    @Override
    public int getCount() {
        return boardList.size();
    }

    @Override
    public Object getItem(int position) {
        return boardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot in the list rather than a
        // particular board.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BoardModel boardModel = (BoardModel) getItem(position);
        VideoChannelFragmentAdapterHolder holder = null;
        // A null convertView means a fresh row: inflate it and attach a new holder as its tag.
        // Otherwise the holder from the earlier inflation is reused, which assumes every row uses
        // the same layout.
        if (convertView == null) {
            convertView = inflater.inflate(
                    mcResource.getLayoutId("video_channel1_fragment_item"),
                    null);
            holder = new VideoChannelFragmentAdapterHolder();
            initMusicSubjectAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (VideoChannelFragmentAdapterHolder) convertView.getTag();
        }
        // Runs on both paths, because a recycled row still shows the previous board's values until
        // rebound.
        updateMusicSubjectAdapterHolder(holder, boardModel);

        return convertView;
    }

    private void initMusicSubjectAdapterHolder(View convertView,
            VideoChannelFragmentAdapterHolder holder) {
        holder.setNum((TextView) convertView.findViewById(mcResource
                .getViewId("video_num")));
        holder.setName((TextView) convertView.findViewById(mcResource
                .getViewId("video_name")));
        holder.setDesc((TextView) convertView.findViewById(mcResource
                .getViewId("video_desc")));
        holder.setImagView((ImageView) convertView.findViewById(mcResource
                .getViewId("video_img")));
    }

    private void updateMusicSubjectAdapterHolder(
            final VideoChannelFragmentAdapterHolder holder, BoardModel boardModel) {
        // The topic count is turned into text by concatenation and substituted into the localized
        // template.
        holder.getNum().setText(
                MCStringBundleUtil.resolveString(
                        mcResource.getStringId("mc_forum_video_total_num"), ""
                                + boardModel.getTopicTotalNum(), context));
        // A null or empty description both fall back to the placeholder string.
        holder.getDesc().setText(
                boardModel.getBoardDesc() != null
                        && !"".equals(boardModel.getBoardDesc()) ? boardModel
                        .getBoardDesc() : mcResource
                        .getString("mc_forum_no_desc_content"));
        holder.getName().setText(boardModel.getBoardName());
        // Clearing the drawable and tag first keeps a reused row from showing the previous board's
        // image. It also leaves the row blank when this board has no picture path.
        holder.getImagView().setImageDrawable(null);
        holder.getImagView().setTag(null);

        if (boardModel.getPicPath() != null
                && !"".equals(boardModel.getPicPath())) {
            // The base URL and path are joined as they are, with no separator added, before
            // formatUrl applies the 200x200 size.
            final String imgUrl = ImageCache.formatUrl(boardModel.getBaseUrl()
                    + boardModel.getPicPath(), "200x200");
            // The tag is set before the request starts, so the callback's equals check can only
            // match a request still wanted by this row.
            holder.getImagView().setTag(imgUrl);
            AsyncTaskLoaderImage.getInstance(context).loadAsync(imgUrl,
                    new AsyncTaskLoaderImage.BitmapImageCallback() {

                        @Override
                        public void onImageLoaded(final Bitmap bitmap, String url) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips recycled bitmaps, rows no longer shown, and rows
                                    // since rebound to another board's image.
                                    if (bitmap != null && !bitmap.isRecycled()
                                            && holder.getImagView().isShown()
                                            && imgUrl.equals(holder.getImagView().getTag())) {
                                        // A two-layer drawable that cross-fades from the color
                                        // layer to the loaded bitmap over 350 ms once
                                        // startTransition is called.
                                        TransitionDrawable td = new TransitionDrawable(
                                                new Drawable[] {
                                                        new ColorDrawable(
                                                                android.R.color.transparent),
                                                        new BitmapDrawable(
                                                                resources,
                                                                bitmap) });
                                        td.startTransition(350);
                                        holder.getImagView().setImageDrawable(
                                                td);
                                    }
                                }
                            });
                        }
                    });
        }

    }

}
