/*
 * Shows the message box as tabs for reply notices, an optional at-mention tab and private
 * messages, with a TabHost and ViewPager kept in step by MessageTabsAdapter. The adapter's getItem
 * records the first fragment of each type in the activity's fields and gives the notice fragments
 * the shared click listener and ad positions. onNewIntent, page changes and the broadcast receiver
 * reach the fragments only through these fields and skip any that are still null. The "messageTap"
 * extra picks the tab in initViews and again in onNewIntent. A receiver registered in onStart and
 * removed in onStop routes MediaService broadcasts to the fragment whose toString matches the tag.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.PostsNoticeListAdapter;
import com.brasanix.base.android.ui.activity.adapter.TabsAdapter;
import com.brasanix.base.android.ui.activity.fragment.AtReplyMessageFragment;
import com.brasanix.base.android.ui.activity.fragment.MsgUserListFragment;
import com.brasanix.base.android.ui.activity.fragment.ReplyMessageFragment;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.activity.service.MediaService;
import com.brasanix.forum.android.model.PostsNoticeModel;
import com.brasanix.forum.android.model.SoundModel;

import java.util.List;

/**
 * 消息盒子Activity，使用Fragment、Viewpager做滑动切换
 */
public class MessageFragmentActivity extends BaseFragmentActivity {

	public static final int REPLY_NOTICE_ID = 0;
    public static final int AT_NOTICE_ID = 1;
    public static final int MSG_NOTICE_ID = 2;
    
	protected Button backBtn;
	
	/**
	 * Tab chosen from the "messageTap" extra: 1 selects at-mention, 2 private messages, and any
	 * other value, including a missing extra read as 0, the reply tab.
	 */
	private int defaultTab = 0;
	TabHost mTabHost;
    MessageTabsAdapter mTabsAdapter;
    ViewPager  mViewPager;
    
    LayoutInflater inflater;
    
    /**
     * Localized tab titles that also serve as the TabHost tab tags, so selecting a tab by tag
     * depends on these strings.
     */
    String reply, atReply, msg;
    
