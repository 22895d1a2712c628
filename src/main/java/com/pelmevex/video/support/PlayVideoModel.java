/*
 * Serializable carrier for a video's id, name and type, its standard and high stream addresses,
 * the sper value and a package name. It has plain getters and setters with no checks, so every
 * field stays null or 0 until it is set.
 */
package com.pelmevex.video.support;

import java.io.Serializable;

/**
 * What the video player app is handed: the stream of each quality and the video's name.
 */
public class PlayVideoModel implements Serializable {

    /**
     * A fixed id keeps serialized instances readable by builds that declare the same id.
     */
    private static final long serialVersionUID = 611955582090719211L;

    private String id;
    private String videoName;
    private int type;
    private String standard;
    private String high;
    private String sper;
    private String packageName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getSper() {
        return sper;
    }

    public void setSper(String sper) {
        this.sper = sper;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
