package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.AnnoModel;

import java.util.List;

/**
 * On failure, getAnnoApplyList gives a single AnnoModel carrying only the error code, not null or
 * an empty list.
 */
public interface AnnounceService {
	/**
	 * verify 1 passes the announcement, 0 rejects it; null on success, else the error code.
	 */
	public String verifyAnno(int verify, int announceId);

	/**
	 * Announcements still waiting for approval, for the approval screen.
	 */
	public List<AnnoModel> getAnnoApplyList(int page, int pageSize);
}
