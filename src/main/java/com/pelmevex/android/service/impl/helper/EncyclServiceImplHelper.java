/*
 * Converts encyclopedia responses into models: a recursive category tree, a page of list entries
 * with their filter options, and one entry's detail. It also turns filter choices back into a
 * query JSON string. The three parsers return null when rs is 0 or when parsing throws.
 * parseJsonStrs hands the top-level children array to parseJsonStr, which recurses depth first.
 * createQueryJson reads the same FilterModel and FilterItemModel types the list parser produces,
 * keeping only items whose isSelect is true.
 */
package com.pelmevex.android.service.impl.helper;

import com.pelmevex.android.api.constant.EncyclApiConstant;
import com.pelmevex.android.encycl.model.AttributeModel;
import com.pelmevex.android.encycl.model.EncyclCategoryModel;
import com.pelmevex.android.encycl.model.EncyclDetailModel;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.encycl.model.FilterItemModel;
import com.pelmevex.android.encycl.model.FilterModel;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncyclServiceImplHelper implements EncyclApiConstant, PostsApiConstant {

    /**
     * Log tag used by parseEncyclDetailModel when parsing fails.
     */
    private static String TAG = "EncyclServiceImplHelper";

    /**
     * Builds the root from data with a null parent, then fills its children through the recursive
     * helper. Any exception below, including one thrown inside the recursion, makes the whole tree
     * null.
     */
    public static EncyclCategoryModel parseJsonStrs(String jsonStrs) {
        EncyclCategoryModel parent = null;
        try {
            parent = new EncyclCategoryModel();
            JSONObject jsonObject = new JSONObject(jsonStrs);
            int rs = jsonObject.optInt("rs");
            if (rs == 0) { // 解析失败
                return null;
            }
            JSONObject jobj = jsonObject.optJSONObject("data");
            parent.setCategoryId(jobj.optInt("category_id", 0));
            parent.setCategoryName(jobj.optString("category_name", ""));
            parent.setTopicCount(jobj.optInt("topic_count", 0));
            parent.setParent(null);
            JSONArray parentArray = jobj.optJSONArray("children");
            // An empty or missing children array leaves the child list null rather than empty, the
            // same convention the helper uses for leaves.
            if (parentArray != null && parentArray.length()!=0) {
                parseJsonStr(parent, parentArray);
            } else {
                parent.setChildList(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            parent = null;
        }
        return parent;
    }

    /**
     * Works depth first: each child is created, linked to its parent and added to the list before
     * its own children are parsed. The list is set on the parent only after the loop, and the same
     * parent is returned. E.g. a root with children A and B, where A has child C, gives root with
     * [A, B] and A with [C], while B and C keep null child lists.
     */
    private static EncyclCategoryModel parseJsonStr(EncyclCategoryModel parent, JSONArray jsonArray) {
        List<EncyclCategoryModel> childList = new ArrayList<EncyclCategoryModel>();
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            EncyclCategoryModel child = new EncyclCategoryModel();
            // A non-object element makes json null and the next line throws. The exception
            // propagates to parseJsonStrs.
            JSONObject json = jsonArray.optJSONObject(i);
            child.setCategoryId(json.optInt("category_id", 0));
            child.setCategoryName(json.optString("category_name", ""));
            child.setTopicCount(json.optInt("topic_count", 0));
            child.setParent(parent);
            childList.add(child);
            JSONArray childArray = json.optJSONArray("children");
            if (childArray != null && childArray.length()!=0) {
                parseJsonStr(child, childArray);
            } else {
                child.setChildList(null);
            }
        }
        parent.setChildList(childList);
        return parent;
    }

    public static List<EncyclListModel> parseEncyclListModels(String jsonStr) {
        List<EncyclListModel> encyclList = new ArrayList<EncyclListModel>();
        try {
            JSONObject jsonRoot = new JSONObject(jsonStr);
            int rs = jsonRoot.optInt("rs");
            if (rs == 0) { // 解析失败
                return null;
            }
            // has_next is an integer flag; any nonzero value means another page exists.
            int hasNextInt = jsonRoot.optInt("has_next");
            boolean hasNext = hasNextInt == 0 ? false : true;
            JSONObject jsonData = jsonRoot.optJSONObject("data");
            // img_url is read from the root, not from data, and copied onto every entry as its
            // base URL.
            String baseUrl = jsonRoot.optString("img_url");

            // attribs is optional; without it no filters are collected.
            JSONArray filterArray = jsonData.optJSONArray("attribs");
            List<FilterModel> filterModels = new ArrayList<FilterModel>();
            if (filterArray != null) {
                int len = filterArray.length();
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws on a non-object element, so one bad attribute makes the
                    // method return null.
                    JSONObject json = filterArray.getJSONObject(i);
                    FilterModel filterModel = new FilterModel();
                    filterModel.setAttribId(json.optLong("attrib_id"));
                    filterModel.setAttribName(json.optString("attrib_name"));
                    filterModel.setAttribType(json.optInt("attrib_type"));
                    filterModel.setSelectType(json.optInt("select_type"));
                    filterModel.setUnit(json.optString("unit"));
                    filterModel.setValueType(json.optInt("value_type"));
                    // Each attribute must carry a values array. If it is missing, length() below
                    // throws and the whole method returns null.
                    JSONArray valueArray = json.optJSONArray("values");
                    List<FilterItemModel> filterItemList = new ArrayList<FilterItemModel>();
                    int count = valueArray.length();
                    for (int j = 0; j < count; j++) {
                        JSONObject value = valueArray.optJSONObject(j);
                        FilterItemModel itemModel = new FilterItemModel();
                        itemModel.setItemId(value.optLong("item_id"));
                        itemModel.setItemKey(value.optString("key"));
                        itemModel.setItemName(value.optString("name"));
                        filterItemList.add(itemModel);
                    }
                    filterModel.setItems(filterItemList);
                    filterModels.add(filterModel);
                }
            }

            // items is required. Without it, length() throws and the method returns null, whereas
            // an empty array gives an empty list.
            JSONArray itemArray = jsonData.optJSONArray("items");
            int len = itemArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = itemArray.getJSONObject(i);
                EncyclListModel encyclModel = new EncyclListModel();
                encyclModel.setContent(json.optString("content"));
                encyclModel.setHits(json.optInt("hits"));
                encyclModel.setIcon(json.optString("icon"));
                encyclModel.setNickName(json.optString("nickname"));
                encyclModel.setPicPath(json.optString("pic_path"));
                encyclModel.setReplies(json.optInt("replies"));
                encyclModel.setTitle(json.optString("title"));
                encyclModel.setTopicId(json.optLong("topic_id"));
                encyclModel.setUserId(json.optLong("user_id"));
                encyclModel.setBaseUrl(baseUrl);
                // Every parsed entry starts with show set to true.
                encyclModel.setShow(true);
                encyclList.add(encyclModel);
            }

            // Filters and the has-next flag are stored only on the first item; filters only when
            // there is at least one, has-next whenever there is at least one item.
            if (encyclList.size() > 0) {
                if (filterModels.size() > 0) {
                    encyclList.get(0).setFilterModels(filterModels);
                }
                encyclList.get(0).setHasNext(hasNext);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return encyclList;
    }

    public static EncyclDetailModel parseEncyclDetailModel(String jsonStr) {
        EncyclDetailModel encyclDetailModel = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonStr);
            int rs = jsonRoot.optInt("rs");
            if (rs == 0) { // 解析失败
                return null;
            }
            JSONObject dataObject = jsonRoot.optJSONObject("data");
            // Like the list parser, img_url comes from the root and is used below as a prefix for
            // non-text content.
            String baseUrl = jsonRoot.optString("img_url");
            encyclDetailModel = new EncyclDetailModel();
            encyclDetailModel.setFavorNum(dataObject.optInt("favor_num"));
            encyclDetailModel.setPicPath(dataObject.optString("pic_path"));
            encyclDetailModel.setReplyNum(dataObject.optInt("reply_num"));
            encyclDetailModel.setShareNum(dataObject.optInt("share_num"));
            // is_favor is an integer flag; nonzero means favored.
            int isFavor = dataObject.optInt("is_favor");
            encyclDetailModel.setFavors(isFavor == 0 ? false : true);
            encyclDetailModel.setTitle(dataObject.optString("title"));
            encyclDetailModel.setTopicId(dataObject.optLong("topic_id"));

            // attribs and content are both required here. A missing one throws, and the method
            // logs the exception and returns null.
            JSONArray attribArray = dataObject.optJSONArray("attribs");
            List<AttributeModel> attribList = new ArrayList<AttributeModel>();
            int len = attribArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject attribObject = attribArray.getJSONObject(i);
                AttributeModel attribModel = new AttributeModel();
                attribModel.setName(attribObject.optString("attrib_name"));
                attribModel.setValue(attribObject.optString("attrib_value"));
                attribList.add(attribModel);
            }

            List<TopicContentModel> topicList = new ArrayList<TopicContentModel>();
            JSONArray contentArray = dataObject.optJSONArray("content");
            int len1 = contentArray.length();
            for (int i = 0; i < len1; i++) {
                JSONObject contentObject = contentArray.getJSONObject(i);
                TopicContentModel topicModel = new TopicContentModel();
                int type = contentObject.optInt("type");
                topicModel.setType(type);
                // Type 0 content is text kept as is. Any other type is prefixed with img_url, e.g.
                // img_url "base/" and infor "a.jpg" give "base/a.jpg".
                if (type == 0) {
                    topicModel.setInfor(contentObject.optString("infor"));
                } else {
                    topicModel.setInfor(baseUrl + contentObject.optString("infor"));
                }
                topicList.add(topicModel);
            }
            encyclDetailModel.setAttrList(attribList);
            encyclDetailModel.setContentList(topicList);

        } catch (Exception e) {
            MCLogUtil.e(TAG, e.toString());
            return null;
        }
        return encyclDetailModel;
    }

    /**
     * Returns null when the list is null or empty, or when no attribute has a selected item.
     * Otherwise it returns a JSON object whose attribs array has one entry per attribute with at
     * least one selection.
     */
    public static String createQueryJson(ArrayList<FilterModel> filterList) {
        String jsonStr = null;
        if (filterList != null && filterList.size() != 0) {
            JSONObject jsonRoot = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                int len = filterList.size();
                for (int i = 0; i < len; i++) {
                    JSONObject json = new JSONObject();
                    FilterModel filterModel = filterList.get(i);
                    json.put("attribId", filterModel.getAttribId());
                    json.put("attribType", filterModel.getAttribType());
                    json.put("valueType", filterModel.getValueType());

                    List<FilterItemModel> items = filterModel.getItems();
                    StringBuilder sbIds = new StringBuilder();
                    StringBuilder sbKeys = new StringBuilder();
                    // Every FilterModel must have a non-null item list, or size() throws here;
                    // only JSONException is caught below.
                    int count = items.size();
                    for (int j = 0; j < count; j++) {
                        FilterItemModel item = items.get(j);
                        if (item.isSelect()) {
                            // Selected ids and keys each get a trailing bar, e.g. selected ids 3
                            // and 7 give "3|7|" and their keys are joined the same way. Unselected
                            // items are skipped.
                            sbIds.append(item.getItemId() + "|");
                            sbKeys.append(item.getItemKey() + "|");
                        } 
                    }
                    json.put("itemKeys", sbKeys.toString());
                    json.put("itemIds", sbIds.toString());
                    // An attribute with no selected item has an empty id string and is left out of
                    // the array. Its keys were already put on the object, but that object is
                    // discarded.
                    if(!sbIds.toString().trim().equals(""))
                    jsonArray.put(json);
                }
                if(jsonArray.length()==0){
                    return null;
                }
                jsonRoot.put("attribs", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = jsonRoot.toString();
        }
        return jsonStr;
    }

}
