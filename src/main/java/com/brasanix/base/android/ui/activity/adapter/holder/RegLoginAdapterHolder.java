/*
 * Holds a single TextView reference for email selection; it starts as null and the setter
 * overwrites it with no checks.
 */
package com.brasanix.base.android.ui.activity.adapter.holder;

import android.widget.TextView;

public class RegLoginAdapterHolder {

    private TextView emailSelectionText;
    
    public TextView getEmailSelectionText() {
        return emailSelectionText;
    }
    public void setEmailSelectionText(TextView emailSelectionText) {
        this.emailSelectionText = emailSelectionText;
    }
    
    
}
