/*
 * Composes and sends an announcement on top of the board-selecting publish screen. The end date is
 * picked on three cyclic wheels (year, month, day), and each settled change writes the three
 * selected labels, joined together, into endTimeText. publicTopic checks the board, title, content
 * and end date in turn, then starts PublishAsyncTask, which calls PostsService.publishAnnounce
 * with six string parameters. A failed send saves the draft, and a successful one deletes it and
 * exits. The user's role number decides how the board selector behaves: 8 or more adds an extra
 * entry and opens the list, and 4 locks the selector.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.adapter.WheelListAdapter;
import com.brasanix.base.android.ui.activity.widget.wheel.OnWheelChangedListener;
import com.brasanix.base.android.ui.activity.widget.wheel.OnWheelScrollListener;
import com.brasanix.base.android.ui.activity.widget.wheel.WheelView;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.constant.MentionFriendConstant;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.TopicDraftModel;
import com.brasanix.forum.android.service.PostsService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布公告
 */
public class PublishAnnounceActivity extends BasePublishWithSelectBoardActivity implements MCConstant, MentionFriendConstant {
    private Button backBtn; // 返回按钮
    private LinearLayout wheelBox; // 轮选控件
    /**
     * True between scroll start and scroll finish; changedListener skips updates while it is set,
     * and the finish callback then updates the text once.
     */
    private boolean wheelScrolled = false; // 轮选控件是否正在滚动
    /**
     * Set to mirror the latest iSShowWheel call.
     */
    private boolean isShowWheel = false; // 轮选控件是否可显示
    private boolean isSelect = false; // 板块选择判断
    /**
     * Sent as the second task parameter; no shown code changes it from 0.
     */
    private int isReply = 0; // 公告是否允许回复判断
    private TextView endTimeText; // 结束时间的选择
    private PublishAsyncTask publishAsyncTask; // 发表话题线程
    private UserService userService;
    protected RelativeLayout transparentLayout;
    private Button removeBtn;
    
    protected String title;
    protected String content;
    
    /**
     * Draft slot used for every getDraft, saveAsDraft and deleteDraft call in this class.
     */
    protected long draftId = 4;
	private Button endTimeBtn;
	
