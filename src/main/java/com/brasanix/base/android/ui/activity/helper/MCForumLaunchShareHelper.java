/*
 * Starts MCShareAppActivity with intent extras that describe what to share. Every public share
 * method resolves an appKey the same way: it uses the stored forum key, and falls back to a
 * resource string only if reading the stored key throws. The bitmap variants first write the
 * bitmap as a JPEG at quality 90 to one fixed file under the base local location, then pass that
 * file's path. The file variants check that the given path is an existing regular file. All
 * variants except shareAppContent run the share URL through getShareDownURL, which substitutes a
 * stored URL when it is empty. When the image checks fail, a toast is shown and no activity is
 * started.
 */
package com.brasanix.base.android.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.brasanix.android.db.McShareSharedPreferencesDB;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.share.android.activity.MCShareAppActivity;

import java.io.File;

public class MCForumLaunchShareHelper {
    /**
     * Relative directory, e.g. "/brasanix/share/" on Unix; it is joined to the base local location
     * when the temp image is saved and again when its path is built.
     */
    public static final String LOCAL_POSITION_DIR = File.separator + "brasanix" + File.separator + "share" + File.separator;
    
    

    /**
     * This is the only method that sets shareType to "shareApp". It also passes shareUrl
     * unchanged, so an empty URL is not replaced by the stored one.
     */
    public static void shareAppContent(String shareContent,String shareUrl,String smsUrl,Context context) {
        Intent intent = new Intent(context,MCShareAppActivity.class);
        
        String key = "";
        // The fallback applies only when the read throws. A key that is returned but empty is used
        // as is.
        try {
            key = SharedPreferencesDB.getInstance(context).getForumKey();
        } catch (Exception e) {
            key = MCResource.getInstance(context).getString("mc_forum_share_key");
        }
        intent.putExtra("appKey", key);

        
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("smsUrl", smsUrl);
        intent.putExtra("shareType", "shareApp");
        
        context.startActivity(intent);
    }
    
    
    /**
     * 
     * @param shareContent 分享的内容
     * @param shareUrl 分享的链接路径
     * @param smsUrl 短信分享的链接路径
     * @param context 上下文
     */
    public static void shareContent(String shareContent,String shareUrl,String smsUrl,Context context) {
        Intent intent = new Intent(context,MCShareAppActivity.class);
        
        String key = "";
        try {
            key = SharedPreferencesDB.getInstance(context).getForumKey();
        } catch (Exception e) {
            key = MCResource.getInstance(context).getString("mc_forum_share_key");
        }
        intent.putExtra("appKey", key);
        
        intent.putExtra("shareContent", shareContent);
        // An empty shareUrl is replaced by the URL kept in the share preferences, or by "" if that
        // read fails.
        intent.putExtra("shareUrl", getShareDownURL(shareUrl,context));
        intent.putExtra("smsUrl", smsUrl);
        
        context.startActivity(intent);
    }
    
    /**
     * Shares a remote image URL through sharePic and sets no local file path.
     */
    public static void shareContentWithImageUrl(String shareContent,String shareImageUrl,String shareUrl,String smsUrl,Context context) {
        Intent intent = new Intent(context,MCShareAppActivity.class);
        
        String key = "";
        try {
            key = SharedPreferencesDB.getInstance(context).getForumKey();
        } catch (Exception e) {
            key = MCResource.getInstance(context).getString("mc_forum_share_key");
        }
        intent.putExtra("appKey", key);
        
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("sharePic", shareImageUrl);
        intent.putExtra("shareUrl", getShareDownURL(shareUrl,context));
        intent.putExtra("smsUrl", smsUrl);
        
        context.startActivity(intent);
    }
    
