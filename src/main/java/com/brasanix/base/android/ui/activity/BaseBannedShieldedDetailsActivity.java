/*
 * A form screen for banning or shielding a user, with three inputs and a dim overlay behind the
 * open drop-down. A reason is picked from a drop-down list or typed. Boards are picked in a
 * multi-select list that has an all-boards entry with board id 0. An end time is picked on a
 * cyclic wheel. initData builds the labels, adapters and services that initViews then reads to
 * fill the board list by role number, and initWidgetActions wires the toggles and selection logic.
 * Board lists come from the local cache, a network AsyncTask, or a user-info AsyncTask whose
 * result subclasses map onto boards; convertDate turns the chosen wheel label into an end Date.
 */
package com.brasanix.base.android.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.PublishTopicBoardListAdapter;
import com.brasanix.base.android.ui.activity.adapter.WheelListAdapter;
import com.brasanix.base.android.ui.activity.widget.wheel.OnWheelChangedListener;
import com.brasanix.base.android.ui.activity.widget.wheel.OnWheelScrollListener;
import com.brasanix.base.android.ui.activity.widget.wheel.WheelView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.UserInfoModel;
import com.brasanix.forum.android.service.BoardService;
import com.brasanix.forum.android.service.ModeratorService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.BoardServiceImpl;
import com.brasanix.forum.android.service.impl.ModeratorServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply getUserInfoModel and getBoardInfo and read the protected views and lists to
 * build their own submission.
 */
public abstract class BaseBannedShieldedDetailsActivity extends BaseActivity implements MCConstant {

    protected TextView titleText;
    protected Button backBtn;
    protected LinearLayout transparentBox;
    protected ListView reasonListview;
    protected ListView boardListView;
    protected EditText reasonEdit;
    protected TextView selectBoardText;
    protected ImageButton reasonImgBtn;
    protected ImageButton boardImgBtn;
    protected Button timeBtn;
    protected LinearLayout wheelBox;
    protected Button removeBtn;
    protected EditText detailDescriptionEdit;
    protected Button submitBtn;
    protected TextView timeText;
    /**
     * Read in onCreate: a negative value starts the user-info load that replaces boardList and the
     * initial selection.
     */
    protected int boardId;
    protected TextView boardTitleText;
    protected TextView boardDetailText;
    protected RelativeLayout boardBox;
    protected UserService userService;
    protected ScrollView scrollView;
    protected long currentUserId;
    protected String sureStr = "";

    private PublishTopicBoardListAdapter boardListAdapter;
    private ArrayAdapter<String> adapter;
    /**
     * The four reason labels shown in the reason drop-down.
     */
    private String[] content;
    /**
     * Wheel labels; convertDate compares against indices 0 to 4, so any non-empty string it
     * converts needs at least five entries here.
     */
    private String[] endTimeStr;
    /**
     * Tracks whether the reason drop-down is open; showDropDownBox updates it and compares against
     * it.
     */
    private boolean isShowTopicTypeBox = false;
    /**
     * True while the wheel is being dragged, so per-step change events are skipped until scrolling
     * ends.
     */
    private boolean wheelScrolled = false;
    private boolean isShowWheel = false;
    private boolean isShowBoardBox = false;
    private ModeratorService moderatorService;
    /**
     * Overwritten in initData; 8 or more loads every board, 4 loads the boards this user
     * moderates, and other values leave the list as initData made it.
     */
    private int currentRoleNum = 2;
    /**
     * Replaced wholesale by several paths, so each replacement must also be handed to
     * boardListAdapter via setBoardList.
     */
    protected List<BoardModel> boardList;
    /**
     * Holds the same BoardModel objects as boardList, so setSelected through either list is what
     * the adapter renders.
     */
    protected List<BoardModel> selectBoardList;
    private BoardService boardService;
    private ProgressDialog loadBoardDialog;
    private GetUserInfoModeAsyncTask userInfoModeAsyncTask;
    private GetBoardListAsyncTask boardListAsyncTask;

