/*
 * Shows the module list passed in the fragment arguments as a two-column grid of tiles. initData
 * reads the list under the key "moduleList". initViews then inflates the layout, hands the list
 * and a computed tile height to MetroHomeFragmentAdapter, and attaches that adapter to the grid.
 */
package com.melvenia.pelmevex.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelmevex.activity.fragment.BaseFragment;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.melvenia.pelmevex.fragment.adapter.MetroHomeFragmentAdapter;
import com.brasanix.base.forum.android.util.MCPhoneUtil;

import java.util.ArrayList;

public class MetroHomeFragment extends BaseFragment {
    private ArrayList<AutogenModuleModel> moduleList;

    @Override
    protected void initData() {
        // The unchecked cast expects an ArrayList of module models under this key; if the key is
        // missing, moduleList stays null and the adapter's getCount then fails on it.
        moduleList = (ArrayList<AutogenModuleModel>) getArguments()
                .getSerializable("moduleList");
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                mcResource.getLayoutId("metro_home_fragment"), container, false);
        GridView gridView = (GridView) linearLayout.findViewById(mcResource
                .getViewId("home_item_gridview"));

        gridView.setNumColumns(2);
        MetroHomeFragmentAdapter metroHomeFragmentAdapter = new MetroHomeFragmentAdapter(
                activity);
        metroHomeFragmentAdapter.setModuleList(moduleList);
        // The height is computed here, before any tile is drawn, because the adapter gives every
        // tile's container this height.
        metroHomeFragmentAdapter.setGridItemHeight(getGridItemHeight());
        gridView.setAdapter(metroHomeFragmentAdapter);
        return linearLayout;
    }

    // Splits the remaining screen height into four grid rows
    private int getGridItemHeight() {
        int height = MCPhoneUtil.getDisplayHeight(activity);
        int gap = MCPhoneUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP, 15);
        int gap2 = MCPhoneUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP, 10);
        int statusBarHeight = MCPhoneUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP, 30);
        int metroBarHeight = 0;
        int bottomBarHeigth = MCPhoneUtil.getRawSize(getActivity(), TypedValue.COMPLEX_UNIT_DIP, 0);
        // With a 1920-pixel display where 15, 10 and 30 dp come out as 45, 30 and 90 pixels, this
        // is (1920 - 90 - 90 - 90) / 4 = 1650 / 4, which integer division truncates to 412; the
        // two zero-valued bars subtract nothing.
        height = (height - gap - gap - gap2 - gap2 - gap2 - statusBarHeight - metroBarHeight - bottomBarHeigth) / 4;
        return height;
    }
}
