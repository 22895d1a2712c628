/*
 * Shows each module as an icon with no text, using the same module models as the list adapter.
 * Each icon comes from NavigationIconHelper, and the view's selected flag follows the model.
 */
package com.melvenia.pelmevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.List;

public class PopAdapter extends BaseAdapter implements ConfigConstant {
    public String TAG = "ModuleListAdapter";
    private Context context;
    private List<AutogenModuleModel> autogenModuleModels;
    private MCResource resource;

    public PopAdapter(Context context, List<AutogenModuleModel> autogenModuleModels) {
        super();
        this.context = context;
        this.autogenModuleModels = autogenModuleModels;
        this.resource = MCResource.getInstance(context);
    }

    public int getCount() {
        return autogenModuleModels.size();
    }

    public AutogenModuleModel getItem(int position) {
        return autogenModuleModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutogenModuleModel model = getItem(position);
        ImageView img = new ImageView(context);
        img.setImageResource(NavigationIconHelper.getTabImageResId(resource, model));
        if (model.isSelected()) {
            img.setSelected(true);
        } else {
            img.setSelected(false);
        }
        return img;
    }


}
