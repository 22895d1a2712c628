/*
 * Hosts a single BoardListFragment in the mc_forum_fragment container and lets the back key close
 * that fragment's publish-type box before leaving. The fragment is added only when the container
 * is empty, so a restored fragment is reused rather than duplicated.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.brasanix.base.android.ui.activity.fragment.BoardListFragment;

import java.util.List;

public class BoardListFragmentActivity extends BaseFragmentActivity {

    private FragmentTransaction fragmentTransaction;
    private FragmentManager     fragmentManager;
    private BoardListFragment   boardListFragment;

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_board_list_fragment_activity"));

        fragmentManager = getSupportFragmentManager();
        // boardListFragment is assigned only on this branch, so it stays null when the container
        // already held a fragment.
        if (fragmentManager.findFragmentById(resource.getViewId("mc_forum_fragment")) == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            boardListFragment = new BoardListFragment();
            fragmentTransaction.add(resource
                    .getViewId("mc_forum_fragment"), boardListFragment);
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
        // Back while the publish-type box is visible hides the box and consumes the key; otherwise
        // the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (boardListFragment != null
                    && boardListFragment.publishTypeBox != null
                    && boardListFragment.publishTypeBox.getVisibility() == View.VISIBLE) {
                boardListFragment.publishTypeBox.setVisibility(View.GONE);
                return true;
            } 
        }
        return super.onKeyDown(keyCode, event);
    }

}
