// Replacement for PictureSelector 2's PictureSelectionModel; only what the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The options of a pick. forResult starts the system picker (ACTION_GET_CONTENT); of the options
 * only maxSelectNum, compress and minimumCompressSize act, the rest (camera, crop, preview, ...)
 * have no counterpart there and are accepted as they are.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    int maxSelectNum = 9;
    private boolean compress;
    private int minimumCompressSize = 100;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type but video asks for images only, so ofAll gives no videos here, unlike the
        // library, which lists both.
        intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker can't cap the count; extra picks are dropped when the result is read
        // in obtainMultipleResult, whereas the library's own screen stops the user at
        // maxSelectNum.
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PictureSelector.lastRequest = this;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A file:// item keeps its path; other items are copied into the cache folder (the Uri string
     * stays the path if that fails). An image over minimumCompressSize KB gets a compressed JPEG
     * copy when compress was asked.
     */
    LocalMedia toMedia(Uri uri) {
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copy(uri);
        String compressPath = null;
        if (compress && file != null && mimeType == PictureMimeType.ofImage()
                && file.length() > minimumCompressSize * 1024L) {
            compressPath = compressCopy(file);
        }
        return new LocalMedia(file != null ? file.getPath() : uri.toString(), compressPath);
    }

    private File copy(Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = new File(PictureFileUtils.cacheDir(activity),
                "pick_" + System.nanoTime() + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private String compressCopy(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        File out = new File(PictureFileUtils.cacheDir(activity), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            // Re-encodes the full decoded bitmap as JPEG at quality 80 without scaling, unlike the
            // library, which compresses through Luban.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os) ? out.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }
}
