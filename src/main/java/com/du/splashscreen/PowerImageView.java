/*
 * Loads one asset into an ImageView and draws it. A still image goes through normal ImageView
 * drawing, while a GIF is decoded into a Movie that onDraw plays itself in a loop. setScale
 * affects only that Movie.
 */
package com.du.splashscreen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

import com.duapps.ad.base.LogHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image from the app's assets: a PNG as a bitmap, a GIF as an animated Movie stretched
 * by setScale.
 */
public class PowerImageView extends ImageView {

    private Movie movie;
    private long movieStart;
    private float movieScaleX = 1f;
    private float movieScaleY = 1f;

    public PowerImageView(Context context) {
        super(context);
    }

    public void setPath(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            // The test is case-sensitive, so a name ending in .GIF is decoded as a bitmap.
            if (path.endsWith(".gif")) {
                movie = Movie.decodeStream(in);
                // Movie draws only on a software canvas.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            } else {
                setImageBitmap(BitmapFactory.decodeStream(in));
            }
        } catch (IOException e) {
            LogHelper.d("PowerImageView", "cannot open " + path + ": " + e);
        }
    }

    public void setScale(float scaleX, float scaleY) {
        movieScaleX = scaleX;
        movieScaleY = scaleY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Zero marks a Movie not yet drawn, so timing starts from the first draw rather than from
        // loading.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps by modulo to loop: with a 1000 ms GIF, 2500 ms after the first draw
        // shows the frame at 500 ms. A duration of 0 stays on frame 0 and avoids dividing by zero.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        canvas.scale(movieScaleX, movieScaleY);
        movie.draw(canvas, 0, 0);
        // Keeps the animation running.
        invalidate();
    }
}
