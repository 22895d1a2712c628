package com.brasanix.forum.android.db.constant;

/**
 * Marker super-interface of the forum table constants; it declares no constants of its own.
 */
public interface BaseDBConstant {
}