    @Override
    protected void initData() {
        content = new String[] { getString(resource.getStringId("mc_forum_report_adult_content")),
                getString(resource.getStringId("mc_forum_polity_sensi_content")),
                getString(resource.getStringId("mc_forum_vulgar_speech")),
                getString(resource.getStringId("mc_forum_other_reason")) };
        endTimeStr = getResources().getStringArray(resource.getArrayId("mc_forum_end_time_array"));
        adapter = new ArrayAdapter<String>(this, resource.getLayoutId("mc_forum_content_item"), content);
        userService = new UserServiceImpl(this);
        moderatorService = new ModeratorServiceImpl(this);
        boardService = new BoardServiceImpl(this);
        boardList = new ArrayList<BoardModel>();
        selectBoardList = new ArrayList<BoardModel>();
        boardListAdapter = new PublishTopicBoardListAdapter(this, boardList);

        // Must be set here because initViews branches on it.
        currentRoleNum = userService.getRoleNum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task's result replaces boardList and rebuilds selectBoardList from the models'
        // selected flags.
        if (boardId < 0) {
            userInfoModeAsyncTask = new GetUserInfoModeAsyncTask();
            userInfoModeAsyncTask.execute();

        }
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_banned_shielded_activity"));

        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        transparentBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_transparent_box"));
        reasonListview = (ListView) findViewById(resource.getViewId("mc_forum_reason_detail_list"));
        boardListView = (ListView) findViewById(resource.getViewId("mc_forum_board_detail_list"));
        reasonEdit = (EditText) findViewById(resource.getViewId("mc_forum_reason_edit"));
        selectBoardText = (TextView) findViewById(resource.getViewId("mc_forum_board_text"));
        reasonImgBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_reason_imgBtn"));
        boardImgBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_board_imgBtn"));
        timeBtn = (Button) findViewById(resource.getViewId("mc_forum_end_time_btn"));
        wheelBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_wheel_box"));
        removeBtn = (Button) findViewById(resource.getViewId("mc_forum_remove_btn"));
        detailDescriptionEdit = (EditText) findViewById(resource.getViewId("mc_forum_detail_description_edit"));
        submitBtn = (Button) findViewById(resource.getViewId("mc_forum_submit_btn"));
        timeText = (TextView) findViewById(resource.getViewId("mc_forum_time_text"));
        boardTitleText = (TextView) findViewById(resource.getViewId("mc_forum_board_title_text"));
        boardDetailText = (TextView) findViewById(resource.getViewId("mc_forum_board_detail_text"));
        boardBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_board_box"));
        scrollView = (ScrollView) findViewById(resource.getViewId("mc_forum_scroll_view"));

        loadBoardDialog = new ProgressDialog(this);
        loadBoardDialog.setMessage(getResources().getString(resource.getStringId("mc_forum_loading_board")));

        // Administrators get the full list plus a leading all-boards entry; when the list is still
        // loading from the network, boardList is null and nothing is prepended here.
        if (currentRoleNum >= 8) {
            showBoardListBoxEvent();
            try {
                if (boardList != null) {
                    boardList.add(0, createTotalAnnounce());
                }
            } catch (Exception e) {
                // If the add throws, the list is replaced by one holding only the all-boards
                // entry.
                boardList = new ArrayList<BoardModel>();
                boardList.add(0, createTotalAnnounce());
            }
            boardListAdapter.setBoardList(boardList);
        } else if (currentRoleNum == 4) {
            // Fetched synchronously for the logged-in user, then the all-boards entry goes first
            // so position 0 stays the id-0 entry.
            boardList = moderatorService.getModeratorBoardList(new UserServiceImpl(this).getLoginUserId(), false).getBoardList();
            boardList.add(0, createTotalAnnounce());
            boardListAdapter.setBoardList(boardList);
        }

        initWheel(resource.getViewId("mc_forum_wheel1"));
    }

