/*
 * Lists e-mail suggestions as one text row each; the list can be replaced through
 * setEmailSections, and a null list shows no rows.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.adapter.holder.RegLoginAdapterHolder;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.List;

/**
 * Rows of e-mail addresses suggested while registering or logging in.
 */
public class RegLoginListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final MCResource resource;
    private List<String> emailSections;

    /**
     * The list arrives as List<?> and is cast without a check, so nothing here verifies that its
     * elements are strings.
     */
    @SuppressWarnings("unchecked")
    public RegLoginListAdapter(Context context, List<?> emailSections, MCResource resource) {
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.emailSections = (List<String>) emailSections;
    }

    public List<String> getEmailSections() {
        return emailSections;
    }

    /**
     * Replacing the list does not refresh the view; calling notifyDataSetChanged is left to the
     * caller.
     */
    public void setEmailSections(List<String> emailSections) {
        this.emailSections = emailSections;
    }

    @Override
    public int getCount() {
        return emailSections == null ? 0 : emailSections.size();
    }

    @Override
    public Object getItem(int position) {
        return emailSections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegLoginAdapterHolder holder;
        // One layout with one text view; the holder on the tag lets reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_user_register_login_item"), parent, false);
            holder = new RegLoginAdapterHolder();
            holder.setEmailSelectionText((TextView) convertView.findViewById(resource.getViewId("mc_forum_email_text")));
            convertView.setTag(holder);
        } else {
            holder = (RegLoginAdapterHolder) convertView.getTag();
        }
        // The text is set on every bind, so a reused row shows the suggestion now at its position.
        holder.getEmailSelectionText().setText(String.valueOf(emailSections.get(position)));
        return convertView;
    }
}
