/*
 * Binds a list of board models to list rows, one row per board, showing its topic count, its
 * description (or fallback text when the description is null or empty), its name and a 200x200
 * thumbnail. getView reuses recycled row views: the child views found on first inflation are kept
 * in a holder stored as the row's tag, and the holder is refilled for the current board on every
 * call. The thumbnail loads asynchronously. The image view's tag holds the URL that was requested,
 * so the callback, posted through the base-class handler, can check that the row still shows that
 * board before fading the bitmap in.
 */
package com.pelmevex.music.activity.fragment.adapter;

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
import com.pelmevex.music.activity.fragment.adapter.holder.MusicChannelFragmentAdapterHolder;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class MusicChannel1FragmentAdapter extends BaseAutogenAdapter {

    private List<BoardModel> boardList;
    private int              listViewPositon;

    public MusicChannel1FragmentAdapter(Context context, List<BoardModel> boardList, int listViewPositon) {
        super(context);
        this.boardList = boardList;
        this.listViewPositon = listViewPositon;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a caller changing it changes what later getView calls
        // read; a null list throws here.
        return boardList.size();
    }

    @Override
    public Object getItem(int position) {
        return boardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a board when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoardModel boardModel = (BoardModel) getItem(position);
        MusicChannelFragmentAdapterHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied.
            convertView = inflater.inflate(mcResource.getLayoutId("music_channel1_fragment_item"), null);
            holder = new MusicChannelFragmentAdapterHolder();

            initMusicSubjectAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (MusicChannelFragmentAdapterHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so every view in the holder must be set again here
        // or it keeps the previous board's content.
        updateMusicSubjectAdapterHolder(holder, boardModel, position);
        return convertView;
    }

    private void initMusicSubjectAdapterHolder(View convertView, MusicChannelFragmentAdapterHolder holder) {
        holder.setNum((TextView) convertView.findViewById(mcResource.getViewId("music_num")));
        holder.setName((TextView) convertView.findViewById(mcResource.getViewId("music_name")));
        holder.setDesc((TextView) convertView.findViewById(mcResource.getViewId("music_desc")));
        holder.setImagView((ImageView) convertView.findViewById(mcResource.getViewId("music_img")));
    }

    private void updateMusicSubjectAdapterHolder(final MusicChannelFragmentAdapterHolder holder, BoardModel boardModel,
                                                 int position) {
        // The topic total is passed as a string argument to a string resource template.
        holder.getNum().setText(
        MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_music_total_num"), "" + boardModel.getTopicTotalNum(),
        context));
        holder.getDesc().setText(
        boardModel.getBoardDesc() != null && !"".equals(boardModel.getBoardDesc()) ? boardModel.getBoardDesc()
            : mcResource.getString("mc_forum_no_desc_content"));
        holder.getName().setText(boardModel.getBoardName());
        // Clearing both the image and its tag stops a reused row from showing the previous board's
        // picture. A boards with no picture path ends up with an empty image, and any load still
        // pending for the old URL fails the tag check below.
        holder.getImagView().setImageDrawable(null);
        holder.getImagView().setTag(null);
        if (boardModel.getPicPath() != null && !"".equals(boardModel.getPicPath())) {
            // The image URL is the board's base URL followed by its picture path, then formatted
            // with the 200x200 size.
            final String imgUrl = ImageCache.formatUrl(boardModel.getBaseUrl() + boardModel.getPicPath(), "200x200");
            holder.getImagView().setTag(imgUrl);
            AsyncTaskLoaderImage.getInstance(context).loadAsync(imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

                @Override
                public void onImageLoaded(final Bitmap bitmap, String url) {
                    // Views are only touched inside the posted runnable, on the thread that
                    // mHandler belongs to.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Skips a recycled bitmap, a view no longer on screen and a row since
                            // reused for another board.
                            if (bitmap != null && !bitmap.isRecycled() && holder.getImagView().isShown()
                                && imgUrl.equals(holder.getImagView().getTag())) {
                                // Cross-fades from the transparent layer to the loaded bitmap over
                                // 350 ms.
                                TransitionDrawable td = new TransitionDrawable(new Drawable[] {new ColorDrawable(android.R.color.transparent),
                                    new BitmapDrawable(resources, bitmap)});
                                td.startTransition(350);
                                holder.getImagView().setImageDrawable(td);
                            }

                        }
                    });

                }
            });
        }

    }
}
