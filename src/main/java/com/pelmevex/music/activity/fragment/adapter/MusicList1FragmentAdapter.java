/*
 * Binds a list of music tracks to list rows showing the title, singer, reply, favour and listen
 * counts, a 100x100 cover, a menu button and, on spaced rows, an ad. The adapter shares a play
 * list taken from the application's data cache and a player controller from MusicPlayerHelper. A
 * row click or a menu play action writes this adapter's music list and listViewPositon into that
 * play list. The title highlight and the menu's state come from the play list's per-position state
 * list, where 1 marks an entry. That state counts only when the play list's current list position
 * equals this adapter's listViewPositon. Rows are recycled through a holder kept in each view's
 * tag.
 */
package com.pelmevex.music.activity.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.music.activity.fragment.adapter.holder.MusicListFragmentAdapterHolder;
import com.pelmevex.music.support.MusicPlayerHelper;
import com.pelmevex.music.support.PlayList;
import com.pelmevex.music.support.PlayerController;
import com.pelmevex.widget.MusicItemMenuDialog;
import com.brasanix.ad.android.ui.widget.AdView;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.base.forum.android.util.MCTouchUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.List;

public class MusicList1FragmentAdapter extends BaseListFragmentAdapter {

    private List<MusicModel>     musicList;
    private long                 boardId;
    private AutogenModuleModel   moduleModel;
    /**
     * Shared with other screens through the application cache rather than owned by this adapter,
     * so writes to it are seen elsewhere.
     */
    private PlayList             playList;
    private PlayerController     playerController;
    /**
     * Tells this list apart from others using the same play list, so play state and highlighting
     * apply only while this list is the current one.
     */
    private int                  listViewPositon;

    public MusicList1FragmentAdapter(Context context, List<MusicModel> musicList, long boardId,
                                     AutogenModuleModel moduleModel, int listViewPositon, String adTag) {
        super(context);
        this.musicList = musicList;
        this.boardId = boardId;
        this.moduleModel = moduleModel;
        this.listViewPositon = listViewPositon;
        // Both shared objects are fetched once, at construction.
        playList = application.getAutogenDataCache().getPlayList();
        playerController = MusicPlayerHelper.getInstance(context).getIntentPlayerController();
        // Kept in the inherited field that is passed to showAd when ad rows are bound.
        this.adTag = adTag;
    }

