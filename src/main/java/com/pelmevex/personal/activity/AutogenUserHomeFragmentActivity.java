/*
 * Adds no members, so it behaves exactly like UserHomeFragmentActivity.
 */
package com.pelmevex.personal.activity;

import com.brasanix.base.android.ui.activity.fragmentActivity.UserHomeFragmentActivity;

public class AutogenUserHomeFragmentActivity extends UserHomeFragmentActivity {

}