    @Override
    protected void initWidgetActions() {
        reasonListview.setAdapter(adapter);
        boardListView.setAdapter(boardListAdapter);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reasonImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDropDownBox acts only when the requested state differs from the field and
                // sets the field itself, so this toggles open and closed.
                if (isShowTopicTypeBox == false) {
                    showDropDownBox(true);
                    isShowTopicTypeBox = true;
                } else {
                    showDropDownBox(false);
                    isShowTopicTypeBox = false;
                }
            }
        });

        boardImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowBoardBox == false) {
                    showBoardListBox(true);
                    isShowBoardBox = true;
                } else {
                    showBoardListBox(false);
                    isShowBoardBox = false;
                }
            }
        });

        reasonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Copies the chosen label into the editable field, so the user can still change
                // it.
                reasonEdit.setText((String) adapterView.getAdapter().getItem(position));
                showDropDownBox(false);
                isShowTopicTypeBox = false;
            }
        });

        boardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes boardList directly, which relies on the adapter showing
                // this same list in the same order.
                BoardModel boardModel = boardList.get(position);

                // Id 0 is the entry from createTotalAnnounce. Selecting it copies every board,
                // itself included, into the selection; getBoardDetailText then shows only its
                // name. Deselecting it clears every mark.
                if (boardModel.getBoardId() == 0) {
                    if (boardModel.isSelected()) {
                        for (int i = 0; i < selectBoardList.size(); i++) {
                            selectBoardList.get(i).setSelected(false);
                        }
                        selectBoardList.clear();
                        boardDetailText.setText(getBoardDetailText(selectBoardList));
                    } else {
                        selectBoardList.clear();
                        selectBoardList.addAll(boardList);
                        for (int i = 0; i < selectBoardList.size(); i++) {
                            selectBoardList.get(i).setSelected(true);
                        }
                        boardDetailText.setText(getBoardDetailText(selectBoardList));
                    }
                } else {
                    // Picking a single board drops the all-boards entry from the selection.
                    // Example: selection [All, A, B], tap A; All is unmarked and removed, then A
                    // is unmarked and removed, leaving [B] and the text "B".
                    for (int i = 0; i < selectBoardList.size(); i++) {
                        if (selectBoardList.get(i).getBoardId() == 0 && selectBoardList.get(i).isSelected()) {
                            selectBoardList.get(i).setSelected(false);
                            selectBoardList.remove(i);
                        }
                    }
                    if (boardModel.isSelected()) {
                        boardModel.setSelected(false);
                        selectBoardList.remove(boardModel);
                        boardDetailText.setText(getBoardDetailText(selectBoardList));
                    } else {
                        boardModel.setSelected(true);
                        selectBoardList.add(boardModel);
                        boardDetailText.setText(getBoardDetailText(selectBoardList));
                    }
                }
                // Redraws the rows so the changed selected flags show.
                boardListAdapter.notifyDataSetChanged();
            }
        });

        // Touching the overlay closes both drop-downs; returning false leaves the touch
        // unconsumed.
        transparentBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (transparentBox.getVisibility() == View.VISIBLE) {
                    showDropDownBox(false);
                    showBoardListBox(false);
                }
                return false;
            }
        });

        timeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The overlay is hidden while the wheel is open and shown again when it closes.
                if (!isShowWheel) {
                    wheelBox.setVisibility(View.VISIBLE);
                    removeBtn.setVisibility(View.VISIBLE);
                    isShowWheel = true;
                    transparentBox.setVisibility(View.GONE);
                } else {
                    wheelBox.setVisibility(View.GONE);
                    removeBtn.setVisibility(View.GONE);
                    isShowWheel = false;
                    transparentBox.setVisibility(View.VISIBLE);
                }
            }
        });

        // Closes the wheel exactly as the second tap on timeBtn does.
        removeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wheelBox.setVisibility(View.GONE);
                removeBtn.setVisibility(View.GONE);
                isShowWheel = false;
                transparentBox.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The parameter shadows the field; a call asking for the current state does nothing, keeping
     * the list, overlay and icon in step.
     */
    private void showDropDownBox(boolean isShowTopicTypeBox) {
        if (this.isShowTopicTypeBox != isShowTopicTypeBox) {
            this.isShowTopicTypeBox = isShowTopicTypeBox;
            if (isShowTopicTypeBox) {
                reasonListview.setVisibility(View.VISIBLE);
                transparentBox.setVisibility(View.VISIBLE);

                reasonImgBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_select_d"));

            } else {
                reasonListview.setVisibility(View.GONE);
                transparentBox.setVisibility(View.GONE);
                reasonImgBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_select_n"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so neither task touches views after
        // the activity is destroyed.
        if (userInfoModeAsyncTask != null) {
            userInfoModeAsyncTask.cancel(true);
        }
        if (boardListAsyncTask != null) {
            boardListAsyncTask.cancel(true);
        }
    }

    /**
     * Same guard as showDropDownBox, for the board list and its button icon.
     */
    private void showBoardListBox(boolean isShowBoardBox) {
        if (this.isShowBoardBox != isShowBoardBox) {
            this.isShowBoardBox = isShowBoardBox;
            if (isShowBoardBox) {
                boardListView.setVisibility(View.VISIBLE);
                transparentBox.setVisibility(View.VISIBLE);
                boardImgBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_select_d"));
            } else {
                boardListView.setVisibility(View.GONE);
                transparentBox.setVisibility(View.GONE);
                boardImgBtn.setBackgroundResource(resource.getDrawableId("mc_forum_input_select_n"));
            }
        }

    }

    /**
     * Only wheel1 gets an adapter, built from endTimeStr; it starts on index 0 and is cyclic, so
     * scrolling past the last label wraps to the first.
     */
    private void initWheel(int id) {
        WheelView wheel = getWheel(id);
        if (id == resource.getViewId("mc_forum_wheel1")) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < endTimeStr.length; i++) {
                list.add(endTimeStr[i]);
            }
            wheel.setAdapter(new WheelListAdapter(list));
        }
        wheel.setCurrentItem(0);
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);

        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    /**
     * During a drag the label is updated once, when scrolling finishes, rather than on every step.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            updateStatus();
        }
    };

    /**
     * Updates the time label immediately for changes not caused by a drag.
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled) {
                updateStatus();
            }
        }
    };

    private void updateStatus() {
        timeText.setText(getEndTimeStr());
    }

    /**
     * Returns the label at the wheel's current index, looking the wheel up by id each time.
     */
    private String getEndTimeStr() {
        String content = getWheel(resource.getViewId("mc_forum_wheel1")).getAdapter()
                .getItem(getWheel(resource.getViewId("mc_forum_wheel1")).getCurrentItem());
        return content;
    }

    /**
     * Null or empty gives null. Otherwise the result is now plus the offset whose label matches:
     * endTimeStr[3] adds one month, so a call on the 10th yields the 10th of next month. An
     * unmatched label returns the current time unchanged.
     */
    protected Date convertDate(String bannedTimeStr) {
        Date time;
        if (bannedTimeStr == null || "".equals(bannedTimeStr)) {
            time = null;
        } else {
            Calendar cal = Calendar.getInstance();
            Date date = new Date();
            cal.setTime(date);

            if (bannedTimeStr.equals(endTimeStr[0])) {
                // 一天
                cal.add(Calendar.DATE, 1);
            }
            if (bannedTimeStr.equals(endTimeStr[1])) {
                // 三天
                cal.add(Calendar.DATE, 3);
            }
            if (bannedTimeStr.equals(endTimeStr[2])) {
                // 七天
                cal.add(Calendar.DATE, 7);
            }
            if (bannedTimeStr.equals(endTimeStr[3])) {
                // 一個月
                cal.add(Calendar.MONTH, 1);
            }
            if (bannedTimeStr.equals(endTimeStr[4])) {
                // 三個月
                cal.add(Calendar.MONTH, 3);
            }
            time = cal.getTime();
        }
        return time;
    }

    /**
     * Loads only when there is no list yet; the local cache is tried first and the network only
     * when it returns null, replacing any load already running.
     */
    private void showBoardListBoxEvent() {
        if (boardList == null || boardList.isEmpty()) {
            boardList = boardService.getBoadListByLocal();
            if (boardList == null) {
                if (boardListAsyncTask != null) {
                    boardListAsyncTask.cancel(true);
                }
                boardListAsyncTask = new GetBoardListAsyncTask();
                boardListAsyncTask.execute();
            } else {
                updateBoardList(boardList);
            }
        }
    }

    /**
     * Back cancels the loading dialog and, if the board list is showing, hides it and consumes the
     * key instead of leaving the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadBoardDialog != null && loadBoardDialog.isShowing()) {
                loadBoardDialog.cancel();
            }
            if (boardListView.getVisibility() == View.VISIBLE) {
                boardListView.setVisibility(View.GONE);
                back = true;
            } else {
                back = super.onKeyDown(keyCode, event);
            }
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * The adapter is pointed at the new list before the field is replaced, so both refer to the
     * same list afterwards.
     */
    private void updateBoardList(List<BoardModel> boardList) {
        boardListAdapter.setBoardList(boardList);
        boardListAdapter.notifyDataSetInvalidated();
        boardListAdapter.notifyDataSetChanged();
        this.boardList = boardList;
    }

    /**
     * Board id 0 is the marker that the click handler and getBoardDetailText test for.
     */
    private BoardModel createTotalAnnounce() {
        BoardModel boardModel = new BoardModel();
        boardModel.setBoardId(0);
        boardModel.setBoardName(getString(resource.getStringId("mc_forum_total_board")));
        return boardModel;
    }

    /**
     * Joins names with commas and trims the last comma: [A, B] gives "A,B". Any id-0 entry returns
     * its name alone, discarding names already appended. An empty list gives "".
     */
    private String getBoardDetailText(List<BoardModel> selectBoardList) {
        String detail = "";
        StringBuffer boardName = new StringBuffer();
        if (selectBoardList.size() > 0) {
            for (int i = 0; i < selectBoardList.size(); i++) {
                if (selectBoardList.get(i).getBoardId() == 0) {
                    detail = selectBoardList.get(i).getBoardName();
                    return detail;
                }
                boardName.append(selectBoardList.get(i).getBoardName() + ",");
            }
            detail = boardName.toString().substring(0, boardName.toString().length() - 1);
        }
        return detail;
    }

    /**
     * Runs on the UI thread with the current boardList; the returned list is shown, and entries
     * already marked selected become the initial selection. Null is replaced by an empty list.
     */
    public abstract List<BoardModel> getBoardInfo(UserInfoModel userInfoModel, List<BoardModel> boardList);

    /**
     * Called from doInBackground, so it runs off the UI thread and must not touch views.
     */
    public abstract UserInfoModel getUserInfoModel();

    /**
     * Shows the loading dialog while boards are fetched from the network.
     */
    class GetBoardListAsyncTask extends AsyncTask<Void, Void, List<BoardModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadBoardDialog.show();
        }

        @Override
        protected List<BoardModel> doInBackground(Void... params) {
            return boardService.getBoadListByNet();
        }

        @Override
        protected void onPostExecute(List<BoardModel> result) {
            super.onPostExecute(result);
            if (loadBoardDialog != null && loadBoardDialog.isShowing()) {
                loadBoardDialog.dismiss();
            }
            // An error code on the first entry means failure and is shown as a toast; a null or
            // empty result leaves the current list as it is.
            if (result != null && result.size() > 0) {
                if (!StringUtil.isEmpty(result.get(0).getErrorCode())) {
                    String s = MCForumErrorUtil.convertErrorCode(BaseBannedShieldedDetailsActivity.this, result.get(0).getErrorCode());
                    Toast.makeText(BaseBannedShieldedDetailsActivity.this, s, Toast.LENGTH_SHORT).show();
                } else {
                    updateBoardList(result);
                }
            }
        }
    }

    private class GetUserInfoModeAsyncTask extends AsyncTask<Object, Void, UserInfoModel> {
        private UserInfoModel userInfoModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadBoardDialog.isShowing();
        }

        @Override
        protected UserInfoModel doInBackground(Object... params) {
            return getUserInfoModel();
        }

        @Override
        protected void onPostExecute(UserInfoModel result) {
            super.onPostExecute(result);
            // Closes the dialog whatever the result.
            loadBoardDialog.cancel();

            // No user info or an error code leaves an empty list and no selection.
            if (result == null) {
                boardList = new ArrayList<BoardModel>();
            } else if (!StringUtil.isEmpty(result.getErrorCode())) {
                boardList = new ArrayList<BoardModel>();
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(BaseBannedShieldedDetailsActivity.this, result.getErrorCode()));
                userInfoModel = null;
            } else {
                userInfoModel = result;
                if (userInfoModel != null) {
                    boardList = getBoardInfo(userInfoModel, boardList);
                    if (boardList == null) {
                        boardList = new ArrayList<BoardModel>();
                    }

                    boardListAdapter.setBoardList(boardList);
                    
                    // Rebuilds the selection from the models' flags; the text is recomputed at
                    // each match, so the last one covers all selected boards.
                    selectBoardList.clear();
                    for(int i=0;i<boardList.size();i++){
                         if(boardList.get(i).isSelected()){
                             selectBoardList.add(boardList.get(i));
                             boardDetailText.setText(getBoardDetailText(selectBoardList));
                         }
                    }

                }
            }

        }

    }
}
