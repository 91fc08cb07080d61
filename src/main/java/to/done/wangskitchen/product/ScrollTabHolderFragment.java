package to.done.wangskitchen.product;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import to.done.lib.ui.ScrollTabHolder;

/**
 * Base class for pages that report their scroll to a shared holder; onScroll here does nothing
 * unless a subclass overrides it.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements
                ScrollTabHolder {

        /**
         * Null until setTabHolder is called; subclasses check it before forwarding scroll events.
         */
        protected ScrollTabHolder tabHolder;

        public ScrollTabHolderFragment() {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount,
                        int pagerPosition) {}

        public void setTabHolder(ScrollTabHolder mScrollTabHolder) {
                this.tabHolder = mScrollTabHolder;
        }

}
