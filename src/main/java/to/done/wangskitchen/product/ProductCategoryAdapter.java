/*
 * Supplies category rows, each a network-loaded image with a name, to an Android list or grid from
 * the given list of categories. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, so each call only sets or hides the image and sets the name. The list is held by
 * reference and read by position.
 */
package to.done.wangskitchen.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.database.entities.products.Category;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.wangskitchen.R;

public class ProductCategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<Category> categories;
    private final long outletId;
    private LayoutInflater inflater;

    public ProductCategoryAdapter(Context context, List<Category> categories, long outletId) {
        this.context = context;
        this.categories = categories;
        this.outletId = outletId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are category ids rather than positions.
        return categories.get(position).getId();
    }

    public Category getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = getCategory(position);
        ViewHolder holder;
        if (convertView == null) {
            // With no recycled row, the item layout is inflated without a parent and its holder is
            // cached in the tag for later reuse.
            convertView = inflater.inflate(R.layout.product_category_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader imageLoader;
        // Without a photo URL the image is hidden, as in a fresh row.
        if (category.getPhotoUrl() != null) {
            imageLoader = DoneVolley.getImageLoader();
            // NetworkImageView fetches the URL itself through the shared loader, and the image is
            // made visible again in case a recycled row had hidden it.
            holder.categoryImage.setImageUrl(category.getPhotoUrl(), imageLoader);
            holder.categoryImage.setVisibility(View.VISIBLE);
        } else {
            holder.categoryImage.setVisibility(View.GONE);
        }
        holder.categoryName.setText(category.getName());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.category_image) NetworkImageView categoryImage;
        @Bind(R.id.category_name) FontTextView categoryName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
