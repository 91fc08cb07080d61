/*
 * Holds one view weakly and moves or fades it for the parallax effect. On API 11 and later
 * setOffset and setAlpha write the translation and alpha properties directly. Below that,
 * subclasses turn them into zero-length animations that queue until commitAnimations plays them
 * together as one set. Every operation is skipped once the view has been collected.
 */
package to.done.lib.ui.parallax;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Generic Parallax view implementation. 
 */
public abstract class ParallaxedView {

	/**
	 * Fixed once per process from the platform level.
	 */
	public static boolean translationSupported = Build.VERSION.SDK_INT >= 11;
	protected int currentPosition = 0;
	protected WeakReference<View> viewRef;
	protected List<Animation> pendingAnimations = new ArrayList<Animation>();

	public ParallaxedView(View view) {
		this.viewRef = new WeakReference<View>(view);
	}

	protected synchronized void commitAnimations() {
		View view = viewRef.get();
		if (view != null) {
			AnimationSet set = new AnimationSet(true);
			for (Animation itemAnimation : pendingAnimations) {
				if (itemAnimation != null) {
					set.addAnimation(itemAnimation);
				}

			}
			// Duration 0 with fill-after makes the set jump to its end state and hold it, standing
			// in for property writes.
			set.setDuration(0);
			set.setFillAfter(true);
			view.setAnimation(set);
			set.start();
			// The queue is cleared only when the view still exists; if it has been collected,
			// queued animations remain.
			pendingAnimations.clear();

		}
	}

	@SuppressLint("NewApi")
	public void setOffset(float offset) {
		View view = viewRef.get();
		if (view != null) {
			if (translationSupported) {
				view.setTranslationY(offset);
			} else {
				applyOffset(view, offset);
			}
		}
	}

	protected abstract void applyOffset(View view, float offset);

	protected synchronized void queueAnimation(Animation animation) {
		pendingAnimations.add(animation);
	}

	public boolean isWrapping(View view) {
		// Compares the live referent by equals, and returns false when either side is null.
		return (view != null && viewRef != null && viewRef.get() != null && viewRef.get().equals(view));
	}

	public void setAlpha(float alpha) {
		View view = viewRef.get();
		if (view != null) {
			if (translationSupported) {
				view.setAlpha(alpha);
			} else {
				applyAlpha(view, alpha);
			}
		}
	}

	public void setView(View view) {
		// Pending animations are kept, so queued ones land on the new view at the next commit.
		this.viewRef = new WeakReference<View>(view);
	}

	protected void applyAlpha(View view, float alpha) {
		queueAnimation(new AlphaAnimation(alpha, alpha));
	}

}
