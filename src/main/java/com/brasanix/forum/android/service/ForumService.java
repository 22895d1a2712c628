/*
 * Returns the forum key for the given Android Context, the kind of key that
 * PayStateService.controll takes.
 */
package com.brasanix.forum.android.service;

import android.content.Context;

public interface ForumService {
	public String getForumKey(Context context);
}
