/*
 * Computes a display size for an image relative to the screen, keeping the image's aspect ratio,
 * and returns it as a BitmapModel.
 */
package com.brasanix.base.forum.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.brasanix.forum.android.model.BitmapModel;
import com.brasanix.forum.android.util.PhoneUtil;

public class BitmapUtil {

    
    /**
     * Uses the bitmap's own dimensions and the full screen (num 1).
     */
    public static BitmapModel getBitmapWidHeightByScreen(Context context, Bitmap bitmap,
            boolean doOverScreen) {

        return getBitmapWidHeightByScreen(context, bitmap.getWidth(), bitmap.getHeight(),
                doOverScreen, 1);
    }

    /**
     * The context is cast to Activity, and num divides both screen sides, so num must not be zero.
     * Example with a 1080x1920 screen and a 2160x540 image: w_point is 2 and h_point is about
     * 0.28, so the width-overflow branch sets the width to 1080 and the height to 1080*0.25 = 270.
     */
    public static BitmapModel getBitmapWidHeightByScreen(Context context, int width, int height,
            boolean doOverScreen, int num) {

        int screenW = PhoneUtil.getDisplayWidth((Activity) context) / num;
        int screenH = PhoneUtil.getDisplayHeight((Activity) context) / num;

        float w_point = (float) width / screenW;
        float h_point = (float) height / screenH;

        float h_w_point = (float) height / width;
        float w_h_point = (float) width / height;

        BitmapModel bitmapModel = new BitmapModel();

        // If the image fits and doOverScreen is set, it is enlarged until one side meets the
        // screen. For a 540x540 image, w_point 0.5 is at least h_point 0.28, so the result is
        // 1080x1080.
        if (w_point <= 1 && h_point <= 1 && doOverScreen) {

            if (w_point >= h_point) {

                bitmapModel.setWidth(screenW);
                bitmapModel.setHeight((int) (screenW * h_w_point));
            } else if (w_point < h_point) {

                bitmapModel.setHeight(screenH);
                bitmapModel.setWidth((int) (screenH * w_h_point));
            }
        } else if (w_point <= 1.0 && h_point <= 1.0 && !doOverScreen) {

            bitmapModel.setWidth(width);
            bitmapModel.setHeight(height);
        } else if (w_point > 1 && h_point <= 1) {

            bitmapModel.setWidth(screenW);
            bitmapModel.setHeight((int) (screenW * h_w_point));
        } else if (w_point <= 1 && h_point > 1) {

            bitmapModel.setHeight(screenH);
            bitmapModel.setWidth((int) (screenH * w_h_point));
        } else if (w_point > 1 && h_point > 1) {

            // When both sides overflow, the side that overflows more decides the scale, so the
            // result fits on both sides.
            if (w_point >= h_point) {

                bitmapModel.setWidth(screenW);
                bitmapModel.setHeight((int) (screenW * h_w_point));
            } else {

                bitmapModel.setHeight(screenH);
                bitmapModel.setWidth((int) (screenH * w_h_point));
            }
        }

        // A NaN ratio matches no branch and returns a model with unset size.
        return bitmapModel;
    }
}
