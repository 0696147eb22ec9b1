/*
 * Robolectric helpers for the media chooser tests. The two shadow classes have no methods and are
 * listed in a test's @Config, so the framework's own tab code runs in place of Robolectric's
 * TabHost and TabSpec shadows. imagesOnTheDevice registers a ContentProvider under
 * MediaStore.AUTHORITY and fills its path list. Every later query on the store returns that list,
 * so it must be called before the screen under test reads the store.
 */
package com.gallano.djmb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** What the media chooser (com.lordavex) needs under Robolectric: the real TabHost and a media store. */
public final class MediaChooserSupport {
    /** Robolectric's own TabHost shadow keeps tabs off the TabWidget; these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class PlainTabHost extends ShadowViewGroup {
    }

    /**
     * It has no methods, so every TabSpec call runs the framework's own code; it has no shadow
     * base class because a TabSpec is not a view.
     */
    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    /** The device's media store, listing its image files in the order given. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * The list is read at each query, not copied when the provider is created, so paths added
         * after creation still appear.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection, args and sort order are all ignored, so every query
            // gets the same rows. There is one DATA row per path in list order, and none when no
            // paths were given.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) {
                c.addRow(new Object[] {path});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The store cannot be written: insert gives null, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Installs the media store under its authority, listing the given image files. */
    public static void imagesOnTheDevice(String... paths) {
        // create(MediaStore.AUTHORITY) registers this instance with Robolectric's content resolver
        // before the paths are added; this works because query reads the list lazily. For example,
        // ("/x/b.jpg", "/x/a.jpg") puts b.jpg at row 0 and a.jpg at row 1.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY).get()
                .paths.addAll(Arrays.asList(paths));
    }

    private MediaChooserSupport() {
    }
}
