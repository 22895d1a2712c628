/*
 * Fetches a user's favourited and commented items for each content kind from the personal API and
 * turns the JSON into model lists. Each working method passes the caller's type and paging to the
 * request and parses the reply with the helper for that kind. On a null or empty parse it returns
 * a list that is empty or holds one model carrying the response's error code, so these methods
 * never return null. No paging state is kept; the context is the only field. The announce and
 * gallery methods return null instead.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.api.PersonalRestfulApiRequester;
import com.pelmevex.android.encycl.model.EncyclListModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.android.service.PersonalService;
import com.pelmevex.android.service.impl.helper.MusicServiceImplHelper;
import com.pelmevex.android.service.impl.helper.PersonalServiceImplHelper;
import com.pelmevex.android.service.impl.helper.VideoServiceImplHelper;
import com.pelmevex.android.video.model.VideoModel;
import com.brasanix.forum.android.service.impl.helper.BaseJsonHelper;
import com.brasanix.forum.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalServiceImpl implements PersonalService {

    /**
     * Held only to pass to the personal API requester on each call.
     */
    private Context context;

    public PersonalServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Type, page and pageSize go straight into the request, and the favourite-list parser reads
     * the reply.
     */
    @Override
    public List<InfoTopicModel> getFavorList(long userId, int type, int page,
            int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(
                context, type, page, pageSize, userId);
        List<InfoTopicModel> infoTopicList = PersonalServiceImplHelper
                .getFavorList(jsonStr);
        // Null and empty parses are handled alike; a null list is replaced so that an error model
        // can be appended to it.
        if (infoTopicList == null || infoTopicList.size() == 0) {
            if (infoTopicList == null) {
                infoTopicList = new ArrayList<InfoTopicModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            // An error model is added only when an error code can be read from the response, so an
            // empty list means no items and no reported error.
            if (!StringUtil.isEmpty(errorCode)) {
                InfoTopicModel infoTopic = new InfoTopicModel();
                infoTopic.setErrorCode(errorCode);
                infoTopicList.add(infoTopic);
            }
        }
        return infoTopicList;
    }

    /**
     * Mirrors getFavorList against the comment endpoint, with its own parser.
     */
    @Override
    public List<InfoTopicModel> getCommentList(long userId, int type, int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(
                context, type, page, pageSize, userId);
        List<InfoTopicModel> infoTopicList = PersonalServiceImplHelper
                .getCommmentList(jsonStr);
        if (infoTopicList == null || infoTopicList.size() == 0) {
            if (infoTopicList == null) {
                infoTopicList = new ArrayList<InfoTopicModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                InfoTopicModel infoTopic = new InfoTopicModel();
                infoTopic.setErrorCode(errorCode);
                infoTopicList.add(infoTopic);
            }
        }
        return infoTopicList;
    }

    /**
     * boardId is not sent with the request; it goes only to the video parser along with the
     * response.
     */
    @Override
    public List<VideoModel> getVideoFavorList(long userId, long boardId, int type,
            int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(
                context, type, page, pageSize, userId);
        List<VideoModel> videoList = VideoServiceImplHelper.getVideoList(
                jsonStr, boardId);
        // Same fallback as the topic lists: an empty list, or one VideoModel holding the error
        // code.
        if (videoList == null || videoList.size() == 0) {
            if (videoList == null) {
                videoList = new ArrayList<VideoModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                VideoModel videoModel = new VideoModel();
                videoModel.setErrorCode(errorCode);
                videoList.add(videoModel);
            }
        }
        return videoList;
    }

    /**
     * Comment-list counterpart of getVideoFavorList, with the same empty and error handling.
     */
    @Override
    public List<VideoModel> getVideoCommentList(long userId, long boardId, int type,
            int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(
                context, type, page, pageSize, userId);
        List<VideoModel> videoList = VideoServiceImplHelper.getVideoList(
                jsonStr, boardId);
        if (videoList == null || videoList.size() == 0) {
            if (videoList == null) {
                videoList = new ArrayList<VideoModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                VideoModel videoModel = new VideoModel();
                videoModel.setErrorCode(errorCode);
                videoList.add(videoModel);
            }
        }
        return videoList;
    }

    /**
     * Unlike MusicServiceImpl's version, the type and paging come from the caller and no cache
     * flag or page counter is changed.
     */
    @Override
    public List<MusicModel> getMusicFavorList(long userId, long boardId, int type,
            int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(
                context, type, page, pageSize, userId);
        List<MusicModel> musicList = MusicServiceImplHelper.getMusicList(
                jsonStr, boardId);
        if (musicList == null || musicList.size() == 0) {
            if (musicList == null) {
                musicList = new ArrayList<MusicModel>();
            }
            
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                MusicModel musicModel = new MusicModel();
                musicModel.setErrorCode(errorCode);
                musicList.add(musicModel);
            }
        }
        return musicList;
    }

    /**
     * Comment-list counterpart of getMusicFavorList, parsed by the same music helper.
     */
    @Override
    public List<MusicModel> getMusicCommentList(long userId, long boardId, int type,
            int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(
                context, type, page, pageSize, userId);
        List<MusicModel> musicList = MusicServiceImplHelper.getMusicList(
                jsonStr, boardId);
        if (musicList == null || musicList.size() == 0) {
            if (musicList == null) {
                musicList = new ArrayList<MusicModel>();
            }
            
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                MusicModel musicModel = new MusicModel();
                musicModel.setErrorCode(errorCode);
                musicList.add(musicModel);
            }
        }
        return musicList;
    }

    /**
     * Returns null rather than an empty list, so callers must check before iterating.
     */
    @Override
    public List<AnnounceListModel> getAnnounceFavorList(long userId, int page,
                                                        int pageSize) {
        // 暂无
        return null;
    }

    @Override
    public List<AnnounceListModel> getAnnounceCommentList(long userId, int page,
                                                          int pageSize) {
        // 暂无
        return null;
    }

    /**
     * Also returns null, as the announce methods do, so a null check is needed here as well.
     */
    @Override
    public List<GalleryModel> getGalleryFavorList(long userId, int page,
            int pageSize) {
        // 暂无
        return null;
    }

    @Override
    public List<GalleryModel> getGalleryCommentList(long userId, int page,
            int pageSize) {
        // 暂无
        return null;
    }

    /**
     * Encyclopedia entries use their own favourite-list parser but the same error-model fallback.
     */
    @Override
    public List<EncyclListModel> getEncyclFavorList(long userId, int type,
            int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalFavorList(
                context, type, page, pageSize, userId);
        List<EncyclListModel> encyclList = PersonalServiceImplHelper
                .getFavorEncyclList(jsonStr);
        if (encyclList == null || encyclList.size() == 0) {
            if (encyclList == null) {
                encyclList = new ArrayList<EncyclListModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                EncyclListModel encyclListModel = new EncyclListModel();
                encyclListModel.setErrorCode(errorCode);
                encyclList.add(encyclListModel);
            }
        }
        return encyclList;
    }

    /**
     * Comment-list counterpart of getEncyclFavorList, using the encyclopedia comment parser.
     */
    @Override
    public List<EncyclListModel> getEncyclCommentList(long userId, int type,
            int page, int pageSize) {
        String jsonStr = PersonalRestfulApiRequester.getPersonalCommentList(
                context, type, page, pageSize, userId);
        List<EncyclListModel> encyclList = PersonalServiceImplHelper
                .getCommentEncyclList(jsonStr);
        if (encyclList == null || encyclList.size() == 0) {
            if (encyclList == null) {
                encyclList = new ArrayList<EncyclListModel>();
            }
            String errorCode = BaseJsonHelper.formJsonRS(jsonStr);
            if (!StringUtil.isEmpty(errorCode)) {
                EncyclListModel encyclListModel = new EncyclListModel();
                encyclListModel.setErrorCode(errorCode);
                encyclList.add(encyclListModel);
            }
        }
        return encyclList;
    }
}
