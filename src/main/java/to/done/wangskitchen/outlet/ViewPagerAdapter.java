/*
 * Supplies one page per image URL to a ViewPager: each page is inflated from pager_item, its
 * ImageView is filled asynchronously through Volley's shared ImageLoader, and the inflated view
 * itself is returned as the page key.
 */
package to.done.wangskitchen.outlet;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import to.done.lib.network.utils.DoneVolley;
import to.done.lib.utils.ImageListener;
import to.done.wangskitchen.R;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    List<String> images;
    LayoutInflater inflater;

    public ViewPagerAdapter(Context context, List<String> images_) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        images = images_;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast means pager_item's root must be a LinearLayout, or this and destroyItem throw
        // ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // Not attached while inflating because addView is called explicitly below; with
        // attachToRoot true, inflate would return the container instead of the page.
        View itemView = inflater.inflate(R.layout.pager_item, container, false);

        ImageLoader mImageLoader = DoneVolley.getImageLoader();

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        mImageLoader.get(images.get(position),
                new ImageListener(imageView, context, true));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((LinearLayout) object));
    }

}
