// Stand-in for Square's Picasso RequestCreator (see Picasso.java): placeholder, error and
// into(ImageView). The image is fetched with HttpURLConnection and decoded with BitmapFactory on a
// background thread; the result is set on the main thread unless a later request took the view.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike Picasso, nothing is cached: every into call fetches again, and only the view's latest
 * request sets the result.
 */
public class RequestCreator {

    private final Picasso picasso;
    private final String path;
    private int placeholderResId;
    private int errorResId;

    RequestCreator(Picasso picasso, String path) {
        this.picasso = picasso;
        this.path = path;
    }

    public RequestCreator placeholder(int placeholderResId) {
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        if (errorResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        this.errorResId = errorResId;
        return this;
    }

    /**
     * Unlike Picasso, no main-thread check is made here.
     */
    public void into(final ImageView target) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        picasso.latest.put(target, this);
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        } else {
            target.setImageDrawable(null);
        }
        if (path == null) {
            picasso.latest.remove(target);
            return;
        }
        picasso.executor.execute(() -> {
            final Bitmap bitmap = fetch(path);
            new Handler(Looper.getMainLooper()).post(() -> deliver(target, bitmap));
        });
    }

    private void deliver(ImageView target, Bitmap bitmap) {
        if (picasso.latest.get(target) != this) {
            return; // a later request on this view wins
        }
        picasso.latest.remove(target);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        } else if (errorResId != 0) {
            target.setImageResource(errorResId);
        }
    }

    private static Bitmap fetch(String path) {
        HttpURLConnection connection = null;
        try {
            // Non-HTTP paths fail this cast and end as a failed load, whereas Picasso also loads
            // file, content and resource URIs.
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(20_000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
