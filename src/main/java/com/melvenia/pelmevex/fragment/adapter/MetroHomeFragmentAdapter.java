/*
 * Turns module models into grid tiles, and tapping a tile opens HomeActivity for that module. The
 * fragment must call setModuleList and setGridItemHeight before the grid asks for views: getCount
 * reads the list directly, and each tile's container takes the stored height, which stays 0 if it
 * is never set. Every tile gets an OnClickChannel bound to its own model.
 */
package com.melvenia.pelmevex.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseAutogenAdapter;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.melvenia.pelmevex.HomeActivity;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.brasanix.base.forum.android.util.MCPhoneUtil;

import java.util.ArrayList;

public class MetroHomeFragmentAdapter extends BaseAutogenAdapter {
    private ArrayList<AutogenModuleModel> moduleList;

    private int gridItemHeight;

    public void setGridItemHeight(int gridItemHeight) {
        this.gridItemHeight = gridItemHeight;
    }

    public MetroHomeFragmentAdapter(Context context) {
        super(context);
    }

    public void setModuleList(ArrayList<AutogenModuleModel> moduleList) {
        this.moduleList = moduleList;
    }

    @Override
    public int getCount() {
        return moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutogenModuleModel moduleModel = moduleList.get(position);
        View view = null;
        // A new view is inflated on every call without reusing convertView; the first two
        // positions use the priority layout and every later tile uses the regular one.
        if (position != 0 && position != 1) {
            view = LayoutInflater.from(context).inflate(
                    mcResource.getLayoutId("metro_home_grid_item"), null);
        } else {
            view = LayoutInflater.from(context).inflate(
                    mcResource.getLayoutId("metro_home_grid_item_priority"), null);
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(mcResource
                .getViewId("home_grid_item_layout"));

        // Every tile's container takes the height computed by the fragment, whichever of the two
        // layouts was inflated.
        linearLayout.getLayoutParams().height = gridItemHeight;

        ImageView imageView = (ImageView) view.findViewById(mcResource
                .getViewId("home_grid_item_image"));

        // The image is set to a 56 dp square in both layouts; the cast requires its parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = MCPhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 56);
        lp.height = MCPhoneUtil.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 56);
        imageView.setLayoutParams(lp);

        TextView textView = (TextView) view.findViewById(mcResource
                .getViewId("home_item_textview"));
        textView.setText(moduleModel.getModuleName());
        imageView.setImageResource(NavigationIconHelper.getTabImageResId(mcResource,
                moduleModel));

        view.setOnClickListener(new OnClickChannel(moduleModel));
        return view;
    }

    /**
     * Holds the model of one tile, so a tap starts HomeActivity from the adapter's context with
     * that module under the extra "moduleModel".
     */
    public class OnClickChannel implements View.OnClickListener {
        private AutogenModuleModel moduleModel;

        public OnClickChannel(AutogenModuleModel moduleModel) {
            this.moduleModel = moduleModel;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, HomeActivity.class);
            intent.putExtra("moduleModel", moduleModel);
            context.startActivity(intent);
        }
    }
}
