package com.brasanix.base.forum.android.util;

/**
 * Told when AsyncImageLoader.insertImageToMediaStore has copied a picture into the system gallery,
 * or failed to.
 */
public interface InsExtMediaCallBack {

    /**
     * succ is false when the copy failed; path and imgUrl name the picture concerned.
     */
    public void onInsertFinished(boolean succ, String path, String imgUrl);

}
