/*
 * Stamps a fixed text watermark near the lower-right corner and writes the result as a new JPEG in
 * the application directory. addWater first decodes the file as an image. When that fails,
 * videoFrame supplies a frame, and it falls back to a plain grey bitmap, so there is always a
 * bitmap to draw on. Errors while writing the file come out as IllegalStateException.
 */
package com.ralbevan.parttimetalent.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a watermarked JPEG from an image, or from a video's first frame (the video's cover).
 */
public class WaterMarkUtil {

    public static File addWater(File file, Activity activity) {
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        if (source == null) {
            source = videoFrame(file);
        }
        // A Canvas needs a mutable bitmap, and decoded ones may not be mutable, so the source is
        // copied as mutable ARGB_8888.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        // Text size follows the width: a 1200-pixel-wide image gets 100-pixel text.
        paint.setTextSize(bitmap.getWidth() / 12f);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String mark = "约神";
        // The text ends half a text size in from the right edge, and its baseline is half a text
        // size above the bottom. For 100-pixel text on a 1200x900 image, x = 1200 - textWidth - 50
        // and y = 850.
        canvas.drawText(mark, bitmap.getWidth() - paint.measureText(mark) - paint.getTextSize() / 2,
                bitmap.getHeight() - paint.getTextSize() / 2, paint);
        // The millisecond timestamp gives each call its own file name unless two calls fall in the
        // same millisecond.
        File out = new File(SDCardUtils.getApplicationPath(activity) + "WATER_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The video's first frame; a grey frame when it has none. */
    private static Bitmap videoFrame(File file) {
        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            frame = retriever.getFrameAtTime();
            retriever.release();
        } catch (Exception e) {
            LogUtils.w("no frame in " + file, e);
        }
        if (frame == null) {
            // When no frame could be read, a 480x270 grey bitmap is returned so that the watermark
            // is still drawn.
            frame = Bitmap.createBitmap(480, 270, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        return frame;
    }
}
