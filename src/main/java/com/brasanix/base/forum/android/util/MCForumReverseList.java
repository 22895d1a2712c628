package com.brasanix.base.forum.android.util;

import java.util.List;

public class MCForumReverseList {

    /**
     * The list's strings in the same order, e.g. for AlertDialog.Builder.setItems; an empty array
     * for null.
     */
    public static String[] convertListToArray(List<String> list) {
        if (list == null) {
            return new String[0];
        }
        // An array sized to the list lets toArray fill it instead of allocating another.
        return list.toArray(new String[list.size()]);
    }
}
