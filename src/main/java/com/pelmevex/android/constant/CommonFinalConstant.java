/*
 * Two int flags, 0 and 1, telling whether a load has a next page.
 */
package com.pelmevex.android.constant;

public interface CommonFinalConstant {
    public static final int LOAD_NO_NEXT  = 0;
    public static final int LOAD_HAS_NEXT = 1;
}
