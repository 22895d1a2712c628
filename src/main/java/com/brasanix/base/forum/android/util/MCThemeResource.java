/*
 * Gives name-based color and drawable lookup like MCResource, but the shared instance can be
 * pointed at another installed package so that package's resources are read instead. Lookups
 * return 0 or null on failure.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.brasanix.forum.android.application.McForumApplication;

public class MCThemeResource {

	/**
	 * One instance is shared by both getInstance forms, so the package chosen last applies to
	 * every caller.
	 */
	private static MCThemeResource mcResource;

	private String pkg;

	private Resources resources;

	private MCThemeResource(Context context) {
		this.pkg = context.getPackageName();
		this.resources = context.getResources();
	}

	/**
	 * Reuses whatever instance exists, including one that the two-argument form created for
	 * another package.
	 */
	public static MCThemeResource getInstance(Context cx) {
		if (mcResource == null) {
			if (mcResource == null) {
				McForumApplication instance = McForumApplication.getInstance();
				if (instance == null) {
					mcResource = new MCThemeResource(cx.getApplicationContext());
				} else {
					mcResource = new MCThemeResource(instance.getApplicationContext());
				}
			}
		}
		return mcResource;
	}

	/**
	 * Builds a context for targetPkg and uses the application context if that package cannot be
	 * loaded. The instance is rebuilt whenever its package differs from targetPkg. After a
	 * fallback, pkg holds the app's own package, so each later call with the same targetPkg
	 * rebuilds the instance again.
	 */
	public static MCThemeResource getInstance(Context cx,
			String targetPkg) {
		Context context = null;
		try {
			context = cx.createPackageContext(targetPkg,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {

		}
		if (context == null) {
			context = cx.getApplicationContext();
		}
		if (mcResource == null
				|| !mcResource.pkg.equals(targetPkg)) {
			mcResource = new MCThemeResource(context);
		}

		return mcResource;
	}

	protected int getResourcesId(final String type, String key) {

		int id = 0;
		try {
			id = resources.getIdentifier(key, type, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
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

	public int getColor(String key) {
		int id = getColorId(key);
		int color = 0;
		try {
			color = resources.getColor(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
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
	 * Returns null when the name is unknown or the drawable cannot be loaded.
	 */
	public Drawable getDrawable(String key) {
		Drawable drawable = null;
		try {
			int id = getDrawableId(key);
			drawable = resources.getDrawable(id);
		} catch (Exception e) {
		}
		return drawable;
	}
}
