/*
 * Empties the internal and external cache folders by deleting their contents depth first.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;

import java.io.File;

public class CacheManager {

    /** Deletes everything in the app's cache folders, internal and external. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null folder, such as an unavailable external cache, or a plain file gives null here
        // and ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first because File.delete fails on a non-empty directory; the
            // two cache folders themselves remain.
            deleteContents(file);
            file.delete();
        }
    }
}
