/*
 * Lists the available login platforms, with each row showing an icon and a label resolved through
 * MCResource, and starts the platform login screen when a row is tapped. Rows are recycled through
 * a holder kept in the view tag. An optional target activity class and parameter map, given at
 * construction, are forwarded with the login intent so the login screen receives them.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.PlatformLoginActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.PlatformLoginListAdapterHolder;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.LoginModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class PlatformLoginListAdapter extends BaseAdapter implements MCConstant{

    private Context context;
    private LayoutInflater inflater;
    private MCResource resource;
    private List<LoginModel> loginModelList;
    /**
     * This may be null. When it is, neither it nor goParam is put on the intent.
     */
    private Class<?> goToActivityClass;
    private HashMap<String, Serializable> goParam;
    
    public PlatformLoginListAdapter(Context context,List<LoginModel> loginModelList,Class<?> goToActivityClass,HashMap<String, Serializable> goParam) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resource = MCResource.getInstance(context);
        this.loginModelList = loginModelList;
        this.goToActivityClass = goToActivityClass;
        this.goParam = goParam;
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
        // The login model's own id is used here, and the same value is sent as platformId when the
        // row is tapped.
        return loginModelList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final LoginModel loginModel = loginModelList.get(position);
        PlatformLoginListAdapterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_user_login_list_item"), null);
            holder = new  PlatformLoginListAdapterHolder();
            holder.setIconImg((ImageView) convertView.findViewById(resource.getViewId("mc_forum_login_item_img")));
            holder.setNameText((TextView) convertView.findViewById(resource.getViewId("mc_forum_login_item_text")));
            convertView.setTag(holder);
        } else {
            holder = (PlatformLoginListAdapterHolder) convertView.getTag();
        }
        
        // The model's icon and name are passed to MCResource, which turns them into a drawable id
        // and a string, so they must name resources that MCResource can find.
        holder.getIconImg().setBackgroundResource(resource.getDrawableId(loginModel.getIcon()));
        holder.getNameText().setText(resource.getString(loginModel.getName()));
      
        // A new listener is attached on every bind, so a recycled row launches the platform it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PlatformLoginActivity.class);
                intent.putExtra("platformId", loginModel.getId());
                if(goToActivityClass != null){
                    // The Class object and the HashMap are both Serializable, and they travel as
                    // extras under "tag" and "goParam".
                    intent.putExtra("tag", goToActivityClass);
                    intent.putExtra("goParam", goParam);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
