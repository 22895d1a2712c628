/*
 * Custom TextView that paints lyric lines centered around the view's vertical middle, drawing the
 * entry at index with lightPaint and its neighbours with normalPaint, spaced textHigh apart.
 * Callers supply the entries, the current index, the row mode and both paints. onDraw reads these
 * together with the size that onSizeChanged stores. A null entry list shows a loading string
 * instead, and drawing errors are swallowed, so a bad index leaves the lyrics undrawn.
 */
package com.pelmevex.music.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.base.forum.android.util.MCResource;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends TextView {

    private float width; // 歌词视图宽度
    private float high; // 视图高度

    private Paint lightPaint; // 画笔
    private Paint normalPaint; // 画笔
    /**
     * Vertical step between lines in pixels; 40 until setNormalPaint replaces it.
     */
    private float textHigh = 40;

    private Context context;

    private MCResource mcResource;

    private int index = 0;

    /**
     * Only 0 (every line) and 3 (current line with one neighbour above and below) draw lyrics; any
     * other value leaves just the TextView's own drawing.
     */
    private int rows = 0; // 显示行数

    public void setRows(int rows) {

        this.rows = rows;
    }

    private List<LrcContent> mSentenceEntities = new ArrayList<LrcContent>(); // 存放歌词

    /**
     * The list is kept by reference, not copied; passing null makes onDraw show the loading text.
     */
    public void setSentenceEntities(List<LrcContent> mSentenceEntities) {

        this.mSentenceEntities = mSentenceEntities;
    }

    public LrcView(Context context) {

        super(context);
        init(context);
    }

    public LrcView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both paints start as default Paint objects; the two setters below give them colour, size,
     * alignment and shadow.
     */
    private void init(Context context) {

        mcResource = MCResource.getInstance(context);
        this.context = context;
        setFocusable(true);
        lightPaint = new Paint();
        normalPaint = new Paint();
    }

    /**
     * color is a colour resource id and size is in sp, converted to pixels; centered alignment
     * makes x = width / 2 the middle of each line.
     */
    public void setLightPaint(int color, int size) {

        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setTextAlign(Align.CENTER);
        lightPaint.setColor(this.getResources().getColor(color));
        lightPaint.setTextSize(MCPhoneUtil.getRawSize(context,TypedValue.COMPLEX_UNIT_SP,size));
        lightPaint.setTypeface(Typeface.SERIF);
        lightPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
    }

    public void setNormalPaint(int color, int size) {

        // The line step is the text size plus 5dp, both converted to pixels, which is the gap
        // onDraw adds between consecutive lines.
        textHigh = MCPhoneUtil.getRawSize(context,TypedValue.COMPLEX_UNIT_SP,size) + MCPhoneUtil.getRawSize(context,TypedValue.COMPLEX_UNIT_DIP,5.0f);
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setTextAlign(Align.CENTER);
        normalPaint.setColor(this.getResources().getColor(color));
        normalPaint.setTextSize(MCPhoneUtil.getRawSize(context,TypedValue.COMPLEX_UNIT_SP,size));
        normalPaint.setTypeface(Typeface.DEFAULT);
        normalPaint.setShadowLayer(1f, 1f, 1f, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        float tempY;
        if (canvas == null) {
            return;
        }

        if (rows == 3) {
            try {
                if (mSentenceEntities == null) {
                    canvas.drawText(context.getString(mcResource.getStringId("mc_forum_music_loading")),
                            width / 2,
                            high / 2, lightPaint);

                } else {
                    // A single entry is drawn whatever the index is.
                    if (mSentenceEntities.size() == 1) {
                        canvas.drawText(mSentenceEntities.get(0).getContent(), width / 2,
                                high / 2,
                                lightPaint);

                    } else {
                        // An empty list or an index outside it makes get throw, and the catch
                        // below ends drawing for this frame with nothing shown.
                        canvas.drawText(mSentenceEntities.get(index).getContent(), width / 2,
                                high / 2,
                                lightPaint);
                        // With high 600 and textHigh 40, the previous line's baseline lands at 260
                        // and the next at 340.
                        tempY = high / 2;

                        if (index - 1 >= 0) {
                            tempY -= textHigh;
                            canvas.drawText(mSentenceEntities.get(index - 1).getContent(), width / 2, tempY, normalPaint);
                        }

                        tempY = high / 2;

                        if (index + 1 < mSentenceEntities.size()) {
                            tempY += textHigh;
                            canvas.drawText(mSentenceEntities.get(index + 1).getContent(), width / 2, tempY, normalPaint);
                        }

                    }

                }

            } catch (Exception ignored) {
            }
        }

        if (rows == 0) {
            // 画当前行
            try {
                if (mSentenceEntities == null) {
                    canvas.drawText(context.getString(mcResource.getStringId("mc_forum_music_loading")), width / 2,
                            high / 2, lightPaint);
                } else {
                    if (mSentenceEntities.size() == 1) {
                        canvas.drawText(mSentenceEntities.get(0).getContent(), width / 2,
                                high / 2,
                                lightPaint);
                    } else {
                        canvas.drawText(mSentenceEntities.get(index).getContent(), width / 2,
                                high / 2,
                                lightPaint);
                        // 画当前行上面的
                        tempY = high / 2;

                        // Lines are stacked outward from the middle with no limit, so in a long
                        // list most land outside the view's bounds.
                        for (int i = index - 1; i >= 0; i--) {
                            // 每行文字的距离
                            tempY -= textHigh;
                            canvas.drawText(mSentenceEntities.get(i).getContent(), width / 2, tempY,
                                    normalPaint);
                        }
                        // 画当前行下面的
                        tempY = high / 2;
                        for (int i = index + 1; i < mSentenceEntities.size(); i++) {
                            // 每行文字的距离
                            tempY += textHigh;
                            canvas.drawText(mSentenceEntities.get(i).getContent(), width / 2, tempY,
                                    normalPaint);
                        }

                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // width and high stay 0 until the first layout, so anything drawn before then is placed at
        // the top-left corner.
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        high = h;
    }

    /**
     * 设置歌词当前改变索引
     */
    public void setIndex(int index) {

        // No redraw is requested here; the new index appears on the next draw, so callers must
        // invalidate the view themselves.
        this.index = index;
    }
}
