package com.pelmevex.android.video.model;

/**
 * The latest version of the video player and where to download it.
 */
public class VideoUpdataModel {

    /**
     * Text, so String.compareTo puts "10" before "9"; compare versions by parsing their parts.
     */
    private String version;
    private String downloadPath;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
