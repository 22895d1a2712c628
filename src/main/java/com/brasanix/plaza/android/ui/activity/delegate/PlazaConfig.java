package com.brasanix.plaza.android.ui.activity.delegate;

import android.content.Context;

import com.brasanix.plaza.android.service.model.PlazaAppModel;
import com.brasanix.plaza.android.service.model.SearchModel;

/**
 * Holds the host app's PlazaDelegate. The plaza screen hands its search result clicks, its
 * personal, settings and about shortcuts, back presses and the question of the user to it.
 */
public class PlazaConfig {

	/**
	 * A single process-wide instance, created on first use by getInstance.
	 */
	private static PlazaConfig plazaConfig;

	/**
	 * It outlives any one plaza screen and is held until it is replaced or set to null.
	 */
	private PlazaDelegate plazaDelegate;

	private PlazaConfig() {
	}

	/**
	 * The method is synchronized so that two threads racing on first use cannot create two
	 * instances.
	 */
	public static synchronized PlazaConfig getInstance() {
		if (plazaConfig == null) {
			plazaConfig = new PlazaConfig();
		}
		return plazaConfig;
	}

	/** Null until the host app has set one. */
	public PlazaDelegate getPlazaDelegate() {
		return plazaDelegate;
	}

	public void setPlazaDelegate(PlazaDelegate plazaDelegate) {
		this.plazaDelegate = plazaDelegate;
	}

	public interface PlazaDelegate {

		/** True when the app has handled the back press and the plaza must stay. */
		public boolean onPlazaBackPressed(Context context);

		/** The logged-in user, 0 when there is none. */
		public long getUserId(Context context);

		public void onAboutClick(Context context);

		public void onAppItemClick(Context context, PlazaAppModel plazaAppModel);

		public void onPersonalClick(Context context);

		public void onSearchItemClick(Context context, SearchModel searchModel);

		public void onSetClick(Context context);
	}
}
