/*
 * Launches a share of app, post, news, media, gallery, encyclopedia or announcement content, then
 * records the share on the server. shareContent picks a private builder by shareType. Each builder
 * reads the download URL from string resources and prepares the text, formatting or truncating it
 * as needed. It then calls a MCShareLaunchShareHelper method with the forum key from
 * SharedPreferencesDB. After the switch, a ShareAsyncTask always runs, even for unknown types, to
 * add to the share count for the board and topic. It reports the server's string result to the
 * listener.
 */
package com.pelmevex.activity.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.service.ShareService;
import com.brasanix.forum.android.service.impl.ShareServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.share.android.activity.helper.MCShareLaunchShareHelper;

public class AutogenShareHelper {
    
    /**
     * Caps text in characters. Longer text is cut with substring, so a 200-character message keeps
     * its first 140. The app, RSS, announcement, post and encyclopedia paths truncate. The weibo,
     * music, video and gallery paths pass their content as given.
     */
    private static final int SHARE_STR_MAX_LEN = 140;
    
    
    /**
     * Values for shareContent's shareType; any other value shares nothing but still increments the
     * share count.
     */
    public static final int SHARE_TYPE_NORMAL = 1;
    public static final int SHARE_TYPE_APP = 2;
    public static final int SHARE_TYPE_INFO_RSS = 3;
    public static final int SHARE_TYPE_INFO_WEIBO = 4;
    public static final int SHARE_TYPE_MUSIC = 5;
    public static final int SHARE_TYPE_VIDEO = 6;
    public static final int SHARE_TYPE_GALLERY = 7;
    public static final int SHARE_TYPE_ENCYCL = 8; //百科
    public static final int SHARE_TYPE_ANNOUNCE = 9; //公告
    
    

    private static final AutogenShareHelper autogenShareHelper = new AutogenShareHelper();
    
    private AutogenShareHelper() {
    }
    public static AutogenShareHelper getInstance() {
        return autogenShareHelper;
    }
    
