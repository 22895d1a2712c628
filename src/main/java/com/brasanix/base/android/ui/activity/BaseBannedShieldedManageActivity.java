/*
 * Lists banned or shielded users page by page through a PageListLoader, which owns the item list.
 * The adapter reads that list on every call, and showItems only tells it to redraw. Each page
 * comes from one of two abstract fetches, chosen by whether a search keyword is set, so subclasses
 * supply the data source. The search button or the keyboard's search action stores the trimmed
 * keyword and asks the list view to refresh. Each row can start a cancel task that drops the row
 * on success, open a chat, or open the user's profile.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.UserIconLoader;
import com.brasanix.base.android.ui.activity.adapter.holder.BannedShieldedUserAdapterHolder;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.CancelBannedShieldedAsyncTask;
import com.brasanix.base.android.ui.activity.delegate.TaskExecuteDelegate;
import com.brasanix.base.android.ui.activity.fragmentActivity.MsgChatRoomFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.widget.pulltorefresh.PageListLoader;
import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.UserInfoModel;

import java.util.List;

/**
 * Paged list of the users banned (type 4) or shielded (type 1) in a board (0 every board),
 * searchable by name; each row can lift the ban or shield, open the user's home or a chat.
 */
public abstract class BaseBannedShieldedManageActivity extends BaseActivity {

    /**
     * Sent as pageSize on every fetch, plain list and search alike.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Only this value of type shows the cancel-ban button; any other type shows the cancel-shield
     * button, and both go to the same cancel task.
     */
    private static final int TYPE_BANNED = 4;

    protected PullToRefreshListView pullToRefreshListView;
    /**
     * boardId and type are read by loadPage, by the row buttons and by the cancel task, but
     * nothing in this class assigns them.
     */
    protected int boardId;
    protected int type;
    protected TextView titleText;

    private EditText searchEdit;
    private String searchKeyWord;
    /**
     * Holds the loaded users; the adapter has no copy of its own, so removing an item from
     * loader.getItems() removes the row.
     */
    private PageListLoader<UserInfoModel> loader;
    private UserListAdapter adapter;

    /**
     * Called by the loader for each page while no keyword is set; type, boardId, page and
     * PAGE_SIZE are passed through unchanged.
     */
    public abstract List<UserInfoModel> getBannedShieldedUser(int type, int boardId, int page, int pageSize);

