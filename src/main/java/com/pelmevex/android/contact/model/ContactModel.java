/*
 * Contact model with six String fields and plain accessors. No field has a default, so any getter
 * returns null until its setter runs.
 */
package com.pelmevex.android.contact.model;

import com.brasanix.forum.android.model.BaseModel;

public class ContactModel extends BaseModel {

    private static final long serialVersionUID = -8991206717841188934L;
    private String            emails;
    private String            tels;
    private String            desc;
    private String            webSite;
    private String            weiboQQ;
    private String            weiboSina;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getWeiboQQ() {
        return weiboQQ;
    }

    public void setWeiboQQ(String weiboQQ) {
        this.weiboQQ = weiboQQ;
    }

    public String getWeiboSina() {
        return weiboSina;
    }

    public void setWeiboSina(String weiboSina) {
        this.weiboSina = weiboSina;
    }

    @Override
    public String toString() {
        // Prints desc first, not in declaration order, and includes all six fields. A null field
        // shows as the text null through string concatenation.
        return "ContactModel [desc=" + desc + ", emails=" + emails + ", tels=" + tels + ", webSite="
                + webSite + ", weiboQQ=" + weiboQQ + ", weiboSina=" + weiboSina + "]";
    }
}
