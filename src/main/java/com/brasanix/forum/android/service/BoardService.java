/*
 * Reads forum info and boards either from the local copy or from the network; in BoardServiceImpl
 * only the local reads can return null.
 */
package com.brasanix.forum.android.service;

import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.model.ForumModel;

import java.util.List;

public interface BoardService {
	public ForumModel getForumInfo();

	public ForumModel getForumInfoByNet();

	public void updateForumInfo();

	public List<BoardModel> getBoadListByLocal();

	public List<BoardModel> getBoadListByNet();
}
