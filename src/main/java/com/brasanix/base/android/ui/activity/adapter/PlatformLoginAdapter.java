/*
 * Shows each LoginModel as a grid cell whose icon and description come from resource names held by
 * the model. Tapping a cell starts PlatformLoginActivity with that model's id.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brasanix.base.android.ui.activity.PlatformLoginActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.PlatformLoginAdapterHolder;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.LoginModel;

import java.util.List;

/**
 * Grid of the third-party platforms to log in with; a cell opens that platform's login.
 */
public class PlatformLoginAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final MCResource resource;
    private final List<LoginModel> loginModelList;

    public PlatformLoginAdapter(Context context, List<LoginModel> loginModelList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resource = MCResource.getInstance(context);
        this.loginModelList = loginModelList;
    }

    @Override
    public int getCount() {
        return loginModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return loginModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The model's id serves both as the item id and as the platformId extra sent on tap.
        return loginModelList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LoginModel loginModel = loginModelList.get(position);
        PlatformLoginAdapterHolder holder;
        // The cell layout holds one ImageView, kept in a holder on the tag so that reused cells
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_user_login_grid_item"), parent, false);
            holder = new PlatformLoginAdapterHolder();
            holder.setPlatformImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_login_platform_img")));
            convertView.setTag(holder);
        } else {
            holder = (PlatformLoginAdapterHolder) convertView.getTag();
        }
        // getIcon and getName return resource names, not ids; MCResource turns them into a
        // drawable id and a string.
        holder.getPlatformImg().setImageResource(resource.getDrawableId(loginModel.getIcon()));
        holder.getPlatformImg().setContentDescription(resource.getString(loginModel.getName()));
        // A new listener is attached on every bind and replaces the one from the cell's earlier
        // position, so a reused cell opens the platform it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlatformLoginActivity.class);
                intent.putExtra("platformId", loginModel.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
