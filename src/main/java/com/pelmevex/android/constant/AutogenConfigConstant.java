/*
 * Names and keys for loading configuration: module identifiers m0 to m4, config and module JSON
 * file names and paths, and two key strings.
 */
package com.pelmevex.android.constant;

import java.io.File;

public interface AutogenConfigConstant {
    public static final String MODULE0 = "m0";
    public static final String MODULE1 = "m1";
    public static final String MODULE2 = "m2";
    public static final String MODULE3 = "m3";
    public static final String MODULE4 = "m4";

    public static final String CONFIG_PATH = "config/config.json";
    public static final String MODULE_PATH = "module.json";
    public static final String MODULE_CONFIG_NAME = "module.json";
    /**
     * Built from File.separator, so on Android it reads /config/. It is equal to
     * BOARD_CONFIG_PATH, while CONFIG_PATH writes its slash literally.
     */
    public static final String MODULE_CONFIG_PATH = File.separator + "config" + File.separator;
    public static final String BOARD_CONFIG_PATH = File.separator + "config" + File.separator;
    public static final String BOARD_CONFIG_NAME = "board.json";

    public static final String IS_LOCAL_APP = "isLocalApp";
    public static final String CONFIG_FORMAT = "formatId";

}
