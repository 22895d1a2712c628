package com.pelmevex.activity.observable;

import android.database.Observable;
import android.os.Bundle;

/**
 * Application-wide list of the ActivityObserver of every live screen. The notify methods hand the
 * event to the observer of the screen it concerns.
 */
public class ActivityObservable extends Observable<ActivityObserver> {

	/**
	 * Unlike the base class's notify methods, these call only the given observer and not every
	 * registered one.
	 */
	public void notifyActivityCreate(ActivityObserver observer, Bundle savedInstanceState) {
		if (observer != null) {
			observer.onActivityCreate(savedInstanceState);
		}
	}

	public void notifyActivitySaveInstanceState(ActivityObserver observer, Bundle outState) {
		if (observer != null) {
			observer.onActivitySaveInstance(outState);
		}
	}

	/**
	 * Returns true when the observer consumes the back press, false when the application is
	 * leaving.
	 */
	public boolean notifyActivityDestory(ActivityObserver observer) {
		// With no observer nothing consumes the back press, so the caller treats it as leaving.
		if (observer == null) {
			return false;
		}
		return observer.onActivityDestory();
	}

	public void notifyStartHomeActivity(ActivityObserver observer) {
		if (observer != null) {
			observer.startHomeActivty();
		}
	}

	@Override
	public void registerObserver(ActivityObserver observer) {
		// Locks the same list the base class guards, so the check and the add happen as one step.
		synchronized (mObservers) {
			// A screen that registers again keeps one entry.
			if (!mObservers.contains(observer)) {
				// The base class throws on a duplicate, so a second register does nothing here.
				super.registerObserver(observer);
			}
		}
	}

	@Override
	public void unregisterObserver(ActivityObserver observer) {
		synchronized (mObservers) {
			// The base class throws for an observer it does not hold, so a second unregister does
			// nothing here.
			if (mObservers.contains(observer)) {
				super.unregisterObserver(observer);
			}
		}
	}
}