    /**
     * Called instead of getBannedShieldedUser once search() has stored a non-empty keyword.
     */
    public abstract List<UserInfoModel> searchBannedShieldedUser(int type, int boardId, String searchKeyWord,
            int page, int pageSize);

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_banned_shielded_manage_activity"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        searchEdit = (EditText) findViewById(resource.getViewId("mc_forum_search_edit"));
        pullToRefreshListView = (PullToRefreshListView) findViewById(resource.getViewId("mc_forum_lv"));
        // The loader is created before the adapter, but the adapter's methods only run once the
        // list view draws, and by then both fields are set.
        loader = new PageListLoader<UserInfoModel>(pullToRefreshListView) {
            @Override
            protected List<UserInfoModel> loadPage(int page) {
                // The keyword is read once into a local, so a single page is fetched with one
                // value even if search() stores a new one meanwhile. A null or empty keyword picks
                // the plain list: typing "   " trims to "" and reloads the unfiltered users.
                String keyWord = searchKeyWord;
                return keyWord == null || keyWord.length() == 0
                        ? getBannedShieldedUser(type, boardId, page, PAGE_SIZE)
                        : searchBannedShieldedUser(type, boardId, keyWord, page, PAGE_SIZE);
            }

            @Override
            protected void showItems(List<UserInfoModel> items) {
                // The loader has already stored the items; only a redraw is needed, since getCount
                // and getView read loader.getItems().
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void showError(String errorCode) {
                // The error code is turned into a readable message before it is shown as a
                // warning.
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(BaseBannedShieldedManageActivity.this, errorCode));
            }

            @Override
            protected boolean hasNext(UserInfoModel first) {
                // Only the first item of a page is asked: a getHasNext of 1 on it means there is a
                // further page.
                return first.getHasNext() == 1;
            }
        };
        adapter = new UserListAdapter();
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetActions() {
        findViewById(resource.getViewId("mc_forum_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(resource.getViewId("mc_forum_search_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        hideSoftKeyboard();
        // The trimmed text replaces any earlier keyword, and an empty search returns to the plain
        // list.
        searchKeyWord = searchEdit.getText().toString().trim();
        // The refresh goes through the list view, not the loader, so the list shows its refresh
        // state while the first page loads with the new keyword.
        pullToRefreshListView.onRefresh();
    }

    /** Loads the first page again (of the search results while a keyword is set). */
    protected void onRefreshs() {
        loader.loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the loader's work as the activity is destroyed, so a late page does not reach
        // the destroyed views.
        loader.cancel();
    }

    private class UserListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Item count, items and ids all come live from the loader, so they always match what
            // it has loaded.
            return loader.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return loader.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return loader.getItems().get(position).getUserId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The model is final so that the click listeners below capture the user of this row.
            final UserInfoModel user = loader.getItems().get(position);
            BannedShieldedUserAdapterHolder holder;
            // A new row view is inflated only when none is recycled; the holder keeps the child
            // views in the tag, so a recycled row skips the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(resource.getLayoutId("mc_forum_banned_shielded_manage_item"),
                        parent, false);
                holder = new BannedShieldedUserAdapterHolder();
                holder.setUserIconImage((ImageView) convertView.findViewById(resource.getViewId("mc_forum_user_icon_img")));
                holder.setUserNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_user_name_text")));
                holder.setChatBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_chat_user_btn")));
                holder.setCancelBannedBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_cancel_banned_btn")));
                holder.setCancelShieldedBtn((Button) convertView.findViewById(resource.getViewId("mc_forum_cancel_shielded_btn")));
                holder.getChatBtn().setText(resource.getString("mc_forum_send_msg"));
                holder.getCancelBannedBtn().setText(resource.getString("mc_forum_cancel_banned"));
                holder.getCancelShieldedBtn().setText(resource.getString("mc_forum_cancel_shielded"));
                convertView.setTag(holder);
            } else {
                holder = (BannedShieldedUserAdapterHolder) convertView.getTag();
            }
            // Name and icon are set on every call, because a recycled row still shows its previous
            // user.
            holder.getUserNameText().setText(user.getNickname());
            String url = UserIconLoader.load(BaseBannedShieldedManageActivity.this, resource, asyncTaskLoaderImage,
                    mHandler, holder.getUserIconImage(), user.getIcon());
            // Each icon url goes into recycleUrls once; a url that is already there is skipped, so
            // scrolling back to a row adds no duplicate.
            if (url != null && !recycleUrls.contains(url)) {
                recycleUrls.add(url);
            }
            // The two cancel buttons are exclusive: with type 4 only cancel-ban shows, and with
            // any other type only cancel-shield shows.
            holder.getCancelBannedBtn().setVisibility(type == TYPE_BANNED ? View.VISIBLE : View.GONE);
            holder.getCancelShieldedBtn().setVisibility(type == TYPE_BANNED ? View.GONE : View.VISIBLE);
            // Listeners are made again for each getView and replace those of a recycled row, so a
            // button always acts on the user now shown.
            View.OnClickListener cancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelBannedShieldedAsyncTask task = new CancelBannedShieldedAsyncTask(
                            BaseBannedShieldedManageActivity.this, resource, type, user.getUserId(), boardId);
                    task.setTaskExecuteDelegate(new TaskExecuteDelegate() {
                        @Override
                        public void executeSuccess() {
                            // On success the row's model is removed from the loader's list and the
                            // adapter redraws, so the user disappears without a reload. On failure
                            // nothing changes.
                            loader.getItems().remove(user);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void executeFail() {
                        }
                    });
                    task.execute();
                }
            };
            // Both cancel buttons share one listener; the task tells ban from shield by the type
            // it is given.
            holder.getCancelBannedBtn().setOnClickListener(cancel);
            holder.getCancelShieldedBtn().setOnClickListener(cancel);
            holder.getChatBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chat screen gets the user's id, nickname, icon and black status as
                    // extras under these exact keys.
                    Intent intent = new Intent(BaseBannedShieldedManageActivity.this, MsgChatRoomFragmentActivity.class);
                    intent.putExtra("chatUserId", user.getUserId());
                    intent.putExtra("chatUserNickname", user.getNickname());
                    intent.putExtra("chatUserIcon", user.getIcon());
                    intent.putExtra("blackUserStatus", user.getBlackStatus());
                    startActivity(intent);
                }
            });
            holder.getUserIconImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MCForumHelper.gotoUserInfo(BaseBannedShieldedManageActivity.this, resource, user.getUserId());
                }
            });
            return convertView;
        }
    }
}
