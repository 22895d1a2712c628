/*
 * Callback that hands out a MsgUserListFragment and asks the implementer to refresh the user list.
 */
package com.brasanix.base.android.ui.activity.delegate;

import com.brasanix.base.android.ui.activity.fragment.MsgUserListFragment;

public interface ChatRetrunDelegate {
    
    public MsgUserListFragment getMsgUserListFragment();
    
    public void invalidateUserList();
}
