/*
 * Resolves resource names to ids at runtime by calling Resources.getIdentifier with a type and the
 * app's package name. getIdentifier returns 0 for unknown names, and every lookup also returns 0
 * if it throws. getString, getColor and getDrawable first resolve the id, then fetch the value,
 * returning "", 0 or null when that fails. One instance is built lazily from an application
 * context, and later context arguments are ignored.
 */
package com.brasanix.forum.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.brasanix.forum.android.application.McForumApplication;

public class MCResource {
    /**
     * Package name and Resources captured once from the application context; every lookup searches
     * this package.
     */
    private String pkg;

    private Resources resources;
    
    private static MCResource mcResource = null;

    private MCResource(Context context) {
        pkg = context.getPackageName();
        resources = context.getResources();
    }
    
    /**
     * The application singleton's context is preferred, with the caller's application context as
     * fallback. Using an application context keeps the cached Resources from holding an activity.
     */
    public static MCResource getInstance(Context context) {
        if (mcResource == null) {
            McForumApplication app = McForumApplication.getInstance();
            Context cxt = null;
            if(app == null){
                cxt = context.getApplicationContext();
            }else{
                cxt = app.getApplicationContext();
            }
            mcResource = new MCResource(cxt);
        }
        return mcResource;
    }

    /**
     * The context parameter is not used; lookups always go through the stored resources and pkg.
     */
    protected int getResourcesId(Context context, String resType, String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, resType, pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    public int getStringId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "string", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * An unknown name yields id 0, which getString rejects by throwing; the exception is printed
     * and "" is returned. Every result, including "", is logged.
     */
    public String getString(String name) {
        int id = getStringId(name);
        String s = "";
        try {
            s = resources.getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MCLogUtil.i("MCResource", "s = " +  s);
        return s;
    }

    public int getColorId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "color", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * Failures, including id 0 for an unknown name, are swallowed without printing and give 0. 0
     * is also the value of a fully transparent color, so callers cannot tell the two apart.
     */
    public int getColor(String name) {
        int id = getColorId(name);
        int s = 0;
        try {
            s = resources.getColor(id);
        } catch (Exception e) {
        }
        return s;
    }

    public int getDimenId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "dimen", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public int getStyleId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "style", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public int getLayoutId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "layout", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public int getViewId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "id", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public int getAnimId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "anim", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public int getArrayId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "array", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    public int getDrawableId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "drawable", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * Both the id lookup and the fetch are inside the try, so any failure returns null silently.
     */
    public Drawable getDrawable(String name) {
        Drawable s = null;
        try {
            int id = getDrawableId(name);
            s = resources.getDrawable(id);
        } catch (Exception e) {
        }
        return s;
    }
    
    /**
     * Raw ids are used with resources.openRawResource elsewhere; here only the id is resolved, 0
     * if not found.
     */
    public int getRawId(String name) {
        int rtn = 0;
        try {
            rtn = resources.getIdentifier(name, "raw", pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

}
