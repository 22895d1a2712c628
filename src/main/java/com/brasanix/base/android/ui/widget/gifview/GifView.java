/*
 * Plays an animated gif that is handed over as a stream. setGifImage reads the whole stream into
 * memory and decodes it with Movie, either on a new thread or on the caller's thread. A good
 * result is stored in the volatile movie field, and a redraw is posted. Each onDraw picks the
 * frame for the time since the first draw, scales it to fit the view and centres it, then
 * schedules the next draw, so the gif keeps playing until free clears the movie.
 */
package com.brasanix.base.android.ui.widget.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated gif, scaled to fit the view.
 */
public class GifView extends ImageView {

    private volatile Movie movie;
    private long movieStart;
    private GifImageType gifImageType = GifImageType.SYNC_DECODER;
    private GifViewListener gifViewListener;
    private final GestureDetector gestureDetector;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie frames are drawn through a software layer; Movie.draw is not supported on
        // hardware-accelerated canvases.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the gesture coming to the detector, so it can
                // confirm single taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only once the double-tap timeout has passed without a second tap.
                if (gifViewListener != null) {
                    gifViewListener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    /** SYNC_DECODER decodes on a thread of its own; WAIT_FINISH decodes in setGifImage. */
    public void setGifImageType(GifImageType gifImageType) {
        this.gifImageType = gifImageType;
    }

    public void setGifViewListener(GifViewListener gifViewListener) {
        this.gifViewListener = gifViewListener;
    }

    /**
     * Reads and decodes the gif, closing the stream; the listener's done(isFail) follows, from the
     * decoding thread.
     */
    public void setGifImage(final InputStream in) {
        // With SYNC_DECODER, the default, the caller returns at once. Otherwise the caller blocks
        // until the stream is read and decoded.
        if (gifImageType == GifImageType.SYNC_DECODER) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    decode(in);
                }
            }, "GifView decoder").start();
        } else {
            decode(in);
        }
    }

    private void decode(InputStream in) {
        Movie decoded = null;
        try {
            // decodeByteArray needs every byte, so the whole gif is buffered in memory first.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            decoded = Movie.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in every case, even after a read error; errors while
                // closing are ignored.
                in.close();
            } catch (IOException e) {
            }
        }
        // A null movie or one with no size counts as a failure, and any movie already shown stays.
        boolean isFail = decoded == null || decoded.width() <= 0 || decoded.height() <= 0;
        if (!isFail) {
            // movieStart of 0 makes the next onDraw start the new gif at its first frame.
            // postInvalidate may be called from the decoder thread.
            movie = decoded;
            movieStart = 0;
            postInvalidate();
        }
        if (gifViewListener != null) {
            // done is called on failure too, with isFail true.
            gifViewListener.done(isFail);
        }
    }

    /** Stops the animation and drops the decoded frames. */
    public void free() {
        // With no movie, onDraw falls back to plain ImageView drawing.
        movie = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. ImageView handling runs only when the detector does
        // not report the event as handled.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A local copy, because the decoder thread may replace the field during the draw.
        Movie current = movie;
        if (current == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The first draw after a decode sets the time origin.
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie with no duration uses 1000 ms, so the modulo never divides by zero. For example,
        // 2500 ms elapsed with a 1000 ms gif shows frame time 500.
        int duration = current.duration() > 0 ? current.duration() : 1000;
        current.setTime((int) ((now - movieStart) % duration));
        // Fits both sides and may scale up. A 300x100 gif in a 600x400 view gets min(2, 4) = 2 and
        // is drawn at 600x200, shifted down by (400 - 200) / 2 = 100.
        float scale = Math.min((float) getWidth() / current.width(), (float) getHeight() / current.height());
        canvas.save();
        canvas.translate((getWidth() - current.width() * scale) / 2f, (getHeight() - current.height() * scale) / 2f);
        canvas.scale(scale, scale);
        current.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for another frame on the next display refresh, so the animation keeps running as
        // long as a movie is set.
        postInvalidateOnAnimation();
    }

    public enum GifImageType {
        WAIT_FINISH, SYNC_DECODER
    }

    public interface GifViewListener {
        void onSingleTap(MotionEvent e);

        void done(boolean isFail);
    }
}
