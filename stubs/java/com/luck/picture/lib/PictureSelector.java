// Replacement for PictureSelector 2's PictureSelector; only what the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Picks images or videos through the system picker (see PictureSelectionModel). */
public class PictureSelector {
    // the last request started, whose options apply to the result read back
    static PictureSelectionModel lastRequest;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The picked items of the result intent (getClipData or getData), at most maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Reads the picked Uris and copies files on the calling thread; the library reads a ready
        // media list from the intent.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            if (lastRequest == null) {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                result.add(new LocalMedia(path, null));
            } else if (result.size() < lastRequest.maxSelectNum) {
                result.add(lastRequest.toMedia(uri));
            }
        }
        return result;
    }
}
