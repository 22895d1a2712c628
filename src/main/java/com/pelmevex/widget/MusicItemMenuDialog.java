/*
 * Shows a floating action menu for one music item, whose Play, Pause, Share, Reply and Favor
 * entries act on the track that the registered listener supplies when the dialog is created. The
 * owner registers the listener, then opens the dialog through showListMenu or showDetailMenu,
 * which decide which play controls stay visible. Each entry runs its action and then closes the
 * dialog. Favor goes through a login check and an asynchronous post whose callback flips the
 * track's favor flag.
 */
package com.pelmevex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.helper.AutogenFavorHelper;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.comment.activity.CommentListActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;

/**
 * 显示音乐列表弹出菜单
 */
public class MusicItemMenuDialog extends AlertDialog implements IntentConstant {
	
	private Context context;
	private MCResource mcResource;
	private MusicModel currentMusic;

	private TextView musicPlay;
	private TextView musicPause;
	private TextView musicShare;
	private TextView musicReply;
	private TextView musicFavor;
	private TextView musicDownload;
	private View musicPlayLine;
	
	/**
	 * Must be set before the dialog is first shown, because onCreate calls getCurrentMusic on it
	 * without a null check.
	 */
	private OnMusicMenuItemListener onMusicMenuItemListener;
	
	public interface OnMusicMenuItemListener {
		void onPlay(MusicModel currentMusic);
		void onPause(MusicModel currentMusic);
		MusicModel getCurrentMusic();
	}
	
	
	public void setOnMusicMenuItemListener(OnMusicMenuItemListener onMusicMenuItemListener) {
		this.onMusicMenuItemListener = onMusicMenuItemListener;
	}

	public MusicItemMenuDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MusicItemMenuDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcResource = MCResource.getInstance(context);
		setContentView(mcResource.getLayoutId("music_menu"));
		setCanceledOnTouchOutside(true);
		
		// The track is fetched once here and captured by every click handler below, so later
		// changes to the listener's current track are not seen by the handlers.
		currentMusic = onMusicMenuItemListener.getCurrentMusic();
		
		musicPlay = (TextView) findViewById(mcResource.getViewId("music_play"));
		musicPause = (TextView) findViewById(mcResource.getViewId("music_pause"));
		musicShare = (TextView) findViewById(mcResource.getViewId("music_share"));
		musicReply = (TextView) findViewById(mcResource.getViewId("music_reply"));
		musicFavor = (TextView) findViewById(mcResource.getViewId("music_favor"));
		musicDownload = (TextView) findViewById(mcResource.getViewId("music_download"));
		musicPlayLine = findViewById(mcResource.getViewId("music_play_line"));
		
		// Must run after musicFavor is looked up, since it writes the icon and label onto that
		// view.
		initFavorText();
		
		musicPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMusicMenuItemListener.onPlay(currentMusic);
				MusicItemMenuDialog.this.dismiss();
			}
		});
		
		musicPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMusicMenuItemListener.onPause(currentMusic);
				MusicItemMenuDialog.this.dismiss();
			}
		});
		
		musicShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentMusic == null) {
					MusicItemMenuDialog.this.dismiss();
					return;
				}
				// The song and singer are joined with a hyphen, for example "Song-Singer", and
				// inserted into the localized share text.
				String content = MCStringBundleUtil.resolveString(
						mcResource.getStringId("mc_forum_music_share_text"), currentMusic.getSong() + "-" + currentMusic.getSinger(),
						context);
				AutogenShareHelper.getInstance().shareContent(context, currentMusic.getBoardId(),
						currentMusic.getTopicId(), null, content, null, currentMusic.getImageUrl() == null ? "" : currentMusic.getImageUrl(), 5, null);
				MusicItemMenuDialog.this.dismiss();
			}
		});
		
		musicReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentMusic == null) {
					MusicItemMenuDialog.this.dismiss();
					return;
				}
				 Intent intent = new Intent(context, CommentListActivity.class);
		         intent.putExtra("boardId", currentMusic.getBoardId());
		         intent.putExtra("topicId", currentMusic.getTopicId());
		         intent.putExtra("topicName", currentMusic.getSong());
		         context.startActivity(intent);
		         MusicItemMenuDialog.this.dismiss();
			}
		});
		
		musicFavor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentMusic == null) {
					MusicItemMenuDialog.this.dismiss();
					return;
				}
				// If the login check fails, nothing is posted and the dialog stays open.
				if (LoginInterceptor.doInterceptor(context, null, null)) {
					AutogenFavorHelper.getInstance().handleFavorPost(context,
							(currentMusic.getFavorsSign() == 1), currentMusic.getBoardId(),
							currentMusic.getTopicId(), musicFavor, new AutogenFavorHelper.FavorListener() {
								@Override
								public void onFavorPostExecute(String rs) {
									// A non-null result is an error code, shown through its
									// converted message; null means the post succeeded.
									if (rs != null) {
										Toast.makeText(context,
												"" + MCForumErrorUtil.convertErrorCode(context, rs),
												Toast.LENGTH_SHORT).show();
									} else {
										// On success the flag is toggled to match the server, for
										// example 0 becomes 1 with an "added" toast, so the next
										// menu shows the opposite action.
										switch (currentMusic.getFavorsSign()) {
										case 0:
											Toast.makeText(context, mcResource.getStringId("mc_forum_add_favorit_succ"),
													Toast.LENGTH_SHORT).show();
											currentMusic.setFavorsSign(1);
											break;
										case 1:
											Toast.makeText(context,
													mcResource.getStringId("mc_forum_cancel_favorit_succ"),
													Toast.LENGTH_SHORT).show();
											currentMusic.setFavorsSign(0);
											break;
										}
									}
								}
							});
					
					// The dialog closes as soon as the post starts; the callback still runs
					// afterwards and updates the shared MusicModel.
					MusicItemMenuDialog.this.dismiss();
				}
			}
		});
		
		musicDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	
	}
	
	/**
	 * Sets the favor entry's icon and label from favorsSign, with 0 offering "favor" and 1
	 * offering "unfavor". Any other value, or a null track, leaves the layout's defaults in place.
	 */
	public void initFavorText() {
        if (currentMusic != null) {
	        int favorState = currentMusic.getFavorsSign();
	        switch (favorState) {
	            case 0 :
	            	musicFavor.setCompoundDrawablesWithIntrinsicBounds(mcResource.getDrawableId("mc_forum_music_menu_icon6"), 0, 0, 0);
	    	        musicFavor.setText(context.getString(mcResource.getStringId("mc_forum_music_menu_favor")));
	    	        break;
	            case 1 :
	            	musicFavor.setCompoundDrawablesWithIntrinsicBounds(mcResource.getDrawableId("mc_forum_music_menu_icon7"), 0, 0, 0);
	            	musicFavor.setText(context.getString(mcResource.getStringId("mc_forum_music_menu_favor_no")));
	            	break;
	        }
        }
	    
	}
	
	public void showListMenu(boolean isPlay) {
		// show() comes first because the first show runs onCreate, which looks up the views
		// changed below; before that they are null.
		show();
		// While a track is playing, Pause is offered in place of Play, so exactly one of the two
		// is visible.
		if (isPlay) {
			musicPlay.setVisibility(View.GONE);
			musicPause.setVisibility(View.VISIBLE);
		} else {
			musicPlay.setVisibility(View.VISIBLE);
			musicPause.setVisibility(View.GONE);
		}
	}
	
	public void showDetailMenu() {
		show();
		musicPlay.setVisibility(View.GONE);
		musicPause.setVisibility(View.GONE);
		// The detail view also hides the separator under the play controls, so no empty divider
		// remains.
		musicPlayLine.setVisibility(View.GONE);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