    /**
     * A null bitmap shows the empty-image toast and starts nothing.
     */
    public static void shareContentWithBitmap(String shareContent,Bitmap shareBitmap,String shareUrl,String smsUrl,Context context) {
        MCResource forumResource = MCResource.getInstance(context);
        
        if (shareBitmap != null) {
            // Every call writes to the same mcshareimage.jpg, so each bitmap share overwrites the
            // previous image.
            MCLibIOUtil.saveImageFile(context, shareBitmap, Bitmap.CompressFormat.JPEG, LOCAL_POSITION_DIR+"mcshareimage.jpg", MCLibIOUtil.getBaseLocalLocation(context), 90);
            
            Intent intent = new Intent(context,MCShareAppActivity.class);
            
            String key = "";
            try {
                key = SharedPreferencesDB.getInstance(context).getForumKey();
            } catch (Exception e) {
                key = MCResource.getInstance(context).getString("mc_forum_share_key");
            }
            intent.putExtra("appKey", key);
            
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("shareUrl", getShareDownURL(shareUrl,context));
            // sharePic is explicitly empty here, unlike shareContentWithBitmapAndUrl, which sends
            // a URL alongside the file.
            intent.putExtra("sharePic", "");
            intent.putExtra("smsUrl", smsUrl);
            // getImageSharePath must produce the same location the save above used: base location
            // + LOCAL_POSITION_DIR + "mcshareimage.jpg".
            intent.putExtra("shareImageFilePath", getImageSharePath(context));
            
            context.startActivity(intent);
        } else {
            Toast.makeText(context, forumResource.getStringId("mc_share_image_empty"), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Same flow as shareContentWithBitmap, but sharePic also carries shareImageUrl.
     */
    public static void shareContentWithBitmapAndUrl(String shareContent,Bitmap shareBitmap,String shareImageUrl,String shareUrl,String smsUrl,Context context) {
        MCResource forumResource = MCResource.getInstance(context);
        
        if (shareBitmap != null) {
            // Overwrites the same fixed file as the other bitmap method.
            MCLibIOUtil.saveImageFile(context, shareBitmap, Bitmap.CompressFormat.JPEG, LOCAL_POSITION_DIR+"mcshareimage.jpg", MCLibIOUtil.getBaseLocalLocation(context), 90);
            
            Intent intent = new Intent(context,MCShareAppActivity.class);
            
            String key = "";
            try {
                key = SharedPreferencesDB.getInstance(context).getForumKey();
            } catch (Exception e) {
                key = MCResource.getInstance(context).getString("mc_forum_share_key");
            }
            intent.putExtra("appKey", key);
            
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("sharePic", shareImageUrl);
            intent.putExtra("shareUrl", getShareDownURL(shareUrl,context));
            intent.putExtra("smsUrl", smsUrl);
            intent.putExtra("shareImageFilePath", getImageSharePath(context));
            
            context.startActivity(intent);
        } else {
            Toast.makeText(context, forumResource.getStringId("mc_share_image_empty"), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * The caller's path is passed through without copying the file. A null path makes new File
     * throw a NullPointerException.
     */
    public static void shareContentWithImageFile(String shareContent,String imageFilePath,String shareUrl,String smsUrl,Context context) {
        MCResource forumResource = MCResource.getInstance(context);
        
        File shareImageFile = new File(imageFilePath);
        // A missing path or a directory both lead to the toast branch.
        if (shareImageFile.exists() && shareImageFile.isFile()) {
            
            Intent intent = new Intent(context,MCShareAppActivity.class);
            
            String key = "";
            try {
                key = SharedPreferencesDB.getInstance(context).getForumKey();
            } catch (Exception e) {
                key = MCResource.getInstance(context).getString("mc_forum_share_key");
            }
            intent.putExtra("appKey", key);
            
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("sharePic", "");
            intent.putExtra("shareUrl", getShareDownURL(shareUrl,context));
            intent.putExtra("smsUrl", smsUrl);
            intent.putExtra("shareImageFilePath", imageFilePath);
            
            context.startActivity(intent);
        } else {
            Toast.makeText(context, forumResource.getStringId("mc_share_image_empty"), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Same checks as shareContentWithImageFile, plus sharePic set to shareImageUrl.
     */
    public static void shareContentWithImageFileAndUrl(String shareContent,String imageFilePath,String shareImageUrl,String shareUrl,String smsUrl,Context context) {
        MCResource forumResource = MCResource.getInstance(context);
        
        File shareImageFile = new File(imageFilePath);
        if (shareImageFile.exists() && shareImageFile.isFile()) {
            
            Intent intent = new Intent(context,MCShareAppActivity.class);
            
            String key = "";
            try {
                key = SharedPreferencesDB.getInstance(context).getForumKey();
            } catch (Exception e) {
                key = MCResource.getInstance(context).getString("mc_forum_share_key");
            }
            intent.putExtra("appKey", key);
            
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("sharePic", shareImageUrl);
            intent.putExtra("shareUrl", getShareDownURL(shareUrl,context));
            intent.putExtra("smsUrl", smsUrl);
            intent.putExtra("shareImageFilePath", imageFilePath);
            
            context.startActivity(intent);
        } else {
            Toast.makeText(context, forumResource.getStringId("mc_share_image_empty"), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Rebuilds the fixed save location from the base location, the relative directory and the
     * fixed file name. It does not check that the file exists.
     */
    private static String getImageSharePath(Context context) {
        return MCLibIOUtil.getBaseLocalLocation(context) + LOCAL_POSITION_DIR + "mcshareimage.jpg";
    }
    
    /**
     * Returns "" when the resource lookup yields an id that is not positive. Otherwise returns the
     * string text.
     */
    public static String getDefaultShareUrl(Context context) {
        String shareUrl = "";
        int shareUrlResId = MCResource.getInstance(context).getStringId("mc_forum_share_url");
        if (shareUrlResId > 0) {
            shareUrl = context.getResources().getString(shareUrlResId);
        }
        return shareUrl;
    }
    
    /**
     * Only an empty input is replaced. If reading the share preferences throws, the result is "".
     */
    private static String getShareDownURL(String shareDownURL,Context context){
        if (StringUtil.isEmpty(shareDownURL)) {
            try {
                shareDownURL = McShareSharedPreferencesDB.getInstance(context).getShareUrl();
            } catch (Exception e) {
                shareDownURL = "";
            }
        }
        return shareDownURL;
    }
}
