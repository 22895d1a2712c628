package com.brasanix.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes, scales, rotates and writes images. The int num of the compress methods divides the
 * screen, as in BitmapUtil: a picture larger than (screen width / num) x (screen height / num) is
 * scaled down to fit that box, keeping its aspect ratio. With an explicit width the box is that
 * wide and has no height limit.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Decodes an image file sampled down to about the screen size.
     */
    public static Bitmap getBitmapFromMedia(Context context, String path) {
        return decodeFile(path, PhoneUtil.getDisplayWidth(context), PhoneUtil.getDisplayHeight(context));
    }

    /**
     * Decodes an image file to at most scale x screen width and at most maxWidth pixels wide;
     * smaller pictures keep their size.
     */
    public static Bitmap getBitmapFromMedia(Context context, String path, float scale, int maxWidth) {
        // A width of 0 or less falls back to maxWidth, and maxWidth 0 means no cap. When both are
        // 0, the picture decodes at full size.
        int width = (int) (PhoneUtil.getDisplayWidth(context) * scale);
        if (width <= 0 || (maxWidth > 0 && width > maxWidth)) {
            width = maxWidth;
        }
        Bitmap bitmap = decodeFile(path, width, 0);
        // Sampling only halves, so the decoded width can be up to twice the target. Example: 4000
        // wide with width 1080 decodes at 2000 and is then scaled to 1080.
        if (bitmap != null && width > 0 && bitmap.getWidth() > width) {
            int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
            bitmap = replace(bitmap, createScaled(bitmap, width, height));
        }
        return bitmap;
    }

    /**
     * Reads the size first and decodes with the largest power-of-two sample size that keeps the
     * picture at least reqWidth x reqHeight (a bound of 0 is ignored). Null when the file is
     * missing, not an image or too large for memory.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // Example: 4000x3000 with bounds 1080x0. 2000 >= 1080 gives sample 2, and 1000 < 1080
            // stops, so the decode is 2000x1500. The last condition ends the loop when both bounds
            // are 0.
            while ((reqWidth <= 0 || opts.outWidth / (sample * 2) >= reqWidth)
                    && (reqHeight <= 0 || opts.outHeight / (sample * 2) >= reqHeight)
                    && (reqWidth > 0 || reqHeight > 0)) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off and the pixels are really decoded.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            MCLogUtil.e(TAG, "decodeFile out of memory: " + path);
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap with no copy.
        if (bitmap == null || bitmap.isRecycled() || degrees % 360 == 0) {
            return bitmap;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            // The source is recycled once a new bitmap exists, so callers must keep only the
            // returned one.
            return replace(bitmap, rotated);
        } catch (OutOfMemoryError e) {
            MCLogUtil.e(TAG, "rotateBitmap out of memory");
            // On failure the source comes back unrotated and not recycled.
            return bitmap;
        }
    }

    /**
     * A copy of the bitmap that fits screen / num; the given bitmap is left as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int num, Context context) {
        return fit(bitmap, 0, num, context);
    }

    /**
     * A copy at most width pixels wide.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int width, int num, Context context) {
        return fit(bitmap, width, num, context);
    }

    /**
     * Writes the bitmap, fitted to screen / num, to path as JPEG of the given quality.
     */
    public static void compressBitmap(String path, Bitmap bitmap, int quality, int num, Context context) {
        write(path, fit(bitmap, 0, num, context), bitmap, quality);
    }

    /**
     * Writes the bitmap, at most width pixels wide, to path as JPEG of the given quality.
     */
    public static void compressBitmap(String path, Bitmap bitmap, int width, int quality, int num,
            Context context) {
        write(path, fit(bitmap, width, num, context), bitmap, quality);
    }

    /**
     * Returns a bitmap separate from the input wherever it can, so write may recycle it. If
     * copying or scaling runs out of memory, the input itself comes back.
     */
    private static Bitmap fit(Bitmap bitmap, int width, int num, Context context) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (num <= 0) {
            num = 1;
        }
        int boxW = width > 0 ? width : PhoneUtil.getDisplayWidth(context) / num;
        // An explicit width puts no limit on height.
        int boxH = width > 0 ? Integer.MAX_VALUE : PhoneUtil.getDisplayHeight(context) / num;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= boxW && h <= boxH) {
            try {
                // A null config falls back to ARGB_8888, so the copy has a target config.
                Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig()
                        : Bitmap.Config.ARGB_8888, false);
                return copy != null ? copy : bitmap;
            } catch (OutOfMemoryError e) {
                return bitmap;
            }
        }
        int newW;
        int newH;
        // The side that overflows the box more sets the scale. Example: 3000x2000 into 540x960
        // gives ratios 5.56 and 2.08, so the result is 540x360.
        if ((float) w / boxW >= (float) h / boxH) {
            newW = boxW;
            newH = Math.max(1, Math.round((float) h * boxW / w));
        } else {
            newH = boxH;
            newW = Math.max(1, Math.round((float) w * boxH / h));
        }
        return createScaled(bitmap, newW, newH);
    }

    private static Bitmap createScaled(Bitmap bitmap, int w, int h) {
        try {
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        } catch (OutOfMemoryError e) {
            MCLogUtil.e(TAG, "scale out of memory");
            return bitmap;
        }
    }

    private static void write(String path, Bitmap scaled, Bitmap original, int quality) {
        if (scaled == null || path == null) {
            return;
        }
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            MCLogUtil.e(TAG, "compressBitmap " + path + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            // Only a bitmap made by fit is recycled. When fit fell back to the caller's bitmap,
            // that bitmap is left alone.
            if (scaled != original && !scaled.isRecycled()) {
                scaled.recycle();
            }
        }
    }

    /**
     * The old bitmap is recycled only when a distinct new one exists. A null result keeps the old
     * one in use.
     */
    private static Bitmap replace(Bitmap old, Bitmap created) {
        if (created != null && created != old && !old.isRecycled()) {
            old.recycle();
        }
        return created == null ? old : created;
    }
}
