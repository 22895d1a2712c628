/*
 * Builds, once per process, the table of forum face codes and their drawable ids, and turns face
 * codes inside text into pictures. The constructor walks FACE_NUMBERS and keeps only numbers with
 * a drawable. It puts each into one flat map for lookup and into pages for the picker.
 * convertToFace finds codes with a regex, looks each up in the shared instance and covers it with
 * an ImageSpan.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The faces (emoticons) of the forum. In text a face is written as its code "[faceN]" and shown as
 * the drawable mc_forum_faceN. The picker gets them in pages of FACES_PER_PAGE.
 */
public class MCFaceUtil {

    public static final int FACES_PER_PAGE = 10;

    /**
     * Order here is the picker order; a number without a drawable is skipped, not shown as an
     * empty slot.
     */
    private static final int[] FACE_NUMBERS = { 6, 7, 17, 25, 100, 120, 121, 198, 201, 218, 219, 233,
            234, 238, 239, 242, 247, 252, 253, 254, 255, 258, 259, 261, 268, 277, 279, 280 };

    private static final Pattern FACE_CODE = Pattern.compile("\\[face\\d+\\]");

    private static MCFaceUtil faceUtil;

    private LinkedHashMap<String, Integer> faceMap = new LinkedHashMap<String, Integer>();
    /**
     * Each page keeps insertion order and holds at most FACES_PER_PAGE entries; only the last page
     * can be shorter.
     */
    private List<LinkedHashMap> faceList = new ArrayList<LinkedHashMap>();

    /**
     * Example: if all 28 numbers have drawables, the pages hold 10, 10 and 8 faces.
     */
    private MCFaceUtil(Context context) {
        MCResource resource = MCResource.getInstance(context);
        LinkedHashMap<String, Integer> page = null;
        for (int n : FACE_NUMBERS) {
            int id = resource.getDrawableId("mc_forum_face" + n);
            if (id == 0) {
                continue;
            }
            String code = getFaceCode(n);
            faceMap.put(code, id);
            // A new page starts on the first kept face and whenever the current page is full.
            if (page == null || page.size() >= FACES_PER_PAGE) {
                page = new LinkedHashMap<String, Integer>();
                faceList.add(page);
            }
            page.put(code, id);
        }
    }

    /**
     * The context given on the first call builds the table; later contexts are ignored.
     */
    public static synchronized MCFaceUtil getFaceConstant(Context context) {
        if (faceUtil == null) {
            faceUtil = new MCFaceUtil(context);
        }
        return faceUtil;
    }

    public static String getFaceCode(int faceNumber) {
        return "[face" + faceNumber + "]";
    }

    /** pages of face code -> drawable id, in picker order */
    public List<LinkedHashMap> getFaceList() {
        return faceList;
    }

    /** drawable id of a face code, 0 for an unknown one */
    public int getFaceId(String code) {
        Integer id = faceMap.get(code);
        return id == null ? 0 : id.intValue();
    }

    /**
     * Shows the text with each known face code drawn as its picture, sized to the text.
     */
    public static void setStrToFace(TextView textView, String text, Context context) {
        if (textView == null) {
            return;
        }
        // Faces are 1.4 times the text size, e.g. 20 px text gives 28 px square faces.
        textView.setText(convertToFace(text, context, (int) (textView.getTextSize() * 1.4f)));
    }

    public static SpannableString convertToFace(String text, Context context, int size) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        MCFaceUtil faces = getFaceConstant(context);
        // Only the exact form "[face" + digits + "]" matches; spaces or other letters leave the
        // text as it is.
        Matcher m = FACE_CODE.matcher(text);
        while (m.find()) {
            int id = faces.getFaceId(m.group());
            // A code of the right form but with no drawable stays as plain text.
            if (id == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            if (drawable == null) {
                continue;
            }
            // A size of zero or less falls back to the drawable's own width; the bounds are always
            // square.
            int s = size > 0 ? size : drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, s, s);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
