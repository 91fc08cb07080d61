package to.done.lib.ui;

import android.widget.AbsListView;

/**
 * Contract between a pager with a shared parallax header and its pages: pages report their scroll,
 * and the pager asks a newly shown page to scroll to match the header.
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    /**
     * pagePosition names the page that reports; the other arguments are those of
     * AbsListView.OnScrollListener.onScroll.
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                  int pagePosition);
}
