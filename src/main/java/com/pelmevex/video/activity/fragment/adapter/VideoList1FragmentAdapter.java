/*
 * Binds a list of VideoModel entries to list rows, each showing a title, a reply/favor/play
 * summary and a 100x100 screenshot loaded asynchronously. Some rows also carry an AdView, shown at
 * a fixed spacing. getView inflates or recycles a row and keeps its views in a holder stored as
 * the tag. It then rebinds the holder's content and replaces the row's click listener, so the
 * listener opens the detail screen for the current position. Image callbacks are posted through
 * mHandler and dropped unless the image view's tag is still the URL this bind requested.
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

import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.video.activity.fragment.adapter.holder.VideoListFragmentAdapterHolder;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class VideoList1FragmentAdapter extends BaseListFragmentAdapter
        implements FinalConstant {

    /**
     * Replaced wholesale by setVideoList; getCount and getItem always read whichever list is
     * current.
     */
    private List<VideoModel> videoList;
    private long boardId;
    private AutogenModuleModel moduleModel;

    public VideoList1FragmentAdapter(Context context,
            List<VideoModel> videoList, long boardId,
            AutogenModuleModel moduleModel, String tag) {
        super(context);
        this.videoList = videoList;
        this.boardId = boardId;
        this.moduleModel = moduleModel;
        // adTag is inherited. It is passed to every showAd call, so all ads in this list share the
        // same tag.
        this.adTag = tag;
    }

    public void setVideoList(List<VideoModel> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids identify list slots, not videos.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoModel videoModel = (VideoModel) getItem(position);
        VideoListFragmentAdapterHolder holder = null;
        // Inflate and build a holder only for a fresh row; a recycled row already carries its
        // holder as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    mcResource.getLayoutId("video_list1_fragment_item"), null);
            holder = new VideoListFragmentAdapterHolder();
            initVideoListFragmentAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (VideoListFragmentAdapterHolder) convertView.getTag();
        }
        updateVideoListFragmentAdapterHolder(holder, videoModel, position);
        // The click listener is set again on every bind, because a recycled row would otherwise
        // still report the position it was first bound to.
        onClickVideoListFragmentAdapterHolder(convertView, position);
        return convertView;
    }

    private void initVideoListFragmentAdapterHolder(View convertView,
            VideoListFragmentAdapterHolder holder) {
        holder.setAdView((AdView) convertView.findViewById(mcResource
                .getViewId("ad_view")));
        holder.setImg((ImageView) convertView.findViewById(mcResource
                .getViewId("video_img")));
        holder.setTitle((TextView) convertView.findViewById(mcResource
                .getViewId("video_title")));
        holder.setCommentText((TextView) convertView.findViewById(mcResource
                .getViewId("video_comment_num")));
    }

    private void updateVideoListFragmentAdapterHolder(
            final VideoListFragmentAdapterHolder holder, VideoModel videoModel, int position) {
        // every 20th row shows an ad
        if (position != 0 && (position + 1) % AD_LIST_SPACE == 0) {
            holder.getAdView().setVisibility(View.VISIBLE);
            // free is called in both branches, so a recycled row releases whatever ad it held
            // before it is shown again or hidden.
            holder.getAdView().free();
            holder.getAdView().showAd(adTag, AD_VIDEO_LIST_BOTTOM, position);
        } else {
            holder.getAdView().setVisibility(View.GONE);
            holder.getAdView().free();
        }
        holder.getTitle().setText(videoModel.getVideoName());
        // The three counts are passed in the order reply, favors, play to fill the template's
        // placeholders.
        holder.getCommentText().setText(
                MCStringBundleUtil.resolveString(
                        mcResource.getStringId("mc_forum_video_num"),
                        new String[] { "" + videoModel.getReplyNum(),
                                "" + videoModel.getFavorsNum(),
                                "" + videoModel.getPlayNum() }, context));
        // The placeholder image is set before the request, so a reused row never keeps the
        // previous video's screenshot while the new one loads.
        holder.getImg().setImageDrawable(
                mcResource.getDrawable("mc_forum_list8_album_img"));
        final String imageUrl = AsyncTaskLoaderImage.formatUrl(
                videoModel.getScreenShot(), "100x100");
        // The callback compares this tag by reference with its own imageUrl. It therefore matches
        // only while the tag is still the exact object set here; a later bind of the row sets a
        // new tag.
        holder.getImg().setTag(imageUrl);
        AsyncTaskLoaderImage.getInstance(context).loadAsync(imageUrl,
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap, String url) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops recycled bitmaps, views not on screen and images from an
                                // earlier request for a reused row.
                                if (bitmap != null && !bitmap.isRecycled()
                                        && holder.getImg().isShown()
                                        && holder.getImg().getTag() == imageUrl) {
                                    // Cross-fades from a color layer to the loaded screenshot over
                                    // 350 ms.
                                    TransitionDrawable td = new TransitionDrawable(
                                            new Drawable[] {
                                                    new ColorDrawable(
                                                            android.R.color.transparent),
                                                    new BitmapDrawable(
                                                            resources, bitmap) });
                                    td.startTransition(350);
                                    holder.getImg().setImageDrawable(td);
                                }
                            }
                        });

                    }
                });
    }

    /**
     * The position is captured in the listener, and each click passes moduleModel, boardId and
     * that position to the inherited startDetailActivity.
     */
    private void onClickVideoListFragmentAdapterHolder(View convertView,
            final int position) {

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDetailActivity(moduleModel, boardId, position);
            }
        });
    }
}
