// Stand-in for Square's Picasso image loader (the Maven Central AAR needs androidx.exifinterface and
// a ContentProvider-supplied context, neither available here). Only get() and load(String).
package com.squareup.picasso;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {

    private static Picasso singleton;

    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "Picasso-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** Latest request per view, touched on the main thread only; an older result is dropped. */
    final Map<ImageView, RequestCreator> latest = new WeakHashMap<>();

    private Picasso() {
    }

    public static synchronized Picasso get() {
        if (singleton == null) {
            singleton = new Picasso();
        }
        return singleton;
    }

    /**
     * A null path makes no request but still sets the placeholder; an empty path is an error,
     * as in the library.
     */
    public RequestCreator load(String path) {
        if (path != null && path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return new RequestCreator(this, path);
    }
}
