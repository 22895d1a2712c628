package com.brasanix.base.android.constant;

import com.brasanix.forum.android.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party platforms a user can log in with. The id is the platform id sent to the server
 * (1 Sina Weibo, 2 QQ, 3 Renren, as the users' regSource); name and icon are resource names.
 */
public class PlatFormResourceConstant {

    /**
     * Built eagerly when the class loads, so no locking is needed.
     */
    private static final PlatFormResourceConstant resourceConstant = new PlatFormResourceConstant();

    private final List<LoginModel> loginModelList = new ArrayList<LoginModel>();

    private PlatFormResourceConstant() {
        // The ids must keep matching the platform ids the server uses.
        addPlatform(1, "mc_forum_platform_sina", "mc_forum_platform_sina_icon");
        addPlatform(2, "mc_forum_platform_qq", "mc_forum_platform_qq_icon");
        addPlatform(3, "mc_forum_platform_renren", "mc_forum_platform_renren_icon");
    }

    private void addPlatform(long id, String name, String icon) {
        LoginModel model = new LoginModel();
        model.setId(id);
        model.setName(name);
        model.setIcon(icon);
        loginModelList.add(model);
    }

    public static PlatFormResourceConstant getMCResourceConstant() {
        return resourceConstant;
    }

    public List<LoginModel> getLoginModelList() {
        // Both getters return the same live list, so a change made through either is seen by every
        // caller.
        return loginModelList;
    }

    /** The platforms shown as icons in the login grid. */
    public List<LoginModel> getPlatformInfos() {
        return loginModelList;
    }
}