    /**
     * Public so it can be called directly as well as through SHARE_TYPE_APP. The default text
     * comes from a resource, is cut to 140 characters, and goes out with the download URL and no
     * image.
     */
    public void shareAppInfo(Context context) {
        MCResource mcResource = MCResource.getInstance(context);
        String shareContent = context.getResources().getString(
                mcResource.getStringId("mc_forum_default_share_content"));
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        if (shareContent.length() > SHARE_STR_MAX_LEN) {
            shareContent = shareContent.substring(0, SHARE_STR_MAX_LEN);
        }
        MCShareLaunchShareHelper.shareAppContent(SharedPreferencesDB.getInstance(context).getForumKey(),
                shareContent, donwloadUrl, "", context);
    }
    
    
    private void shareInfoRss(Context context, String infoTitle, String infoContent, String picUrl) {
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        // The template is filled with the title and content before truncation, so a long title can
        // push the content out of the 140 characters entirely.
        String content = MCStringBundleUtil.resolveString(
                mcResource.getStringId("mc_forum_rss_share_content"), 
                new String[] { infoTitle, infoContent }, 
                context);
        
        if (content.length() > SHARE_STR_MAX_LEN) {
            content = content.substring(0, SHARE_STR_MAX_LEN);
        }
        MCShareLaunchShareHelper.shareContentWithImageUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                content, picUrl, donwloadUrl, "", context);
    }
    
    private void shareInfoWeibo(Context context, String infoContent, String picUrl) {
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        
        // getImagePath looks up a local file for the picture URL. If none is found, the share
        // carries the URL alone; otherwise it carries both the file path and the URL.
        String imagePath = AsyncTaskLoaderImage.getInstance(context).getImagePath(picUrl);
        if (imagePath == null) {
            MCShareLaunchShareHelper.shareContentWithImageUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                    infoContent, picUrl, donwloadUrl, "", context);
        } else {
            MCShareLaunchShareHelper.shareContentWithImageFileAndUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                    infoContent, imagePath, picUrl, donwloadUrl, "", context);
        }
    }
    
    
    /**
     * Same image lookup and fallback as shareInfoWeibo, with the music text untruncated.
     */
    private void shareMusic(Context context, String musicContent, String picUrl) {
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        String imagePath = AsyncTaskLoaderImage.getInstance(context).getImagePath(picUrl);
        
        if (imagePath == null) {
            MCShareLaunchShareHelper.shareContentWithImageUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                    musicContent, picUrl, donwloadUrl, "", context);
        } else {
            MCShareLaunchShareHelper.shareContentWithImageFileAndUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                    musicContent, imagePath, picUrl, donwloadUrl, "", context);
        }
    }
    
    private void shareVideo(Context context , String videoContent, String videoPageUrl){
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        // The page URL and download URL are joined, with leading spaces, into the link argument;
        // page "p" and download "d" give " p d".
        videoPageUrl = " "+videoPageUrl+" "+donwloadUrl;
        MCShareLaunchShareHelper.shareContent(SharedPreferencesDB.getInstance(context).getForumKey(),
                videoContent, videoPageUrl, "", context);
    }
    
    private void shareGallery(Context context , String galleryContent, String sourceUrl,String picUrl){
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        // imagePath is passed exactly as returned, null included, with the source URL as the link.
        String imagePath = AsyncTaskLoaderImage.getInstance(context).getImagePath(picUrl);
        MCShareLaunchShareHelper.shareContentWithImageFileAndUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                galleryContent, imagePath, sourceUrl, donwloadUrl, "", context);
    }
    
    /**
     * Like shareInfoRss, but uses the announcement template. The parameter named infoId receives
     * imageUrl from shareContent and is passed in the image-URL position.
     */
    private void shareAnnounce(Context context, String announceTitle, String AnnounceContent, String infoId) {
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        String content = MCStringBundleUtil.resolveString(
                mcResource.getStringId("mc_forum_rss_announce_content"), 
                new String[] { announceTitle, AnnounceContent }, 
                context);
        
        if (content.length() > SHARE_STR_MAX_LEN) {
            content = content.substring(0, SHARE_STR_MAX_LEN);
        }
        MCShareLaunchShareHelper.shareContentWithImageUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                content, infoId, donwloadUrl, "", context);
    }

    /**
     * Posts send the filled and truncated template with the download URL and no image.
     */
    private void sharePosts(Context context, String title, String content) {
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        
        String shareContent = MCStringBundleUtil.resolveString(
                mcResource.getStringId("mc_forum_posts_share_content"),
                new String[] {
                        title, content}, context);
        
        if (shareContent.length() > SHARE_STR_MAX_LEN) {
            shareContent = shareContent.substring(0, SHARE_STR_MAX_LEN);
        }
        
        MCShareLaunchShareHelper.shareContent(SharedPreferencesDB.getInstance(context).getForumKey(),
                shareContent, donwloadUrl, "", context);
    }
    
 /**
  * Uses the same RSS template as shareInfoRss; imageUrl arrives as infoId and is passed as the
  * picture URL.
  */
 private void shareEncycl(Context context, String infoTitle, String infoContent, String infoId) {
        
        MCResource mcResource = MCResource.getInstance(context);
        String donwloadUrl = context.getResources().getString(
                mcResource.getStringId("mc_share_download_url"));
        String content = MCStringBundleUtil.resolveString(
                mcResource.getStringId("mc_forum_rss_share_content"), 
                new String[] { infoTitle, infoContent }, 
                context);
        
        if (content.length() > SHARE_STR_MAX_LEN) {
            content = content.substring(0, SHARE_STR_MAX_LEN);
        }
        MCShareLaunchShareHelper.shareContentWithImageUrl(SharedPreferencesDB.getInstance(context).getForumKey(),
                content, infoId, donwloadUrl, "", context);
    }
    
    /**
     * boardId and topicId are used only for the share count, and sourceImageUrl only for the
     * gallery type. The count task starts right after the launcher call returns and does not wait
     * on any share result.
     */
    public void shareContent(Context context, long boardId, long topicId, String title, String content, 
                            String sourceImageUrl, String imageUrl, int shareType,
                            ShareListener shareListener) {
        
        switch (shareType) {
        case SHARE_TYPE_NORMAL:
            sharePosts(context, title, content);
        break;
        case SHARE_TYPE_APP:
            shareAppInfo(context);
        break;
        case SHARE_TYPE_INFO_RSS:
            shareInfoRss(context, title, content, imageUrl);
        break;
        case SHARE_TYPE_INFO_WEIBO:
            shareInfoWeibo(context, content, imageUrl);
        break;
        case SHARE_TYPE_MUSIC:
            shareMusic(context, content, imageUrl);
        break;
        case SHARE_TYPE_VIDEO:
            // For video, imageUrl is treated as the page URL.
            shareVideo(context, content, imageUrl);
        break;
        case SHARE_TYPE_GALLERY:
            shareGallery(context, content, sourceImageUrl,imageUrl);
            break;
        case SHARE_TYPE_ENCYCL:
            shareEncycl(context, title, content, imageUrl);
        break;
        case SHARE_TYPE_ANNOUNCE:
            shareAnnounce(context, title, content, imageUrl);
        break;
        default:
        break;
        }
        
        ShareAsyncTask shareAsyncTask = new ShareAsyncTask(context, boardId, topicId, shareListener);
        shareAsyncTask.execute();
    }
    
    /**
     * Sends the share-count request off the UI thread, using a service built in the constructor
     * from the caller's context.
     */
    private class ShareAsyncTask extends AsyncTask<Void, Void, String> {

        private ShareService shareService;
        private long boardId;
        private long topicId;
        private ShareListener shareListener;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public ShareAsyncTask (Context context, long boardId, long topicId, ShareListener shareListener) {
            this.boardId = boardId;
            this.topicId = topicId;
            this.shareListener = shareListener;
            shareService = new ShareServiceImpl(context);
        }
        
        @Override
        protected String doInBackground(Void... params) {
            // The service's string result goes to the listener unchanged; with a null listener it
            // is dropped.
            return shareService.addShareNum(boardId, topicId);
        }
        
        @Override
        protected void onPostExecute(String rs) {
            if (shareListener != null) {
                shareListener.onSharePostExecute(rs);
            }
        }
        
    }
    
    public interface ShareListener {
        public void onSharePostExecute(String rs);
    }
}
