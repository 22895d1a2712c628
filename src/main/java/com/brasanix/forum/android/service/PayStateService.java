package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.PayStateModel;

/**
 * The forum's billing state.
 */
public interface PayStateService {

	/**
	 * Asks the server what the forum with this key has paid for; anything but a reply saying paid
	 * gives an unpaid model.
	 */
	PayStateModel controll(String forumKey);
}
