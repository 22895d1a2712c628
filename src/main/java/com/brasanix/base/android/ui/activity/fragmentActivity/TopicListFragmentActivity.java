/*
 * Shows a topic list fragment in the mc_forum_fragment container, creating it only when none
 * exists yet. Back is intercepted to close the fragment's publish-type box before any default back
 * handling.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.brasanix.base.android.ui.activity.fragment.TopicListFragment;

import java.util.List;

public class TopicListFragmentActivity extends BaseFragmentActivity {

    private TopicListFragment topicListFragment;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(resource
                .getLayoutId("mc_forum_topic_list_fragment_activity"));
        // The fragment is added only when the fragment manager has not restored one.
        fragmentManager = getSupportFragmentManager();
        // After recreation the restored fragment is found by container id and reused, so the field
        // always points at the fragment on screen.
        topicListFragment = (TopicListFragment) fragmentManager
                .findFragmentById(resource.getViewId("mc_forum_fragment"));
        if (topicListFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            topicListFragment = new TopicListFragment();
            fragmentTransaction.add(resource.getViewId("mc_forum_fragment"),
                    topicListFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected List<String> getAllImageURL() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back only hides the publish-type box while it is visible and reports the key as handled.
        // Any other key, or back with the box already hidden, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && topicListFragment != null
                && topicListFragment.publishTypeBox.getVisibility() == View.VISIBLE) {
            topicListFragment.publishTypeBox.setVisibility(View.GONE);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    
}
