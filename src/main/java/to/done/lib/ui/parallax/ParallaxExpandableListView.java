/*
 * Expandable list that hands its scroll events to a ParallaxListViewHelper, which moves a header
 * or the top row by a fraction of the scroll distance. A header takes part only when it is added
 * through addParallaxHeader rather than addHeaderView.
 */
package to.done.lib.ui.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/** {@link ExpandableListView} with a Parallax Header
 */
@SuppressWarnings({ "unused" })
public class ParallaxExpandableListView extends ExpandableListView {

	private ParallaxListViewHelper helper;

	public ParallaxExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs after super so the list exists before the helper reads attributes and
		// registers itself.
		init(context, attrs);
	}

	public ParallaxExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		helper = new ParallaxListViewHelper(context, attrs, this);
		// Registers through super so the helper is the real listener; calling the override here
		// would only store the helper as its own forwarding target.
		super.setOnScrollListener(helper);
	}

	public void addParallaxHeader(View header) {
		super.addHeaderView(header);
		helper.setHeaderView(header);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Outside listeners are held by the helper, which forwards each event to them, onScroll
		// after the parallax update.
		helper.setScrollListener(onScrollListener);
	}

}
