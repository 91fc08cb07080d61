package to.done.lib.network.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one request queue and image loader. init must run before RequestService is
 * first used, because RequestService copies the queue into a static field.
 */
public class DoneVolley {

    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void init(Context context) {
        // Later calls return at once and keep the first queue and cache.
        if (requestQueue != null) {
            return;
        }
        // The application context, so the queue does not hold on to the activity that first calls
        // init.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // An eighth of the memory, in kilobytes, holds the decoded images.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts kilobytes, the same unit as the capacity; e.g. a 64 MB heap gives 8192
                // KB, room for about eight 1 MB bitmaps.
                return bitmap.getByteCount() / 1024;
            }
        };
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("DoneVolley.init not called");
        }
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        // Called only so that it throws when init has not run; the loader is set in the same call
        // as the queue.
        getRequestQueue();
        return imageLoader;
    }
}
