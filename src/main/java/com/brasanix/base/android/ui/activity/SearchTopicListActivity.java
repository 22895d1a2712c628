package com.brasanix.base.android.ui.activity;

import android.app.Activity;

/**
 * Topic search results. Only TopicListAdapter names it, to pick the search ad slot when its host
 * is this screen; nothing starts it.
 */
public class SearchTopicListActivity extends Activity {

}
