// Stand-in for the ad SDK's com.brasanix.ad.android.model.AdModel: one ad of a slot. The stand-in
// SDK serves no ads, so the app only ever holds empty lists of it.
package com.brasanix.ad.android.model;

import java.io.Serializable;

public class AdModel implements Serializable {

    private static final long serialVersionUID = -2460215498744217395L;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
