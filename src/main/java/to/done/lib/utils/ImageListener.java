/*
 * Volley image callback that shows a loaded bitmap in an ImageView, optionally fading it in, and
 * shows a grey colour on error or when no bitmap is returned.
 */
package to.done.lib.utils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

import to.done.lib.R;

public class ImageListener implements ImageLoader.ImageListener {

    /**
     * Held weakly so that a pending request does not keep a discarded view alive; each callback
     * checks the reference before using it.
     */
    WeakReference<ImageView> imageViewRef;
    private final boolean animate;
    Context context;

    public ImageListener(ImageView imageView, Context c, boolean animate) {
        imageViewRef = new WeakReference<>(imageView);
        context = c;
        this.animate = animate;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (imageViewRef.get() != null) {
            imageViewRef.get().setImageResource(R.color.md_grey_500);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (imageViewRef.get() != null) {
            ImageView iv = imageViewRef.get();
            // Volley first calls back with a null bitmap when the image is not cached, so the grey
            // colour acts as a placeholder until the bitmap arrives.
            if (response.getBitmap() != null) {
                if (animate)
                    iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                iv.setImageBitmap(response.getBitmap());
            } else {
                iv.setImageResource(R.color.md_grey_500);
            }
        }
    }

}
