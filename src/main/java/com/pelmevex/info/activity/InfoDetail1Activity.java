/*
 * Pages horizontally through the cached info topics of one board, one detail fragment per topic,
 * starting at the position given in the intent. Each page change goes through selectCurrentPage,
 * which sets currentPosition and currentInfoTopicModel, shows the topic's counts and asks the list
 * delegate for more topics on the last page. onSelected then fetches the cached full post for that
 * topic, and the share, favor, comment and source buttons act on it. initData must run before
 * initViews, because the pager adapter and selectCurrentPage read infoTopicList and
 * currentPosition. Leaving re-runs initialization and then starts the home activity.
 */
package com.pelmevex.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.activity.BaseDetailActivity;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.activity.delegate.AutogenListDelegate;
import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.activity.helper.AutogenFavorHelper;
import com.pelmevex.activity.helper.AutogenInitializeHelper;
import com.pelmevex.activity.helper.AutogenShareHelper;
import com.pelmevex.activity.observable.ActivityObserver;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.comment.activity.CommentListActivity;
import com.pelmevex.info.activity.fragment.InfoDetail1Fragment;
import com.brasanix.base.android.ui.activity.WebViewActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoDetail1Activity extends BaseDetailActivity implements
		BaseDetailFragment.OnDetailFragmentSelectedListener {

	/**
	 * API模型实体
	 */
	private InfoPostModel infoPostModel;
	/**
	 * API模型集合
	 */
	private List<InfoTopicModel> infoTopicList;
	/**
	 * Topic of the page on screen; selectCurrentPage sets it, and onSelected and the share button
	 * read it.
	 */
	private InfoTopicModel currentInfoTopicModel;
	/**
	 * 页面滚动view
	 */
	private ViewPager fragmentViewPager;

	private Button infoDetailBackBtn;
	private Button infoDetailShareBtn;
	private Button infoDetailFavorBtn;
	private Button infoDetailCommentBtn;
	private Button infoDetailSourceBtn;
	private int currentPosition = 0;
	
	private TextView infoDetailShareNum;
	private TextView infoDetailFavorNum;
	private TextView infoDetailCommentNum;

	/**
	 * 适配器
	 */
	private FragmentStatePagerAdapter detailActivityAdapter;

	@Override
	protected void initData() {
		super.initData();
		// Falls back to the first topic when the intent has no "detailPosition" extra.
		currentPosition = intent.getIntExtra("detailPosition", 0);
		// Every page lookup and the adapter's count read this one list, so it must hold an entry
		// at currentPosition or selectCurrentPage throws.
		infoTopicList = application.getAutogenDataCache().getInfoTopicList(
				moduleModel.getModuleId(), boardId);
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("info_detail1_activity"));

		fragmentViewPager = (ViewPager) findViewById(mcResource
				.getViewId("fragment_pager"));

		// 设置适配器
		detailActivityAdapter = new InfoDetailActivityAdapter(
				getSupportFragmentManager());
		fragmentViewPager.setAdapter(detailActivityAdapter);
		fragmentViewPager.setCurrentItem(currentPosition);

		infoDetailBackBtn = (Button) findViewById(mcResource
				.getViewId("info_detail_back_btn"));
		infoDetailShareBtn = (Button) findViewById(mcResource
				.getViewId("info_detail_share_btn"));
		infoDetailFavorBtn = (Button) findViewById(mcResource
				.getViewId("info_detail_favor_btn"));
		infoDetailCommentBtn = (Button) findViewById(mcResource
				.getViewId("info_detail_comment_btn"));
		infoDetailSourceBtn = (Button) findViewById(mcResource.getViewId("info_detail_source_btn"));

		infoDetailShareNum = (TextView) findViewById(mcResource
				.getViewId("info_detail_share_num"));
		infoDetailFavorNum = (TextView) findViewById(mcResource
				.getViewId("info_detail_favor_num"));
		infoDetailCommentNum = (TextView) findViewById(mcResource
				.getViewId("info_detail_comment_num"));

		// The page-change listener is not attached yet, so the starting page's counts are filled
		// by this direct call; it must come after the count views are found.
		selectCurrentPage(currentPosition);
	}

	@Override
	protected void initActions() {
		super.initActions();

		fragmentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// selectCurrentPage runs first so that onSelected reads the new page's topic.
				selectCurrentPage(position);
				onSelected();
			}
		});

		infoDetailBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoBackActivity();
			}
		});

		infoDetailShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing waits until onSelected has found a cached post, although the shared
				// fields come from the current topic.
				if (infoPostModel != null) {
					String realImgUrl = AsyncTaskLoaderImage
							.formatUrl(
									currentInfoTopicModel.getBaseUrl()
											+ currentInfoTopicModel
													.getImageUrl(), "320x480");

					// Source type 2 shares the 320x480 image URL with code 4; any other type puts
					// topicId plus "-1" in that slot with code 3, e.g. topic 57 gives "57-1".
					if(currentInfoTopicModel.getSourceType() == 2){
						AutogenShareHelper.getInstance().shareContent(InfoDetail1Activity.this, 
								boardId, currentInfoTopicModel.getTopicId(), 
								currentInfoTopicModel.getTitle(), 
								currentInfoTopicModel.getContentAbbreviated(), 
								null, realImgUrl, 4, null);
					} else{
						AutogenShareHelper.getInstance().shareContent(InfoDetail1Activity.this, 
								boardId, currentInfoTopicModel.getTopicId(), 
								currentInfoTopicModel.getTitle(), 
								currentInfoTopicModel.getContentAbbreviated(), 
								null, currentInfoTopicModel.getTopicId() + "-1", 3, null);
					}
				}
			}
		});

		infoDetailFavorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of short-circuit evaluation the login check is skipped when no post is
				// loaded; favoring needs both a post and a passing LoginInterceptor.
				if (infoPostModel != null
						&& LoginInterceptor.doInterceptor(
								InfoDetail1Activity.this, null, null)) {
					// Passes whether the post is currently favored (any non-zero isFavors); the
					// helper's result comes back through favorPostExecute.
					AutogenFavorHelper.getInstance().handleFavorPost(
							getApplicationContext(),
							infoPostModel.getIsFavors() != 0, boardId,
							infoPostModel.getTopicId(), infoDetailFavorBtn,
							new AutogenFavorHelper.FavorListener() {
								@Override
								public void onFavorPostExecute(String result) {
									favorPostExecute(result);
								}
							});
				}
			}
		});

		infoDetailCommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment list gets the board id and the post's topic id and title.
				if (infoPostModel != null) {
					Intent intent = new Intent(InfoDetail1Activity.this,
							CommentListActivity.class);
					intent.putExtra("boardId", boardId);
					intent.putExtra("topicId", infoPostModel.getTopicId());
					intent.putExtra("topicName", infoPostModel.getTitle());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * A non-null result is an error code shown through convertErrorCode with no state change; null
	 * means success and flips the local favor state.
	 */
	private void favorPostExecute(String result) {
		if (result != null) {
			showMessage(MCForumErrorUtil.convertErrorCode(
					getApplicationContext(), result));
		} else {
			if (infoPostModel != null) {
				// Here only an isFavors of exactly 1 counts as favored, so success removes the
				// favor; any other value adds it.
				if (infoPostModel.getIsFavors() == 1) {
					infoDetailFavorBtn.setBackgroundResource(mcResource
							.getDrawableId("mc_forum_tools_bar_button12"));
					// Floors at zero, e.g. a count of 0 becomes -1 and is reset to 0.
					int favorNum = infoPostModel.getFavorNum() - 1;
					if(favorNum <= 0){
						favorNum = 0;
					}
					infoDetailFavorNum.setText(favorNum + "");

					
					infoPostModel.setFavorNum(favorNum);
					infoPostModel.setIsFavors(0);
					showMessage(mcResource
							.getString("mc_forum_cancel_favorit_succ"));
				} else {
					infoDetailFavorBtn.setBackgroundResource(mcResource
							.getDrawableId("mc_forum_tools_bar_button11"));
					// Adds one with no upper limit, e.g. 4 becomes 5, and the post model is
					// updated to match the label.
					int favorNum = infoPostModel.getFavorNum() + 1;
					infoDetailFavorNum.setText(favorNum + "");
					infoPostModel.setFavorNum(favorNum);
					infoPostModel.setIsFavors(1);
					showMessage(mcResource
							.getString("mc_forum_add_favorit_succ"));

				}
			}
		}
	}

	/**
	 * Shows the topic's counts at once; onSelected later replaces them with the full post's counts
	 * if one is cached.
	 */
	private void selectCurrentPage(int position) {
		currentPosition = position;
		// Throws for a position outside the list; a null entry leaves the previous counts on
		// screen.
		currentInfoTopicModel = infoTopicList.get(position);
		if (currentInfoTopicModel != null) {
			infoDetailShareNum.setText(currentInfoTopicModel.getShareNum() + "");
			infoDetailFavorNum.setText(currentInfoTopicModel.getFavorNum() + "");
			infoDetailCommentNum.setText(currentInfoTopicModel.getCommentNum() + "");
		}
		
		// Loads more only when there are at least two topics and the last page is shown, e.g. with
		// 10 topics, page 9; a single-topic list never does.
		if (infoTopicList.size() > 1) {
			if(currentPosition == infoTopicList.size() - 1) {
				AutogenListDelegate.OnAutogenListFragmentReverseListener onAutogenListFragmentReverseListener = AutogenListDelegate
						.getInstance().getOnAutogenListFragmentReverseListener();
				// With no reverse listener registered, reaching the end does nothing.
				if (onAutogenListFragmentReverseListener != null) {
					onAutogenListFragmentReverseListener.loadMore();
				}
			}
		}
	}

	/**
	 * Caches fragments by position so repeated getItem calls return the same instance; destroyItem
	 * drops the entry, so returning to a page builds a new fragment with new arguments.
	 */
	private class InfoDetailActivityAdapter extends FragmentStatePagerAdapter {

		protected Map<Integer, BaseDetailFragment> fragmentMap = new HashMap<Integer, BaseDetailFragment>();

		public InfoDetailActivityAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public BaseDetailFragment getItem(int position) {
			BaseDetailFragment fragment = null;
			if (fragmentMap.get(position) == null) {
				// 获取模块显示样式
				int listStyle = moduleModel.getListDisplay();
				// Every listDisplay value currently yields InfoDetail1Fragment.
				switch (listStyle) {
				case 1:
					fragment = new InfoDetail1Fragment();
					break;
				default:
					fragment = new InfoDetail1Fragment();
					break;
				}
				Bundle bundle = getBundle(position);
				// Each fragment's arguments carry its topic, the module and its own page position.
				bundle.putInt("detailPosition", position);
				fragment.setArguments(bundle);
				fragmentMap.put(position, fragment);
			} else {
				fragment = fragmentMap.get(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return infoTopicList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragmentMap.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat all existing pages as gone when the data set
			// changes, so they are rebuilt from getItem.
			return POSITION_NONE;
		}
	}

	/**
	 * 封装参数
	 */
	protected Bundle getBundle(int position) {
		// Both models are put as Serializable values; the topic is taken from infoTopicList at
		// this position.
		Bundle bundle = new Bundle();
		bundle.putSerializable("infoTopicModel", infoTopicList.get(position));
		bundle.putSerializable("moduleModel", moduleModel);
		return bundle;
	}

	@Override
	public void onSelected() {
		// The old listener is cleared first so a page whose post has no link does not keep the
		// previous page's web handler.
		infoDetailSourceBtn.setOnClickListener(null);
		// Keyed by the topic's own board and topic id; if the post is not cached, infoPostModel
		// becomes null, the share, favor and comment buttons do nothing, and the topic counts
		// stay.
		infoPostModel = application.getAutogenDataCache().getInfoPostModel(
				currentInfoTopicModel.getBoardId(),
				currentInfoTopicModel.getTopicId());
		if (infoPostModel != null) {
			infoDetailShareNum.setText(infoPostModel.getShareNum() + "");
			infoDetailFavorNum.setText(infoPostModel.getFavorNum() + "");
			// Comment count comes from the post's replies, not from a comment field.
			infoDetailCommentNum.setText(infoPostModel.getReplies() + "");
			
			// A non-empty link enables the source button, which opens the link in WebViewActivity;
			// otherwise the button gets the other background and no listener.
			if (infoPostModel.getLink() != null && !"".equals(infoPostModel.getLink())) {
				infoDetailSourceBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_tools_bar_button14"));
				infoDetailSourceBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InfoDetail1Activity.this, WebViewActivity.class);
						// Reads infoPostModel at click time, which is the post from the latest
						// onSelected.
						intent.putExtra("webViewUrl", infoPostModel.getLink());
						startActivity(intent);
					}
				});
			} else {
				infoDetailSourceBtn.setBackgroundResource(mcResource.getDrawableId("mc_forum_tools_bar_button14_x"));
			}

			// Only 1 shows the favored background; any other value shows the unfavored one.
			if (infoPostModel.getIsFavors() == 1) {
				infoDetailFavorBtn.setBackgroundResource(mcResource
						.getDrawableId("mc_forum_tools_bar_button11"));
			} else {
				infoDetailFavorBtn.setBackgroundResource(mcResource
						.getDrawableId("mc_forum_tools_bar_button12"));
			}

		}

	}

	public void gotoBackActivity() {
		// The activity is finished and the home activity requested only inside the initialization
		// callback, whatever errorCode it reports.
		AutogenInitializeHelper.getInstance().init(InfoDetail1Activity.this,
				new AutogenInitializeHelper.AutogenInitializeListener() {
					@Override
					public void onPostExecute(String errorCode) {
						InfoDetail1Activity.this.finish();
						AutogenApplication
								.getInstance()
								.getActivityObservable()
								.notifyStartHomeActivity(
										new ActivityObserver(
												InfoDetail1Activity.this));
					}
				}, true);
	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then the same initialize-and-go-home path as the
		// back button.
		super.onBackPressed();
		gotoBackActivity();
	}

}
