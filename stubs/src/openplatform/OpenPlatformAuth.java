// Stand-in for the third-party sign-in platforms (Sina Weibo 1, QQ 2, Renren 3, the ids of
// PlatFormResourceConstant) that PlatformLoginActivity asks to authorize a user. No platform
// is reached from here: the platform's answer is read from settings, the Java system properties
//   openplatform.user      the user's id on the platform  (default standin_user)
//   openplatform.nickname  his name there                 (default "<platform> user")
//   openplatform.gender    1 male, 0 female               (default 1)
//   openplatform.icon      his picture's URL              (default none)
//   openplatform.email     his email                      (default none)
//   openplatform.denied    "true": he refuses the app     (default false)
// each also as openplatform.<platformId>.<name>, which comes first; read again for each sign-in.
package openplatform;

import android.content.Context;

public class OpenPlatformAuth {

    public static final String PROP_PREFIX = "openplatform.";

    /** What a platform tells the app about the user who authorized it. */
    public static class Account {

        private final long platformId;
        private final String userId;
        private final String nickname;
        private final int gender;
        private final String icon;
        private final String email;

        Account(long platformId, String userId, String nickname, int gender, String icon, String email) {
            this.platformId = platformId;
            this.userId = userId;
            this.nickname = nickname;
            this.gender = gender;
            this.icon = icon;
            this.email = email;
        }

        public long getPlatformId() {
            return platformId;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getIcon() {
            return icon;
        }

        public String getEmail() {
            return email;
        }
    }

    private OpenPlatformAuth() {
    }

    /**
     * Asks the platform to authorize the app for its user: his account there, or null when he
     * refuses or the platform is unknown. Blocks like the platform's network round trip would, so
     * it is called off the main thread.
     */
    public static Account authorize(Context context, long platformId) {
        if (platformId < 1 || platformId > 3 || "true".equalsIgnoreCase(setting(platformId, "denied", "false"))) {
            return null;
        }
        String userId = setting(platformId, "user", "standin_user");
        if (userId.length() == 0) {
            return null;
        }
        int gender;
        try {
            gender = Integer.parseInt(setting(platformId, "gender", "1"));
        } catch (NumberFormatException e) {
            gender = 1;
        }
        return new Account(platformId, userId, setting(platformId, "nickname", platformName(platformId) + " user"),
                gender, setting(platformId, "icon", ""), setting(platformId, "email", ""));
    }

    private static String platformName(long platformId) {
        return platformId == 1 ? "Weibo" : platformId == 2 ? "QQ" : "Renren";
    }

    private static String setting(long platformId, String name, String def) {
        String value = System.getProperty(PROP_PREFIX + platformId + "." + name);
        if (value == null) {
            value = System.getProperty(PROP_PREFIX + name);
        }
        return value == null ? def : value.trim();
    }
}
