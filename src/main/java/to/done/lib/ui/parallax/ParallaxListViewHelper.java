/*
 * Scroll listener that translates, and optionally fades, one list view as the list scrolls.
 * Settings come from the ParallaxScroll attributes. On each onScroll it reads how far the first
 * visible child has moved above the list top, applies that offset divided by the factor, then
 * forwards the event to any outside listener. Linear mode moves only the view bound through
 * setHeaderView, while circular mode rebinds to whichever child is first on every scroll and
 * resets the one it leaves.
 */
package to.done.lib.ui.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import to.done.lib.R;

/** Manage parallax for ListViews implementation
 */
@SuppressWarnings({ "unused" })
public class ParallaxListViewHelper implements OnScrollListener {

	private float parallaxFactor = 1.9f;
	// -1 is the sentinel meaning fading is off; any other value turns on alpha in updateParallax.
	private float alphaFactor = -1f;
	private ParallaxedView parallaxedView;
	private OnScrollListener scrollListener = null;
	private ListView listView;
	private boolean circular;

	protected ParallaxListViewHelper(Context context, AttributeSet attrs, ListView listView) {
		initFromAttributes(context, attrs, listView);
	}

	private void updateParallax(int offset) {
		// Offset 190 with factor 1.9 translates the view by 100 pixels.
		parallaxedView.setOffset(offset / parallaxFactor);
		if (alphaFactor != -1) {
			// Alpha follows 100/(offset*alphaFactor): factor 1 at offset 200 gives 0.5, and
			// offsets under 100 give values above 1.
			float alpha = offset <= 0 ? 1 : (100 / (offset * alphaFactor));
			parallaxedView.setAlpha(alpha);
		}
		// Has visible effect only below API 11, where the offset and alpha were queued as
		// animations.
		parallaxedView.commitAnimations();
	}

	private void updateCircularParallax() {
		if (listView.getChildCount() > 0) {
			// Distance the top row has scrolled past the list top; a negative value means it sits
			// lower and nothing moves.
			int offset = -listView.getChildAt(0).getTop();
			if (offset >= 0) {
				bindFirstChild();
				updateParallax(offset);
			}
		}
	}

	private void updateLinearParallax() {
		// Linear mode does nothing until a header has been bound.
		if (parallaxedView != null && listView.getChildCount() > 0) {
			int offset = -listView.getChildAt(0).getTop();
			if (offset >= 0) {
				updateParallax(offset);
			}
		}
	}

	private void bindFirstChild() {
		if (parallaxedView == null || !parallaxedView.isWrapping(listView.getChildAt(0))) {
			if (parallaxedView != null) {
				// The row losing the effect is restored to zero offset and full alpha before the
				// wrapper moves to the new first child.
				resetParallax();
				parallaxedView.setView(listView.getChildAt(0));
			} else {
				parallaxedView = new ListViewParallaxedItem(listView.getChildAt(0));
			}
		}
	}

	private void resetParallax() {
		parallaxedView.setOffset(0);
		if (alphaFactor != -1) {
			parallaxedView.setAlpha(1);
		}
		parallaxedView.commitAnimations();
	}

	protected void updateParallaxPosition() {
		if (circular) {
			updateCircularParallax();
		} else {
			updateLinearParallax();
		}
	}

	protected void initFromAttributes(Context context, AttributeSet attrs, ListView listView) {
		this.listView = listView;
		// Defaults match the field initialisers: factor 1.9, fading off, linear mode.
		final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScroll);
		parallaxFactor = ta.getFloat(R.styleable.ParallaxScroll_parallax_factor, 1.9f);
		alphaFactor = ta.getFloat(R.styleable.ParallaxScroll_alpha_factor, -1f);
		circular = ta.getBoolean(R.styleable.ParallaxScroll_circular_parallax, false);
		ta.recycle();
	}

	protected void setHeaderView(View headerView) {
		bindView(headerView);
	}

	protected void setScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	protected void bindView(View view) {
		// Replaces any earlier wrapper without resetting the view it held.
		parallaxedView = new ListViewParallaxedItem(view);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateParallaxPosition();
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public class ListViewParallaxedItem extends ParallaxedView {

		public ListViewParallaxedItem(View view) {
			super(view);
		}

		@Override
		protected void applyOffset(View view, float offset) {
			queueAnimation(new TranslateAnimation(0, 0, offset, offset));
		}

	}

}
