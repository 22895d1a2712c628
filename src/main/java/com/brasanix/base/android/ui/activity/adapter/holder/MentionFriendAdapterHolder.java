/*
 * Holds a single TextView reference. The getter returns whatever the setter last stored, or null
 * before any call.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.TextView;

public class MentionFriendAdapterHolder {
	
	private TextView nameText;

	public TextView getNameText() {
    	return nameText;
    }

	public void setNameText(TextView nameText) {
    	this.nameText = nameText;
    }

}
