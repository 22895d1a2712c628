/*
 * Turns an LRC lyric file into a time-sorted list of LrcContent entries. readLRC(String) hashes
 * the URL to a file name in an lrcCache directory and downloads the file only when no cached copy
 * exists. It then hands the file to readLRC(File), which detects the text encoding, reads every
 * timed line and fills lrcList. Callers fetch the entries through getLrcContent.
 */
package com.pelmevex.music.support;

import android.content.Context;

import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import cpdetector.io.ASCIIDetector;
import cpdetector.io.CodepageDetectorProxy;
import cpdetector.io.JChardetFacade;
import cpdetector.io.ParsingDetector;
import cpdetector.io.UnicodeDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser {

    private List<LrcContent> lrcList;
    /**
     * Last parsed time in milliseconds, kept across lines and calls, so a tag that fails to parse
     * gives its entry the previous time.
     */
    private long currentTime = 0x00;
    private String currentContent = null;

    private Context context;

    private String lrcCachePath;

    public LrcParser() {
        init();
    }

    public LrcParser(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        lrcList = new ArrayList<LrcContent>();
        lrcCachePath = MCLibIOUtil.createDirInCache(context, "lrcCache");
    }

    /**
     * MD5 of the URL's bytes printed in base 16 through a signed BigInteger, so leading zero bytes
     * vanish and a digest whose first byte is 0x80 or above gives a string starting with '-'.
     * Without MD5 the URL itself is returned.
     */
    public static String getHash(String lrcUrl) {

        String result = lrcUrl;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(lrcUrl.getBytes());
            BigInteger hash = new BigInteger(md.digest());
            result = hash.toString(16);
        } catch (NoSuchAlgorithmException ignored) {
        }
        return result;
    }

    public String readLRC(String lrcUrl) {

        // A null URL becomes an empty string so getHash, which calls getBytes, does not throw.
        if (lrcUrl == null) {
            lrcUrl = "";
        }
        // Only this overload clears lrcList; calling readLRC(File) directly appends to the entries
        // already there.
        lrcList.clear();
        File f = new File(lrcCachePath + getHash(lrcUrl));
        // A URL whose hashed file exists is not downloaded again; a file deleted after a failed
        // parse is fetched on the next call.
        if (!f.exists()) {
            FileTransferService fts = new FileTransferServiceImpl(context);
            fts.downloadFile(lrcUrl, f);
        }
        return readLRC(f);
    }

    /**
     * Always returns an empty string, because nothing is appended to stringBuilder; parsed lines
     * are read through getLrcContent. Any exception deletes the file, and entries added before it
     * stay in lrcList.
     */
    public String readLRC(File f) {

        StringBuilder stringBuilder = new StringBuilder();

        try {
            CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
            detector.add(new ParsingDetector(false));
            detector.add(JChardetFacade.getInstance());
            detector.add(ASCIIDetector.getInstance());
            detector.add(UnicodeDetector.getInstance());
            Charset charset = detector.detectCodepage(f.toURI().toURL());

            String sdcharset;
            if ("Big5".equals(charset.name())) {
                sdcharset = "GB2312";
            } else {
                sdcharset = charset.name();
            }

            FileInputStream in = new FileInputStream(f);
            if (in == null) {
                f.delete();
                return null;
            }

            InputStreamReader isr = new InputStreamReader(in, sdcharset);
            BufferedReader br = new BufferedReader(isr);
            String s = "";
            while ((s = br.readLine()) != null) {
                // skip tag lines such as [ti:...] or [ar:...]
                if ((!"".equals(s)) && ((s.length() > 2) && (Pattern.matches("[A-Za-z]",
                        s.substring(1, 2))))) {
                    continue;
                }
                // Captures the text inside each [...] pair; "[00:12.00][01:30.00]Hello" gives two
                // matches and so two entries, at 12000 ms and 90000 ms, both with the text
                // "Hello".
                Pattern pl = Pattern.compile("\\[([^\\]]+)\\]");
                Matcher ml = pl.matcher(s);
                while (ml.find()) {
                    ml.group();
                    ml.start();
                    ml.end();
                    for (int j = 0; j <= ml.groupCount(); j++) {
                        String getRightGroup = ml.group(j);
                        if (j == 1) {
                            try {
                                currentTime = strToLong(getRightGroup);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // Splitting on the tags leaves the lyric as the last element, "Hi" for
                    // "[00:12.00]Hi"; a line made only of tags splits into an empty array, so
                    // currentContent keeps the previous line's text.
                    String[] content = pl.split(s);
                    for (int i = 0; i < content.length; i++) {
                        if (i == content.length - 1) {
                            currentContent = content[i];
                        }
                    }
                    LrcContent mLrcContent = new LrcContent();
                    mLrcContent.setContent(currentContent);
                    mLrcContent.setTime(currentTime);
                    lrcList.add(mLrcContent);
                }
                // The whole list is re-sorted by ascending time after every line, so entries from
                // repeated tags fall into order with the rest.
                Collections.sort(lrcList, new Comparator<LrcContent>() {

                    @Override
                    public int compare(LrcContent lhs, LrcContent rhs) {

                        return lhs.getTime() > rhs.getTime() ? 1 : -1;
                    }
                });
            }
            br.close();
            isr.close();
            in.close();
        } catch (Exception e) {
            f.delete();
        }

        return stringBuilder.toString();
    }

    /**
     * Parses "mm:ss.xx", where the fraction counts hundredths: "01:02.50" gives 60000 + 2000 + 500
     * = 62500 ms. A missing ":" throws ArrayIndexOutOfBoundsException, which the caller ignores
     * like an unparsable number.
     */
    private long strToLong(String timeStr) throws Exception {

        String[] s = timeStr.split(":");
        int min = Integer.parseInt(s[0]);
        long l;
        String[] ss = s[1].split("\\.");

        if (ss.length == 2) {
            int sec = Integer.parseInt(ss[0]);
            int mill = Integer.parseInt(ss[1]);
            l = min * 60 * 1000 + sec * 1000 + mill * 10;
        } else {
            // Without a fraction, "03:05" gives 3 * 60000 + 5 * 1000 = 185000 ms.
            int sec = Integer.parseInt(ss[0]);
            l = min * 60 * 1000 + sec * 1000;
        }
        return l;
    }

    /**
     * Returns the parser's own list, not a copy, so a later readLRC(String) clears what a caller
     * still holds.
     */
    public List<LrcContent> getLrcContent() {

        return lrcList;
    }
}
