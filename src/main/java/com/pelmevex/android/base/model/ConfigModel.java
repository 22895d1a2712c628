/*
 * A plain bean with no checks or defaults: fields left unset read as 0 or null. Unlike the layout
 * models, it is not Serializable.
 */
package com.pelmevex.android.base.model;

/**
 * The app configuration file: its format and the ids of the modules m0 to m4.
 */
public class ConfigModel {

    private int formatId;
    /**
     * Held as an int, not a boolean, so any value can be stored; the class itself gives no meaning
     * to any value.
     */
    private int isLocalApp;
    /**
     * The module ids are kept as Strings, so code comparing them with int ids must parse them, and
     * an unset one is null.
     */
    private String module0;
    private String module1;
    private String module2;
    private String module3;
    private String module4;

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public int getIsLocalApp() {
        return isLocalApp;
    }

    public void setIsLocalApp(int isLocalApp) {
        this.isLocalApp = isLocalApp;
    }

    public String getModule0() {
        return module0;
    }

    public void setModule0(String module0) {
        this.module0 = module0;
    }

    public String getModule1() {
        return module1;
    }

    public void setModule1(String module1) {
        this.module1 = module1;
    }

    public String getModule2() {
        return module2;
    }

    public void setModule2(String module2) {
        this.module2 = module2;
    }

    public String getModule3() {
        return module3;
    }

    public void setModule3(String module3) {
        this.module3 = module3;
    }

    public String getModule4() {
        return module4;
    }

    public void setModule4(String module4) {
        this.module4 = module4;
    }
}