	/**
	 * Set in getItem the first time the adapter creates each fragment type; null until then.
	 */
	private ReplyMessageFragment replyFragment = null; 
	private AtReplyMessageFragment atReplyFragment = null;
	private MsgUserListFragment msgFragment = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tab whose tag was saved under "tab"; mTabHost must already be set by then.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

    }

    @Override
    protected void initData() {
    	inflater = LayoutInflater.from(this);
    	defaultTab = this.getIntent().getIntExtra("messageTap", 0);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_message_fragment_activity"));

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		
        // setup must run before any tab is added through the adapter.
        mTabHost.setup();
        
        mViewPager = (ViewPager)findViewById(resource.getViewId("mc_forum_pager"));
        
        mTabsAdapter = new MessageTabsAdapter(this, mTabHost,mViewPager);
        reply = getResources().getString(resource.getStringId("mc_forum_warn_photo_reply_topic"));
        atReply = getResources().getString(resource.getStringId("mc_forum_mention_friends"));
    	msg = getResources().getString(resource.getStringId("mc_forum_user_private_msg"));
    	
    	mTabsAdapter.addTab(mTabHost.newTabSpec(reply).setIndicator(createTabView(reply)),
                ReplyMessageFragment.class, null);
        // The at-mention tab is added only when the helper returns true; without it, private
        // messages become position 1.
        if (MCForumHelper.setAtReplyMessageFragment(this)){
        	mTabsAdapter.addTab(mTabHost.newTabSpec(atReply).setIndicator(createTabView(atReply)),
                    AtReplyMessageFragment.class, null);
        }
        mTabsAdapter.addTab(mTabHost.newTabSpec(msg).setIndicator(createTabView(msg)),
                MsgUserListFragment.class, null);

        if(defaultTab == 1){
        	mTabHost.setCurrentTabByTag(atReply);
        }else if(defaultTab == 2) {
        	mTabHost.setCurrentTabByTag(msg);
        }else {
        	mTabHost.setCurrentTabByTag(reply);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Re-reads the tab choice when the activity gets a new intent; the field is overwritten
    	// even when the extra is absent, so such an intent selects the reply tab.
    	defaultTab = intent.getIntExtra("messageTap", 0);
    	if(defaultTab == 1){
        	mTabHost.setCurrentTabByTag(atReply);
        	// The fragment fields are filled only once the adapter's getItem has created each
        	// fragment. Until then they are null, so each refresh call here is skipped while its
        	// page does not exist yet.
        	if (atReplyFragment != null) atReplyFragment.onRefreshs();
        }else if(defaultTab == 2) {
        	mTabHost.setCurrentTabByTag(msg);
        	if (msgFragment != null) msgFragment.onRefresh();
        }else {
        	mTabHost.setCurrentTabByTag(reply);
        	if (replyFragment != null) replyFragment.onRefreshs();
        }
    }

    @Override
    protected void initWidgetActions() {

        backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back from the title bar goes through the same helper that onBackPressed calls.
				MCForumHelper.setBack(MessageFragmentActivity.this);
			}
		});
    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }
    
  private View createTabView(String tabName) {
      // Builds a tab indicator from the shared tab item layout and sets its label; inflater must
      // already be set by initData.
      View v = inflater.inflate(resource
              .getLayoutId("mc_forum_tabs_item"), null);
      TextView textView = (TextView) v.findViewById(resource
              .getViewId("mc_forum_tab_text"));
      textView.setText(tabName);
      return v;
	}
  
  /**
   * Extends the shared tab adapter to capture created fragments and to sync tab and page selection
   * in both directions.
   */
  public class MessageTabsAdapter extends TabsAdapter {
      
      public MessageTabsAdapter(FragmentActivity fragmentActivity, TabHost tabsHost, ViewPager pager) {
          super(fragmentActivity, tabsHost, pager);
      }
      
      @Override
      public Fragment getItem(int position) {
          Fragment fragment = super.getItem(position);
          // Exact class comparison, so only these three concrete classes are recorded; a fragment
          // of any other class is returned untouched.
          if(fragment.getClass() == ReplyMessageFragment.class){
              // Only the first instance of each type is recorded and configured; later instances
              // are returned without the listener or ad positions.
              if(replyFragment == null){
                  replyFragment = (ReplyMessageFragment)fragment;
                  replyFragment.setPostsNoticeClickListener(postsNoticeClickListener);
                  // Ad positions come from string resources parsed with new Integer; a resource
                  // that is not a decimal integer throws NumberFormatException here.
                  replyFragment.setAdPosition(new Integer(MessageFragmentActivity.this.getResources().getString(
      					MessageFragmentActivity.this.resource.getStringId("mc_forum_posts_notice_position"))));
                  replyFragment.setAdPosition(new Integer(MessageFragmentActivity.this.getResources().getString(
        					MessageFragmentActivity.this.resource.getStringId("mc_forum_posts_notice_position_bottom"))));
              }
          }else if(fragment.getClass() == AtReplyMessageFragment.class){
              if(atReplyFragment == null){
                  atReplyFragment = (AtReplyMessageFragment)fragment;
                  atReplyFragment.setPostsNoticeClickListener(postsNoticeClickListener);
                  atReplyFragment.setAdPosition(new Integer(MessageFragmentActivity.this.getResources().getString(
                		  MessageFragmentActivity.this.resource.getStringId("mc_forum_posts_at_notice_position"))));
                  atReplyFragment.setAdPosition(new Integer(MessageFragmentActivity.this.getResources().getString(
        					MessageFragmentActivity.this.resource.getStringId("mc_forum_posts_at_notice_position_bottom"))));
              }
          }else if(fragment.getClass() == MsgUserListFragment.class){
        	  if(msgFragment == null){
        		  msgFragment = (MsgUserListFragment)fragment;
        	  }
          }
          return fragment;
      }

    @Override
    public void onTabChanged(String tabId) {
        // Moves the pager to the index of the newly chosen tab.
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position); 
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Focus into the tab widget is blocked while its tab changes, so matching the tab to the
        // page does not pull focus into the widget; the old setting is restored right after.
        TabWidget widget = mTabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        
        // Sends MediaService an intent with status 6, tagged with a notice fragment's toString:
        // position 0 uses the at-mention fragment, position 1 the reply fragment, and any other
        // position both; a fragment not yet created is skipped.
        if(position == 0){
            if(atReplyFragment != null){
                Intent intent = new Intent(MessageFragmentActivity.this, MediaService.class);
                intent.putExtra("service_tag", atReplyFragment.toString());
                intent.putExtra("service_status", 6);
                MessageFragmentActivity.this.startService(intent);
            }
        }else if(position == 1){
            if(replyFragment != null){
                Intent intent = new Intent(MessageFragmentActivity.this, MediaService.class);
                intent.putExtra("service_tag", replyFragment.toString());
                intent.putExtra("service_status", 6);
                MessageFragmentActivity.this.startService(intent);
            }
        }else{
            if(atReplyFragment != null){
                Intent intent = new Intent(MessageFragmentActivity.this, MediaService.class);
                intent.putExtra("service_tag", atReplyFragment.toString());
                intent.putExtra("service_status", 6);
                MessageFragmentActivity.this.startService(intent);
            }
            if(replyFragment != null){
                Intent intent = new Intent(MessageFragmentActivity.this, MediaService.class);
                intent.putExtra("service_tag", replyFragment.toString());
                intent.putExtra("service_status", 6);
                MessageFragmentActivity.this.startService(intent);
            }
        }
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Empty: nothing is done when the pager drops a page, so the fragments captured in getItem
     * stay referenced.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}   

	/**
	 * posts回复点击监听
	 */
	PostsNoticeListAdapter.PostsNoticeClickListener postsNoticeClickListener = new PostsNoticeListAdapter.PostsNoticeClickListener() {

		@Override
		public void onPostsNoticeClick(View v, PostsNoticeModel model) {
			// Forwards a notice tap to the helper along with this activity and its resources.
			MCForumHelper.onPostsClick(MessageFragmentActivity.this, resource, v, model);
		}
		
		@Override
		public void onUserHomeClick(View v, PostsNoticeModel model) {
			// Opens the profile for the notice's user id.
			MCForumHelper.gotoUserInfo(MessageFragmentActivity.this, resource, model.getUserId());			
		}

		@Override
		public void onReplyNoticeClick(View v, PostsNoticeModel model, long pageFrom) {
			// Passes pageFrom through unchanged to the helper's reply handling.
			MCForumHelper.onReplyClick(MessageFragmentActivity.this, resource, v, model, pageFrom);		
		}
	};
	
	@Override
    protected void onPause() {
        super.onPause();
        // On every pause, MediaService gets status 6 tagged with this activity's toString, whereas
        // the page handler tags fragments.
        Intent intent = new Intent(MessageFragmentActivity.this, MediaService.class);
        intent.putExtra("service_tag", this.toString());
        intent.putExtra("service_status", 6);
        startService(intent);
    }
	
	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then the helper's back step.
		super.onBackPressed();
		MCForumHelper.setBack(this);
	}

    @Override
    protected void onStart() {
        super.onStart();
        // One receiver is created and then reused across start and stop cycles.
        if (mediaPlayerBroadCastReceiver == null) {
            mediaPlayerBroadCastReceiver = new MediaPlayerBroadCastReceiver();
        }
        // The action joins a fixed prefix with the package name, so the filter matches only
        // broadcasts built with this app's package.
        IntentFilter intentFilter = new IntentFilter(
                "com_brasanix_media_service" + this.getPackageName());
        // Registered on each start and unregistered in onStop, so each registration is paired with
        // one removal.
        this.registerReceiver(mediaPlayerBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mediaPlayerBroadCastReceiver != null){
            this.unregisterReceiver(mediaPlayerBroadCastReceiver);
        }
    }
	
    private MediaPlayerBroadCastReceiver mediaPlayerBroadCastReceiver = null;

    public class MediaPlayerBroadCastReceiver extends BroadcastReceiver{
        
        private String tag;
        private SoundModel currSoundModel = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            tag = intent.getStringExtra("service_tag");
            // Handles only broadcasts whose tag equals a recorded notice fragment's toString; a
            // null tag, or a tag for the activity or another fragment, is ignored.
            if (tag != null && ((replyFragment != null && tag.equals(replyFragment.toString()))
                    || (atReplyFragment != null && tag.equals(atReplyFragment.toString())))) {
                // The model is read from the serializable extra and cast; the reply fragment is
                // checked first, so it wins if both tags match.
                this.currSoundModel = (SoundModel) intent
                        .getSerializableExtra("service_model");
                if (replyFragment != null && tag.equals(replyFragment.toString())) {
                    replyFragment.updateReceivePlayImg(currSoundModel);            
                } else if(atReplyFragment != null && tag.equals(atReplyFragment.toString())) {
                    atReplyFragment.updateReceivePlayImg(currSoundModel);
                }
 
            }
        }
    }

}
