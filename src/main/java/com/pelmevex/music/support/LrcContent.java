package com.pelmevex.music.support;

/**
 * One lyric line and the time (ms) it is sung at.
 */
public class LrcContent {

    /**
     * Milliseconds from the start of the song.
     */
    private long time;
    private String content;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
