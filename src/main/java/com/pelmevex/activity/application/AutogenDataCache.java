/*
 * Keeps lists and detail models in memory, keyed by strings. List caches use a key of module
 * position and board id, detail caches a key of board id and item id, and announce details use the
 * announce id alone. List getters store and return an empty list for an unknown key, so a caller
 * can fill the returned list in place; detail getters return null instead. Each map is created on
 * its first read or write, and setters replace whatever was stored under the key.
 */
package com.pelmevex.activity.application;

import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.gallery.model.GalleryModel;
import com.pelmevex.android.gallery.model.ImageInfoModel;
import com.pelmevex.android.info.model.InfoPostModel;
import com.pelmevex.android.info.model.InfoTopicModel;
import com.pelmevex.android.video.model.VideoModel;
import com.pelmevex.android.weather.model.WeatherModel;
import com.pelmevex.music.support.PlayList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutogenDataCache implements Serializable {

    /**
     * An explicit serialVersionUID keeps serialized caches readable after compatible class
     * changes, since Java would otherwise compute one from the class shape.
     */
    private static final long                     serialVersionUID = -3285694991711404612L;
    /**
     * Keyed by position + "+" + boardId, for example position 2 and board 15 give "2+15".
     */
    private Map<String, List<InfoTopicModel>>     infoTopicMap;
    private Map<String, List<GalleryModel>>       galleryMap;
    private Map<String, List<VideoModel>>         videoMap;
    /**
     * Keyed by boardId + "+" + topicId; when a model is stored, the key is built from the model
     * itself.
     */
    private Map<String, InfoPostModel>            infoPostMaps;
    private Map<String, VideoModel>               videoMaps;
    private Map<String, ImageInfoModel>           galleryInfoMaps;
    private Map<String, List<AnnounceListModel>>  announceMap;
    private Map<String, AnnounceDetailModel>      announceDetailMaps;
    private List<WeatherModel>                    weatherList;
    private PlayList                              playList;

    /*
     * 
     * 资讯列表数据
     */
    public List<InfoTopicModel> getInfoTopicList(int position, long boardId) {
        // Both branches leave an entry under the key, so reading an unknown key stores an empty
        // list; the list returned is the stored one, so adding to it changes the cache.
        String key = position + "+" + boardId;
        if (infoTopicMap == null) {
            infoTopicMap = new HashMap<String, List<InfoTopicModel>>();
            infoTopicMap.put(key, new ArrayList<InfoTopicModel>());
        } else if (infoTopicMap.get(key) == null) {
            infoTopicMap.put(key, new ArrayList<InfoTopicModel>());
        }
        return infoTopicMap.get(key);
    }

    /**
     * Replaces the list under the key; storing null is allowed, and the next getInfoTopicList then
     * puts a new empty list there.
     */
    public void setInfoTopicList(int position, long boardId, List<InfoTopicModel> infoList) {
        String key = position + "+" + boardId;
        if (infoTopicMap == null) {
            infoTopicMap = new HashMap<String, List<InfoTopicModel>>();
        }
        infoTopicMap.put(key, infoList);
    }

    /*
     * 
     * 视图列表数据
     */
    public List<GalleryModel> getGalleryList(int position, long boardId) {
        // Same lookup as getInfoTopicList but with its own map, so equal keys in the two caches
        // never meet.
        String key = position + "+" + boardId;
        if (galleryMap == null) {
            galleryMap = new HashMap<String, List<GalleryModel>>();
            galleryMap.put(key, new ArrayList<GalleryModel>());
        } else if (galleryMap.get(key) == null) {
            galleryMap.put(key, new ArrayList<GalleryModel>());
        }
        return galleryMap.get(key);
    }

    public void setGalleryList(int position, long boardId, List<GalleryModel> galleryList) {
        String key = position + "+" + boardId;
        if (galleryMap == null) {
            galleryMap = new HashMap<String, List<GalleryModel>>();
        }
        galleryMap.put(key, galleryList);
    }
    
    /*
     * 
     * 视频列表数据
     */
    public List<VideoModel> getVideoList(int position, long boardId) {
        String key = position + "+" + boardId;
        if (videoMap == null) {
            videoMap = new HashMap<String, List<VideoModel>>();
            videoMap.put(key, new ArrayList<VideoModel>());
        } else if (videoMap.get(key) == null) {
            videoMap.put(key, new ArrayList<VideoModel>());
        }
        return videoMap.get(key);
    }

    public void setVideoList(int position, long boardId, List<VideoModel> videoList) {
        String key = position + "+" + boardId;
        if (videoMap == null) {
            videoMap = new HashMap<String, List<VideoModel>>();
        }
        videoMap.put(key, videoList);
    }

    /*
     * 
     * 资讯内容数据
     */

    public InfoPostModel getInfoPostModel(long boardId, long topicId) {
        String key = boardId + "+" + topicId;
        // Null when nothing was stored under the key, including before the first setInfoPostMaps.
        return infoPostMaps == null ? null : infoPostMaps.get(key) == null ? null : infoPostMaps.get(key);
    }

    public void setInfoPostMaps(InfoPostModel infoPostModel) {
        // Board id comes first, matching getInfoPostModel; a null model throws
        // NullPointerException here.
        String key = infoPostModel.getBoardId() + "+" + infoPostModel.getTopicId();
        if (infoPostMaps == null) {
            infoPostMaps = new HashMap<String, InfoPostModel>();
        }
        infoPostMaps.put(key, infoPostModel);
    }
    /**
     * 公告列表
     */
    public List<AnnounceListModel> getAnnounceList(int position, long boardId) {
        // Announce lists follow the same position-and-board key and empty-list default as info
        // lists.
        String key = position + "+" + boardId;
        if (announceMap == null) {
            announceMap = new HashMap<String, List<AnnounceListModel>>();
            announceMap.put(key, new ArrayList<AnnounceListModel>());
        } else if (announceMap.get(key) == null) {
            announceMap.put(key, new ArrayList<AnnounceListModel>());
        }
        return announceMap.get(key);
    }

    public void setAnnounceList(int position, long boardId, List<AnnounceListModel> announceList) {
        String key = position + "+" + boardId;
        if (announceMap == null) {
            announceMap = new HashMap<String, List<AnnounceListModel>>();
        }
        announceMap.put(key, announceList);
    }

    /*
     * 
     * 视频内容数据
     */

    public VideoModel getVideoModel(long boardId, long videoId) {
        String key = boardId + "+" + videoId;
        // Key is board id then video id, as setVideoMaps builds it from the model; null when
        // absent.
        return videoMaps == null ? null : videoMaps.get(key) == null ? null : videoMaps.get(key);
    }

    public void setVideoMaps(VideoModel videoModel) {
        String key = videoModel.getBoardId() + "+" + videoModel.getVideoId();
        if (videoMaps == null) {
            videoMaps = new HashMap<String, VideoModel>();
        }
        videoMaps.put(key, videoModel);
    }

    public ImageInfoModel getGalleryInfoModel(long boardId, long topicId) {
        // The "+" separator keeps board 1 with topic 23 and board 12 with topic 3 apart.
        String key = boardId + "+" + topicId;
        return galleryInfoMaps == null ? null : galleryInfoMaps.get(key) == null ? null : galleryInfoMaps.get(key);
    }

    public void setGalleryInfoModelMap(ImageInfoModel galleryInfoModel) {
        // Must build the same key as getGalleryInfoModel.
        String key = galleryInfoModel.getBoardId() + "+" + galleryInfoModel.getTopicId();
        if (galleryInfoMaps == null) {
            galleryInfoMaps = new HashMap<String, ImageInfoModel>();
        }
        galleryInfoMaps.put(key, galleryInfoModel);
    }
    
    public AnnounceDetailModel getAnnounceDetailModel(long announceId) {
        // Concatenating with an empty string turns the id into its decimal text, e.g. 57 becomes
        // "57", the same key setAnnounceDetailMaps writes.
        String key = "" + announceId;
        return announceDetailMaps == null ? null : announceDetailMaps.get(key) == null ? null : announceDetailMaps
                .get(key);
    }

    public void setAnnounceDetailMaps(AnnounceDetailModel announceDetailModel) {
        String key = "" + announceDetailModel.getAnnounceId();
        if (announceDetailMaps == null) {
            announceDetailMaps = new HashMap<String, AnnounceDetailModel>();
        }
        announceDetailMaps.put(key, announceDetailModel);
    }

    public List<WeatherModel> getWeatherList() {
        // Lazily created and returned live, so callers may add to it; after setWeatherList(null)
        // the next call creates an empty list again.
        if (weatherList == null) {
            weatherList = new ArrayList<WeatherModel>();
        }
        return weatherList;
    }

    public void setWeatherList(List<WeatherModel> weatherList) {
        this.weatherList = weatherList;
    }

    public PlayList getPlayList() {
        // Same lazy default as the weather list, so it never returns null.
        if (playList == null) {
            playList = new PlayList();
        }
        return playList;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }
}