	/**
	 * Replaced by userService.getRoleNum() in initData; only the values 4 and 8-or-more change
	 * board-selection behaviour.
	 */
	private int currentRoleNum = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(draftId == 4){
        	getDraft(draftId);
        }
	}
    
    /*
     * 获取传递过来的数据
     */
    protected void initData() {
    	super.initData();
        boardList = new ArrayList<BoardModel>();
        userService = new UserServiceImpl(this);
        // -1 means no board was passed; initViews then leaves the selector enabled, and
        // publicTopic refuses to publish while boardId stays negative.
        boardId = getIntent().getLongExtra("boardId", -1l);
        currentRoleNum = userService.getRoleNum();
    }

    /*
     * 设置主layout文件
     */
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_publish_announce_activity"));
        super.initViews();
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        wheelBox = (LinearLayout) findViewById(resource.getViewId("mc_forum_wheel_box"));
        transparentLayout = (RelativeLayout) findViewById(resource.getViewId("mc_forum_transparent_box"));
        endTimeBtn = (Button) findViewById(resource.getViewId("mc_forum_end_time_btn"));
        removeBtn = (Button) findViewById(resource.getViewId("mc_forum_remove_btn"));
		endTimeText = (TextView) findViewById(resource.getViewId("mc_forum_anno_time_end_text"));
		
        // A board supplied by the caller cannot be changed.
        if(boardId >= 0) {
        	selectBoardImg.setEnabled(false);
        }
        
        // initWheel fills each wheel according to which of the three ids it receives.
        initWheel(resource.getViewId("mc_forum_wheel1"));
        initWheel(resource.getViewId("mc_forum_wheel2"));
        initWheel(resource.getViewId("mc_forum_wheel3"));
    }

    /*
     * Button事件
     */
    protected void initWidgetActions() {
    	super.initWidgetActions();
    	
    	boardListview.setAdapter(boardListAdapter);
    	
        selectBoardImg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch. Role 8 or more opens the board list on
				// ACTION_UP only; role 4 builds the list once, when it is empty, and toggles the
				// box; other roles get no reaction.
				if(currentRoleNum >= 8){
					if (event.getAction() == MotionEvent.ACTION_UP) {
						showBoardListBoxEvent();
					}
	            } else if(currentRoleNum == 4){
	            	if(boardList == null || boardList.isEmpty()){
	            		boardList = new ArrayList<BoardModel>();
	            		// For role 4, updateBoardList shows boardName on the selector and disables
	            		// it, so an empty list is enough here.
	            		updateBoardList(boardList);
	            		if(!isShowBoardBox){
	                        showBoardListBox(true);
	            		} else {
	                        showBoardListBox(false);
	            		}
	            	}
	            }
				return true;
			}
		});
        /* 返回 */
        backBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                back();
            }
        });

        /* 结束时间按钮，显示或隐藏轮选控件 */
        endTimeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	hideSoftKeyboard();
                // Acts as a toggle: visible hides the wheels and gone shows them; an INVISIBLE box
                // is left unchanged.
                if (wheelBox.getVisibility() == View.VISIBLE) {
                    iSShowWheel(true);
                    isShowWheel = false;
                } else if (wheelBox.getVisibility() == View.GONE) {
                    iSShowWheel(false);
                    isShowWheel = true;
                }
            }
        });

        removeBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			iSShowWheel(true);
            isShowWheel = false;
		}
	});

    }

    /**
     * 选择器是否出现
     * @param isShow
     */
    private void iSShowWheel(boolean isShow) {
        // The flag is inverted: false shows the wheels and the remove button and hides
        // transparentLayout, and true does the reverse.
        if (!isShow) {
            wheelBox.setVisibility(View.VISIBLE);
            removeBtn.setVisibility(View.VISIBLE);
            transparentLayout.setVisibility(View.GONE);
        } else {
            wheelBox.setVisibility(View.GONE);
            removeBtn.setVisibility(View.GONE);
            transparentLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Opening the keyboard always closes the date wheels so the two don't overlap.
     */
    public void showSoftKeyboard(){
    	super.showSoftKeyboard();
        iSShowWheel(true);
        isShowWheel = false;
    }

    /**
     * 检测标题
     *
     * @return 判断结果
     */
    public boolean checkTitle() {
        boolean flag = true;
        title = titleEdit.getText().toString();

        // The length counts the untrimmed text. A blank title fails first, and a title of 26
        // characters fails the 25-character limit.
        int len = title.length();
        if(title == null || title.trim().equals("")){
            warnMessageById("mc_forum_anno_title_error");
            flag =false;
        } else if (len > 25) {
            warnMessageById("mc_forum_publish_max_title_length_error");
            flag =false;
        } 
        
        return flag;
    }
    
    protected boolean publicTopic(){
    	super.publicTopic();
    	
        content = contentEdit.getText().toString();
        // Today in yyyy-MM-dd form; dateIsRight compares it by character position with toDate.
        String fromDate =  new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String toDate = "";
        
		// If endTimeText doesn't match the yyyy年MM月dd日 pattern, toDate stays empty and the
		// end-time warning is shown. Parsing is lenient, so day 31 of a 30-day month rolls into
		// the next month before reformatting.
		try {
			toDate = new SimpleDateFormat("yyyy-MM-dd").format(
					new SimpleDateFormat("yyyy年MM月dd日").parse(endTimeText.getText().toString().trim()));
		} catch (ParseException e) {
		
		}

        // Checks run in order (board, title, empty content, content over 7000 characters, missing
        // end date, end date not after today), and only the first failure is reported.
        boolean result = true;
        if (boardId < 0) {
        	Toast.makeText(this, getResources().getString(resource.getStringId("mc_forum_publish_select_board")), Toast.LENGTH_SHORT).show();
        	result = false;
        } else if(!checkTitle()){
        	result = false;
        } else if(StringUtil.isEmpty(content)){
        	warnMessageById("mc_forum_publish_min_length_error");
        	result = false;
        } else if (content.length() > 7000) {
			warnMessageById("mc_forum_publish_max_length_error");
			result = false;
		} else if (StringUtil.isEmpty(toDate)) {
			warnMessageById("mc_forum_anno_end_time");
			result = false;
		} else if (!dateIsRight(fromDate, toDate)) {
			warnMessageById("mc_forum_anno_end_time_error");
			result = false;
		} else {
            // Marks the topic as ready, but the request is built and sent here only when
            // locationComplete is true.
            canPublishTopic = true;
            if(locationComplete) {
                PostsService postsService = new PostsServiceImpl(this);
                String contentStr = postsService.createPublishTopicJson(
                		content.trim(), "\u00df", "\u00e1", mentionedFriends, null, 0);

                // Cancels any earlier send so only the newest task delivers a result.
                if(publishAsyncTask != null) {
                    publishAsyncTask.cancel(true);
                }
                publishAsyncTask = new PublishAsyncTask();
                // The order of the arguments must match the indices 0 to 5 that doInBackground
                // reads.
                publishAsyncTask.execute(Long.toString(boardId),
                        Integer.toString(isReply), title, contentStr, fromDate, toDate);
            }
        }
        return result;
    }

    /**
     * 设置一个选择轮选控件
     *
     * @param id 控件ID
     */
    private void initWheel(int id) {
        WheelView wheel = getWheel(id);
        if (id == resource.getViewId("mc_forum_wheel1")) {
            List<String> list = new ArrayList<String>();
            // Offers 21 years, from the current year through the current year plus 20.
            int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
            for (int i = year; i <= year + 20; i++) {
                list.add(i + getResources().getString(resource.getStringId("mc_forum_anno_time_year")));
            }
            wheel.setAdapter(new WheelListAdapter(list));

        } else if (id == resource.getViewId("mc_forum_wheel2")) {
            List<String> list = new ArrayList<String>();
            for (int i = 1; i <= 12; i++) {
                list.add(i + getResources().getString(resource.getStringId("mc_forum_anno_time_month")));
            }
            wheel.setAdapter(new WheelListAdapter(list));

            int month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));
            // The list starts at 1, so month 3 selects item 2; the day wheel below uses the same
            // offset.
            wheel.setCurrentItem(month - 1);

        } else if (id == resource.getViewId("mc_forum_wheel3")) {
            List<String> list = new ArrayList<String>();
            // Always offers 31 days whatever the month, so impossible dates can be picked and are
            // rolled over by the lenient parse.
            for (int i = 1; i <= 31; i++) {
                list.add(i + getResources().getString(resource.getStringId("mc_forum_anno_time_day")));
            }
            wheel.setAdapter(new WheelListAdapter(list));

            int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
            wheel.setCurrentItem(day - 1);
        }

        wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		// Cyclic wheels wrap from the last item back to the first.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * 获取轮选控件
     * @param id 控件ID
     * @return 轮选控件
     */
    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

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
     * 轮选控件事件
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Changes during a scroll are ignored here and applied once by onScrollingFinished.
            if (!wheelScrolled) {
                updateStatus();
            }
        }
    };

    /**
     * 更新结束时间的显示
     */
    private void updateStatus() {
        endTimeText.setText(getAllCode());
    }

    /**
     * 获取选择后的选定的值
     *
     * @return 返回选择后的选定的值
     */
    private String getAllCode() {
        // Joins the year, month and day labels with no separator; publicTopic parses this text, so
        // the labels must fit its date pattern.
        String s = "";
        s = "" + getWheel(resource.getViewId("mc_forum_wheel1")).getAdapter()
                .getItem(getWheel(resource.getViewId("mc_forum_wheel1")).getCurrentItem());
        s += getWheel(resource.getViewId("mc_forum_wheel2")).getAdapter()
                .getItem(getWheel(resource.getViewId("mc_forum_wheel2")).getCurrentItem());
        s += getWheel(resource.getViewId("mc_forum_wheel3")).getAdapter()
                .getItem(getWheel(resource.getViewId("mc_forum_wheel3")).getCurrentItem());
        return s;
    }

	@Override
	protected void exitSaveEvent() {
		// Saves the current input into the fixed draft slot before closing.
		saveAsDraft(draftId, new TopicDraftModel());
		finish();
	}

	@Override
	protected boolean exitCheckChanged() {
		// The composer counts as changed when either the title or the content has non-blank text.
		return !titleEdit.getText().toString().trim().equals("")
				||!contentEdit.getText().toString().trim().equals("");
	}

	@Override
    protected void updateBoardList(List<BoardModel> boardList) {
        // Role 8 or more gets an extra first entry with board id 0, named by
        // mc_forum_announce_detail; role 4 instead shows boardName on a locked selector.
        if (currentRoleNum >= 8) {
            BoardModel boardModel = new BoardModel();
            boardModel.setBoardId(0l);
            boardModel.setBoardName(getString(resource.getStringId("mc_forum_announce_detail")));
            boardList.add(0, boardModel);
        } else if(currentRoleNum == 4){
        	selectBoardImg.setText(boardName);
        	selectBoardImg.setEnabled(false);
        }
        boardListAdapter.setBoardList(boardList);
        boardListAdapter.notifyDataSetInvalidated();
        boardListAdapter.notifyDataSetChanged();
        this.boardList = boardList;
    }

	@Override
	protected TopicDraftModel saveOtherDataToDraft(TopicDraftModel topicDraftModel) {
		// Board id and the selector's text go into the draft, and restoreOtherViewFromDraft reads
		// them back.
		topicDraftModel.setBoardId(boardId);
		topicDraftModel.setBoardName(selectBoardImg.getText().toString());
		return topicDraftModel;
	}

	@Override
	protected void restoreOtherViewFromDraft(TopicDraftModel draftModel) {
		boardName = draftModel.getBoardName();
		boardId = draftModel.getBoardId();
		// The board id is always restored, but the selector text changes only when a non-empty
		// name was saved.
		if(!StringUtil.isEmpty(boardName)){
			selectBoardImg.setText(boardName);
		}
	}
	
	/** 判断日期前后 
	 * @param FROM_DATE 开始日期
	 * @param TO_DATE 结束日期
	 * @return 结束日期是否晚于开始日期
	 */
	private boolean dateIsRight(String FROM_DATE, String TO_DATE) {
		// Compares yyyy-MM-dd strings field by field at positions 0-4, 5-7 and 8-10. The end date
		// must be strictly later, so from -05-10 to -05-10 gives false and to -05-11 gives true.
		int fromYear = Integer.parseInt(FROM_DATE.substring(0, 4));
		int toYear = Integer.parseInt(TO_DATE.substring(0, 4));
		int fromMonth = 0;
		int toMonth = 0;
		int fromDay = 0;
		int toDay = 0;
		if (toYear > fromYear) {
			return true;
		} else if (toYear == fromYear) {
			fromMonth = Integer.parseInt(FROM_DATE.substring(5, 7));
			toMonth = Integer.parseInt(TO_DATE.substring(5, 7));
			if (toMonth > fromMonth) {
				return true;
			} else if (toMonth == fromMonth) {
				fromDay = Integer.parseInt(FROM_DATE.substring(8, 10));
				toDay = Integer.parseInt(TO_DATE.substring(8, 10));
				if (fromDay < toDay) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

    /**
     * 发送公告线程
     *
     */
    class PublishAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Hides the keyboard for both the title field and the content field before the
            // progress dialog appears.
            InputMethodManager imm = (InputMethodManager) PublishAnnounceActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
            
            imm = (InputMethodManager) PublishAnnounceActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            
            // Any failure to show the dialog is swallowed so the send still goes ahead.
            try{
                showProgressDialog("mc_forum_warn_publish", this);
            }catch(Exception e){
                // 应用已经destroy的时候忽略
            }
            // publishIng and the disabled button block a second submit until onPostExecute resets
            // them.
            publishIng = true;
            publishBtn.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... params) {
            PostsService postsService = new PostsServiceImpl(
                    PublishAnnounceActivity.this);
            int boardId = Integer.parseInt(params[0]);
            int isReply = Integer.parseInt(params[1]);
            String title = params[2];
            String content = params[3];
            String fromDate = params[4];
            String toDate = params[5];
            return postsService.publishAnnounce(boardId, isReply, title,
                    content, fromDate, toDate);
        }

        @Override
        protected void onPostExecute(String result) {
            publishBtn.setEnabled(true);
            publishIng = false;
            hideProgressDialog();
            // Null means success. A non-empty string is an error code: it is converted to a
            // message and the draft is saved. An empty string does neither.
            if (result != null) {
            	if (!result.equals("")) {
            		String msg = MCForumErrorUtil.convertErrorCode(PublishAnnounceActivity.this, result)
							+ "\n"
							+ getString(resource.getStringId("mc_forum_warn_publish_fail"));
            		warnMessageByStr(msg);
            		saveAsDraft(draftId, new TopicDraftModel());
				}

			} else {
                warnMessageById("mc_forum_publish_succ");
                deleteDraft(draftId);
                exitNoSaveEvent();
            } 
            // When an exit was requested during the send, the screen closes once the result is
            // handled, even after a failure.
            if(isExit){
            	exitNoSaveEvent();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        // Cancelling keeps onPostExecute from running against the destroyed activity, since
        // AsyncTask calls onCancelled for cancelled tasks instead.
        if(publishAsyncTask != null) {
            publishAsyncTask.cancel(true);
        }
    }
}
