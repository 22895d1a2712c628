/*
 * Looks up Android resources by name instead of by generated ids, through one process-wide
 * instance bound to the application package. Each get*Id method asks Resources.getIdentifier for a
 * name of one resource type and returns 0 when nothing matches. getString, getColor and
 * getDrawable then resolve that id and return "", 0 or null on failure, so callers never see an
 * exception.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.brasanix.forum.android.application.McForumApplication;

/**
 * 资源转换类 按名称获取资源id，主要是一些string,color,dimen,style,layout,id,anim资源
 */
public class MCResource {

    /**
     * Built once and reused for every Context later passed to getInstance.
     */
    private static MCResource mcResource;

    private String pkg;

    private Resources resources;

    /**
     * Package name and Resources are read once here, and every later lookup uses only these two
     * values.
     */
    private MCResource(Context context) {

        this.pkg = context.getPackageName();
        this.resources = context.getResources();

    }

    /**
     * Uses the McForumApplication context when that application has an instance, and otherwise the
     * given context's application context. In both cases the instance is built from
     * application-level resources.
     */
    public static MCResource getInstance(Context context) {
        if (mcResource == null) {
            McForumApplication application = McForumApplication.getInstance();
            Context tContext;
            if (application == null) {
                tContext = context.getApplicationContext();
            } else {
                tContext = application.getApplicationContext();
            }
            mcResource = new MCResource(tContext);
        }

        return mcResource;
    }

    /**
     * The generic form of the typed lookups below. type is a resource type name such as "string"
     * or "layout", and the result is 0 if the name is unknown.
     */
    protected int getResourcesId(final String type, String key) {

        int id = 0;
        try {
            id = resources.getIdentifier(key, type, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    public int getStringId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "string", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * An unknown key gives id 0, and getString(0) throws. The catch turns that into "" instead of
     * an exception.
     */
    public String getString(String key) {
        int id = getStringId(key);
        String strVal = "";
        try {
            strVal = resources.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVal;
    }

    public int getColorId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "color", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns 0 for an unknown key, which as an ARGB value is fully transparent. Unlike the other
     * methods, failures here are not printed.
     */
    public int getColor(String key) {
        int id = getColorId(key);
        int color = 0;
        try {
            color = resources.getColor(id);
        } catch (Exception e) {
        }
        return color;
    }

    public int getDimenId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "dimen", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int getStyleId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "style", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int getLayoutId(String key) {

        int id = 0;
        try {
            id = resources.getIdentifier(key, "layout", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int getViewId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "id", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int getAnimId(String key) {

        int id = 0;
        try {
            id = resources.getIdentifier(key, "anim", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;

    }

    public int getArrayId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "array", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public int getDrawableId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "drawable", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns null for an unknown name, because getDrawable(0) throws and the catch clears the
     * result.
     */
    public Drawable getDrawable(String key) {
        Drawable drawable = null;
        try {
            int id = getDrawableId(key);
            drawable = resources.getDrawable(id);
        } catch (Exception e) {
            drawable = null;
        }
        return drawable;
    }

    
    public int getRawId(String key) {
        int id = 0;
        try {
            id = resources.getIdentifier(key, "raw", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
