/*
 * Declares encyclopedia operations: the category model from local storage or the network, article
 * lists filtered by FilterModel entries and windowed by start and count, article detail by id, and
 * navigation of the category tree around a given node.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.encycl.model.EncyclCategoryModel;
import com.pelmevex.android.encycl.model.EncyclDetailModel;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.encycl.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public interface EncyclService {

	/**
	 * 从本地获取百科版板块信息
	 * 
	 * @return EncyclCategoryModel
	 */
	EncyclCategoryModel getEncyclCategoryModelByLocal();

	/**
	 * 从网络获取获取百科版板块信息
	 * 
	 * @return EncyclCategoryModel
	 */
	EncyclCategoryModel getEncyclCategoryModelByNet();

	/**
	 * 获取百科文章列表信息
	 * 
	 * @return List<EncyclListModel>
	 */
	List<EncyclListModel> getEncyclListModels(long boardId,
			ArrayList<FilterModel> filterModel, int start, int count);

	/**
	 * 获取百科文章实体
	 * 
	 * @return EncyclDetailModel
	 */
	EncyclDetailModel getEncyclDetailModel(long id);

	/**
	 * Child lookups start from a model; the overload adds an int bid.
	 */
	List<EncyclCategoryModel> findChildNodes(EncyclCategoryModel model);

    List<EncyclCategoryModel> findChildNodes(EncyclCategoryModel model, int bid);

	/**
	 * Both single-node parent lookups take and return one category.
	 */
	EncyclCategoryModel findParentNode(EncyclCategoryModel model);
	EncyclCategoryModel findPParentNode(EncyclCategoryModel model);

	List<EncyclCategoryModel> findParentNodes(EncyclCategoryModel model);

    /**
     * Overload of findParentNodes with an extra int cid.
     */
    List<EncyclCategoryModel> findParentNodes(EncyclCategoryModel model, int cid);

	List<EncyclCategoryModel> getBrotherCategoryList(EncyclCategoryModel model);

	boolean showBackBtn(EncyclCategoryModel model);

	List<EncyclCategoryModel> getRootChildCategoryModel(EncyclCategoryModel model);

	/**
	 * Returns nothing, so its effect can only show through the passed model or the
	 * implementation's own state.
	 */
	void TraverseTree(EncyclCategoryModel model);
}
