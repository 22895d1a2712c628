/*
 * Answers navigation queries over an encyclopedia category tree, and fetches encyclopedia lists
 * and details over the network. The tree comes from parsing a JSON string. That string is either
 * freshly downloaded, and then written to a local database on a background thread, or read back
 * from that database. The lookup methods walk getParent and getChildList links on the parsed
 * nodes. List and detail fetches turn an unparseable response into a model holding an error code,
 * when the response carries one.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.api.EncyclApiRequester;
import com.pelmevex.android.encycl.db.AutogenEncyclBoardBoardDBUtil;
import com.pelmevex.android.encycl.model.EncyclCategoryModel;
import com.pelmevex.android.encycl.model.EncyclDetailModel;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.encycl.model.FilterModel;
import com.pelmevex.android.service.EncyclService;
import com.pelmevex.android.service.impl.helper.EncyclServiceImplHelper;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EncyclServiceImpl implements EncyclService {

	/**
	 * Handed to every network request and database helper call; set once in the constructor.
	 */
	private Context context;

	public EncyclServiceImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public List<EncyclCategoryModel> findParentNodes(
			EncyclCategoryModel treeModel, int chidCategoryId) {
		// findTreeNodeByKey may give null, and the overload below then returns null.
		EncyclCategoryModel tmp = treeModel.findTreeNodeByKey(chidCategoryId);
		return findParentNodes(tmp);
	}

	/**
	 * Returns the grandparent's child list, which is the level holding the node's parent. It
	 * returns null when the node, its parent, its grandparent or that child list is missing.
	 * Example: for R → A → B, the result for B is R's child list, which contains A.
	 */
	@Override
	public List<EncyclCategoryModel> findParentNodes(
			EncyclCategoryModel childModel) {
		List<EncyclCategoryModel> bcs = null;
		if (childModel != null) {
			EncyclCategoryModel parenCategoryModel = childModel.getParent();
			if (parenCategoryModel != null) {
				EncyclCategoryModel pparenCategoryModel = parenCategoryModel
						.getParent();
				if (pparenCategoryModel != null) {
					List<EncyclCategoryModel> childlist = pparenCategoryModel
							.getChildList();
					if (childlist != null) {
						int length = childlist.size();
						for (int i = 0; i < length; i++) {
						}
						return childlist;
					}
				}
			}
		}
		return bcs;
	}

	@Override
	public List<EncyclCategoryModel> findChildNodes(
			EncyclCategoryModel treeModel, int chidCategoryId) {
		EncyclCategoryModel tmp = treeModel.findTreeNodeByKey(chidCategoryId);
		return findChildNodes(tmp);
	}

	@Override
	public List<EncyclCategoryModel> findChildNodes(
			EncyclCategoryModel childModel) {
		// Returns the node's own child list, or null for a null node or a node with no list.
		if (childModel != null) {
			List<EncyclCategoryModel> childList = childModel.getChildList();
			if (childList != null) {
				int length = childList.size();
				for (int i = 0; i < length; i++) {
				}
				return childList;
			}
		}
		return null;
	}

	@Override
	public boolean showBackBtn(EncyclCategoryModel categoryModel) {
		// True only when the node has both a parent and a grandparent, that is, at depth two or
		// deeper.
		EncyclCategoryModel parenCategoryModel = categoryModel.getParent();
		if (parenCategoryModel == null) {
			return false;
		} else {
			EncyclCategoryModel pparenCategoryModel = parenCategoryModel
					.getParent();
			if (pparenCategoryModel == null) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public EncyclCategoryModel getEncyclCategoryModelByNet() {
		// The raw string is kept so the background thread can store it unparsed.
		final String jsonStrs = EncyclApiRequester.getEncyclJsonStr(context);
		EncyclCategoryModel encyclCategoryModel = EncyclServiceImplHelper
				.parseJsonStrs(jsonStrs);
		if (encyclCategoryModel != null) {
			// Caching happens only after a successful parse, so a failed download leaves the
			// earlier cached copy in place. The delete runs before the update on the same thread,
			// and the caller gets the model without waiting for the write.
			new Thread() {
				@Override
				public void run() {
					AutogenEncyclBoardBoardDBUtil.getInstance(context)
							.delteBoardList();
					AutogenEncyclBoardBoardDBUtil.getInstance(context)
							.updateBoardJsonString(jsonStrs);
				}
			}.start();
		}
		return encyclCategoryModel;
	}

	@Override
	public EncyclCategoryModel getEncyclCategoryModelByLocal() {
		String jsonStr = null;
		try {
			// Any exception from the database read is printed and then treated as a missing cache.
			jsonStr = AutogenEncyclBoardBoardDBUtil.getInstance(context)
					.getBoardJsonString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonStr == null || StringUtil.isEmpty(jsonStr)) {
			return null;
		}
		return EncyclServiceImplHelper.parseJsonStrs(jsonStr);
	}

	@Override
	public void TraverseTree(EncyclCategoryModel encyclCategoryModel) {
		iteratorTree(encyclCategoryModel);
	}

	@Override
	public List<EncyclCategoryModel> getBrotherCategoryList(
			EncyclCategoryModel brotherCategoryModel) {
		List<EncyclCategoryModel> list = null;

		EncyclCategoryModel parentCategoryModel = brotherCategoryModel
				.getParent();

		// A node with no parent gets a new empty list. Otherwise the parent's own child list is
		// returned, and it includes the given node itself.
		if (parentCategoryModel == null) {
			list = new ArrayList<EncyclCategoryModel>();
		} else {
			list = parentCategoryModel.getChildList();
		}
		return list;
	}

	/**
	 * Builds a depth-first text dump. The node's toString comes first, but only when it has no
	 * parent; then each child is followed recursively by its subtree. Children with null or empty
	 * lists are not recursed into, but the list of the node passed in is iterated directly.
	 */
	private String iteratorTree(EncyclCategoryModel treeModel) {
		StringBuilder sb = new StringBuilder();
		if (treeModel != null) {
			if (treeModel.getParent() == null) {
				sb.append(treeModel.toString());
			}
			List<EncyclCategoryModel> list = treeModel.getChildList();
			EncyclCategoryModel index = null;
			for (Iterator<EncyclCategoryModel> iterator = list.iterator(); iterator
					.hasNext();) {
				index = iterator.next();
				sb.append(index.toString());
				if (index.getChildList() != null
						&& index.getChildList().size() > 0) {
					sb.append(iteratorTree(index));
				}
			}
		}
		return sb.toString();

	}

	@Override
	public List<EncyclCategoryModel> getRootChildCategoryModel(
			EncyclCategoryModel treeModel) {
		EncyclCategoryModel tmp = null;
		// Returns the given node's child list, or null for null input.
		if (treeModel != null) {
			tmp = treeModel;
		} else {
			tmp = null;
		}
		if (tmp != null) {
			return tmp.getChildList();
		} else {
			return null;
		}
	}

	@Override
	public EncyclCategoryModel findPParentNode(EncyclCategoryModel childNode) {
		// No parent or no grandparent gives a new empty model. A grandparent with no parent of its
		// own gives null; otherwise the grandparent is returned. Example: for R → A → B → C, C
		// gives A, while B gives null because its grandparent is R.
		EncyclCategoryModel parenCategoryModel = childNode.getParent();
		EncyclCategoryModel pparenCategoryModel = null;
		if (parenCategoryModel == null) {
			pparenCategoryModel = new EncyclCategoryModel();
		} else {
			pparenCategoryModel = parenCategoryModel.getParent();
			if (pparenCategoryModel == null) {
				pparenCategoryModel = new EncyclCategoryModel();
			} else {
				EncyclCategoryModel ppparenCategoryModel = pparenCategoryModel
						.getParent();
				if (ppparenCategoryModel == null) {
					pparenCategoryModel = null;
				}
			}
		}
		return pparenCategoryModel;
	}

	@Override
	public EncyclCategoryModel findParentNode(EncyclCategoryModel childNode) {
		// Gives a new empty model for a root, null for a direct child of the root, and the parent
		// itself for deeper nodes. Example: for R → A → B, R gives a new model, A gives null and B
		// gives A.
		EncyclCategoryModel parenCategoryModel = childNode.getParent();
		EncyclCategoryModel pparenCategoryModel = null;
		if (parenCategoryModel == null) {
			pparenCategoryModel = new EncyclCategoryModel();
		} else {
			pparenCategoryModel = parenCategoryModel.getParent();
			if (pparenCategoryModel == null) {
				pparenCategoryModel = null;
			} else {
				pparenCategoryModel = parenCategoryModel;
			}
		}
		return pparenCategoryModel;
	}

	@Override
	public List<EncyclListModel> getEncyclListModels(long categoryId,
			ArrayList<FilterModel> filterList, int page, int pageSize) {
		// The filters are serialized into a query JSON before the request.
		String encyclListModelsStr = EncyclApiRequester.getEncyclListModels(
				context, categoryId, EncyclServiceImplHelper
						.createQueryJson(filterList), page, pageSize);
		List<EncyclListModel> encyclListModels = EncyclServiceImplHelper
				.parseEncyclListModels(encyclListModelsStr);
		// On a parse failure the result is an empty list, or a one-element list whose entry
		// carries the error code taken by formJsonRS. This method never returns null.
		if (encyclListModels == null) {
			encyclListModels = new ArrayList<EncyclListModel>();
			String ErrorCode = BaseJsonHelper.formJsonRS(encyclListModelsStr);
			if (!StringUtil.isEmpty(ErrorCode)) {
				EncyclListModel encModel = new EncyclListModel();
				encModel.setErrorCode(ErrorCode);
				encyclListModels.add(encModel);
			}

		}
		return encyclListModels;
	}

	@Override
	public EncyclDetailModel getEncyclDetailModel(long topicId) {
		String encyclDetailModelStr = EncyclApiRequester
				.getEncyclDetailModel(context, topicId);
		EncyclDetailModel encyclDetailModel = EncyclServiceImplHelper
				.parseEncyclDetailModel(encyclDetailModelStr);

		// Unlike the list call, this can return null when neither a model nor an error code can be
		// read.
		if (encyclDetailModel == null) {
			String ErrorCode = BaseJsonHelper.formJsonRS(encyclDetailModelStr);
			if (!StringUtil.isEmpty(ErrorCode)) {
				encyclDetailModel = new EncyclDetailModel();
				encyclDetailModel.setErrorCode(ErrorCode);
			}
		}
		return encyclDetailModel;
	}
}
