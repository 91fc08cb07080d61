/*
 * Plain list with the same parallax scroll handling as the expandable variant, but without a
 * header method, so only circular mode, which binds the first visible row, moves anything.
 */
package to.done.lib.ui.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** {@link ListView} with a Parallax Header
 */
@SuppressWarnings({ "unused" })
public class ParallaxListView extends ListView {

	private ParallaxListViewHelper helper;

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		this.helper = new ParallaxListViewHelper(context, attrs, this);
		// Goes through super because the override below would only store the helper as a
		// forwarding target.
		super.setOnScrollListener(helper);
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		helper.setScrollListener(onScrollListener);
	}

}