    /**
     * Only swaps the reference. Rows read the new list the next time getView runs, and the click
     * handlers read this field when clicked.
     */
    public void setMusicList(List<MusicModel> musicList) {
        this.musicList = musicList;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicModel musicModel = (MusicModel) getItem(position);
        MusicListFragmentAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mcResource.getLayoutId("music_list1_fragment_item"), null);
            holder = new MusicListFragmentAdapterHolder();
            initMusicListFragmentAdapterHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (MusicListFragmentAdapterHolder) convertView.getTag();
        }
        updateMusicListFragmentAdapterHolder(holder, musicModel, position);
        // The click listener is replaced on every bind so that a recycled row reports its current
        // position, not the one it was first created for.
        onClickMusicListFragmentAdapterHolder(convertView, position);
        return convertView;
    }

    private void initMusicListFragmentAdapterHolder(View convertView, MusicListFragmentAdapterHolder holder) {
        holder.setAdView((AdView) convertView.findViewById(mcResource.getViewId("ad_view")));
        holder.setImg((ImageView) convertView.findViewById(mcResource.getViewId("music_img")));
        holder.setTitle((TextView) convertView.findViewById(mcResource.getViewId("music_title")));
        holder.setSinger((TextView) convertView.findViewById(mcResource.getViewId("music_singer")));
        holder.setMenuBtn((Button) convertView.findViewById(mcResource.getViewId("music_menu")));
        holder.setRepliesText((TextView) convertView.findViewById(mcResource.getViewId("music_list_replies_text")));
    }

    private void updateMusicListFragmentAdapterHolder(final MusicListFragmentAdapterHolder holder,
                                                      MusicModel musicModel, int position) {

        // every 20th row carries an ad
        if (position != 0 && (position + 1) % AD_LIST_SPACE == 0) {
            holder.getAdView().setVisibility(View.VISIBLE);
            holder.getAdView().free();
            holder.getAdView().showAd(adTag, AD_MUSIC_LIST_BOTTOM, position);
        } else {
            holder.getAdView().setVisibility(View.GONE);
            holder.getAdView().free();
        }
        // Widens the menu button's touch area by 10 dp, converted to a raw pixel size.
        MCTouchUtil.createTouchDelegate(holder.getMenuBtn(), MCPhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 10));
        holder.getTitle().setText(musicModel.getSong());
        // The normal colour is set on every bind so that a recycled row that was highlighted loses
        // the highlight.
        holder.getTitle().setTextColor(
        context.getResources().getColorStateList(mcResource.getColorId("mc_forum_text_apparent_color")));
        // The size check covers a state list shorter than this list. For example, with 5 states,
        // position 7 keeps the normal colour instead of indexing out of range.
        if (listViewPositon == playList.getCurrentListViewPosition() && !playList.getmPlayStateList().isEmpty()
            && position < playList.getmPlayStateList().size() && playList.getmPlayStateList().get(position) == 1) {
            holder.getTitle()
            .setTextColor(context.getResources().getColorStateList(
            mcResource.getColorId("mc_forum_text_hight_color")));
        }
        holder.getSinger().setText(musicModel.getSinger());
        holder.getRepliesText().setText(
        MCStringBundleUtil.resolveString(mcResource.getStringId("mc_forum_music_num"),
        new String[] {musicModel.getReplyNum() + "", musicModel.getFavorNum() + "", musicModel.getListenNum() + ""},
        context));
        // A placeholder album image shows until the cover loads or if it never does.
        holder.getImg().setImageDrawable(mcResource.getDrawable("mc_forum_list7_album_img"));
        String imageUrl = AsyncTaskLoaderImage.formatUrl(musicModel.getImageUrl(), "100x100");
        holder.getImg().setTag(imageUrl);

        AsyncTaskLoaderImage.getInstance(context).loadAsync(imageUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

            @Override
            public void onImageLoaded(final Bitmap bitmap, String url) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Ignores recycled bitmaps, views no longer shown and rows bound since.
                        if (bitmap != null && !bitmap.isRecycled() && holder.getImg().isShown()
                                && holder.getImg().getTag() == imageUrl) {
                            TransitionDrawable td = new TransitionDrawable(new Drawable[] {new ColorDrawable(android.R.color.transparent),
                                new BitmapDrawable(resources, bitmap)});
                            td.startTransition(350);
                            holder.getImg().setImageDrawable(td);
                        }

                    }
                });

            }
        });
        // Rebound on every bind so that the menu acts on this row's model and position.
        onClickMusicItemMenu(holder.getMenuBtn(), musicModel, position);
    }

    private void onClickMusicItemMenu(Button menuBtn, final MusicModel musicModel, final int position) {
        menuBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the parent activity when this activity is embedded in one, otherwise the
                // context itself. The context must be an Activity, or the cast fails.
                final MusicItemMenuDialog musicMenuDialog = new MusicItemMenuDialog(
                ((Activity) context).getParent() == null ? context
                : ((Activity) context).getParent(), mcResource.getStyleId("mc_forum_music_menu_dialog"));
                musicMenuDialog.setOnMusicMenuItemListener(new MusicItemMenuDialog.OnMusicMenuItemListener() {

                    @Override
                    public void onPlay(MusicModel music) {
                        // Points the shared play list at this list, marks it current and selects
                        // the row. The controller receives the play list only if it has none yet,
                        // and then playback starts.
                        playList.setMusicList(musicList);
                        playList.setCurrentListViewPosition(listViewPositon);
                        playList.select(position);
                        if (playerController.getPlayList() == null) {
                            playerController.setPlayList(playList);
                        }
                        playerController.play();
                    }

                    @Override
                    public void onPause(final MusicModel music) {
                        playerController.pause();
                    }

                    // Returns the model captured at bind time, not the music argument passed to
                    // the other callbacks.
                    @Override
                    public MusicModel getCurrentMusic() {
                        return musicModel;
                    }
                });
                // Passes true only when this row is marked 1 in the state list and this list is
                // the play list's current one, using the same test as the title highlight.
                if (!playList.getmPlayStateList().isEmpty() && position < playList.getmPlayStateList().size()
                    && playList.getmPlayStateList().get(position) == 1
                    && playList.getCurrentListViewPosition() == listViewPositon) {
                    musicMenuDialog.showListMenu(true);
                } else {
                    musicMenuDialog.showListMenu(false);
                }

            }
        });
    }

    private void onClickMusicListFragmentAdapterHolder(View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared play list is set to this list and position before the detail activity
                // starts, the same as the play action in the menu does.
                playList.setMusicList(musicList);
                playList.setCurrentListViewPosition(listViewPositon);
                startDetailActivity(moduleModel, boardId, position);

            }
        });
    }
}
