/*
 * Empty interface that declares no constants or methods.
 */
package com.pelmevex.android.base.db.constant;

public interface AutogenBaseDBConstant {
}
