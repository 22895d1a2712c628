/*
 * Base for channel fragments that read a module config, a board list and a channel-prior flag from
 * the fragment arguments during initData. A list is then opened either as a new activity or by
 * closing the host activity and reporting the chosen position through AutogenListDelegate.
 */
package com.pelmevex.activity.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.pelmevex.activity.constant.FinalConstant;
import com.pelmevex.activity.constant.IntentConstant;
import com.pelmevex.activity.delegate.AutogenListDelegate;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;

/**
 * 版块列表页详情Base
 *
 */
public abstract class BaseChannelFragment extends BaseFragment implements IntentConstant, FinalConstant {

    protected AutogenModuleModel moduleModel;
    protected boolean isChannelPrior;
    protected Bundle args;
    protected ArrayList<BoardModel> boardList;
    
    public void changePaddingTop(int height) { }
    
    /**
     * Assumes arguments were set, since a null bundle throws here; isChannelPrior falls back to
     * false when the key is missing.
     */
    public void getActivityArguments() {
        args = getArguments();
        moduleModel = (AutogenModuleModel) args.getSerializable("configModel");
        boardList = (ArrayList<BoardModel>) args.getSerializable("boardList");
        isChannelPrior = args.getBoolean("isChannelPrior", false);
    }
    
    @Override
    protected void initData() {
        getActivityArguments();
    }
    
    protected void startListActivity(Class<?> c, int pos) {
        if (isChannelPrior) {
            Intent intent = new Intent(activity, c);
            intent.putExtra("channelPosition", pos);
            intent.putExtra("moduleModel", moduleModel);
            startActivity(intent);
        } else {
            // The host activity is finished first, and then the registered list listener receives
            // pos. That listener must already be set, or the call throws a NullPointerException.
            activity.finish();
            AutogenListDelegate.getInstance().getOnAutogenListReverseListener().selectCurrentList(pos);
        }
    }
}
