/*
 * Supplies list rows for a set of module models, each row showing the module's icon and name.
 * getView inflates the row layout only when no recycled view is offered, keeps the two child views
 * in a ModuleListHolder stored as the view's tag, and then binds the row's data through
 * initViewData on every call. A tap on a row's name text is passed to the ModuleListListener given
 * at construction as the row position; the adapter itself changes no selection state.
 */
package com.melvenia.pelmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.activity.constant.ConfigConstant;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.melvenia.pelmevex.adapter.holder.ModuleListHolder;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.List;

public class ModuleListAdapter extends BaseAdapter implements ConfigConstant {
    public String TAG = "ModuleListAdapter";
    private Context context;
    private List<AutogenModuleModel> autogenModuleModels;
    private ModuleListListener listener;
    private MCResource resource;

    public ModuleListAdapter(Context context, List<AutogenModuleModel> autogenModuleModels,
                             ModuleListListener listener) {
        super();
        this.context = context;
        this.autogenModuleModels = autogenModuleModels;
        this.listener = listener;
        this.resource = MCResource.getInstance(context);
    }

    /**
     * Reads the current list on each call, so the list must be non-null from construction or from
     * setAutogenModuleModels onward.
     */
    public int getCount() {
        return autogenModuleModels.size();
    }

    public AutogenModuleModel getItem(int position) {
        return autogenModuleModels.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when the list is reordered or replaced.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutogenModuleModel model = getItem(position);
        ModuleListHolder holder;

        // Only a freshly inflated row gets a holder built here; a recycled row already carries one
        // in its tag from an earlier pass.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    resource.getLayoutId("sliding_menu_home_activity_item"), null);

            holder = new ModuleListHolder();
            initView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ModuleListHolder) convertView.getTag();
        }

        initViewData(holder, model, position);
        return convertView;
    }

    private void initView(View convertView, ModuleListHolder holder) {
        holder.setModuleText((TextView)convertView.findViewById(resource.getViewId("module_text")));
        holder.setSliderImg((ImageView)convertView.findViewById(resource.getViewId("slider_img")));
    }

    private void initViewData(ModuleListHolder holder, AutogenModuleModel model, final int position) {
        holder.getSliderImg().setImageResource(NavigationIconHelper.getTabImageResId(resource, model));
        holder.getModuleText().setText(model.getModuleName());

        // Selected is set on both branches because a recycled row may still carry the state of the
        // model it showed before.
        if (model.isSelected()) {
            holder.getModuleText().setSelected(true);
        } else {
            holder.getModuleText().setSelected(false);
        }

        // The listener is replaced on each bind so that a recycled row reports its current
        // position, not the one captured when it was first shown.
        holder.getModuleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onModuleClick(position);

            }
        });
    }

    public interface ModuleListListener{
        void onModuleClick(int position);
    }

    public List<AutogenModuleModel> getAutogenModuleModels() {
        return autogenModuleModels;
    }

    /**
     * Swaps the backing list only; the rows redraw when notifyDataSetChanged is called on this
     * adapter.
     */
    public void setAutogenModuleModels(List<AutogenModuleModel> autogenModuleModels) {
        this.autogenModuleModels = autogenModuleModels;
    }
}
