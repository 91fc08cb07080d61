/*
 * Supplies one ProductFragment page per category to a FragmentStatePagerAdapter, with the category
 * name as the page title. Each page gets the category id, the outlet id and its position as
 * arguments, plus the current tab holder if one is set. Created pages are recorded by position, so
 * the caller can reach them through getFragments.
 */
package to.done.wangskitchen.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import java.util.List;

import to.done.lib.database.entities.products.Category;
import to.done.lib.ui.ScrollTabHolder;

public class ProductStatePagerAdapter extends FragmentStatePagerAdapter{

	private List<Category> categories;
	private Long outletId;

	private ScrollTabHolder tabHolder;

	/**
	 * Keyed by page position. getItem overwrites the entry each time it makes a page for that
	 * position, and nothing here removes entries.
	 */
	private SparseArrayCompat<ScrollTabHolder> fragments;

	public ProductStatePagerAdapter(FragmentManager fm,
                        List<Category> categories, Long outletId) {
		super(fm);
		this.categories = categories;
		this.outletId = outletId;
		fragments = new SparseArrayCompat<ScrollTabHolder>();
	}

    @Override
    public Fragment getItem(int position) {
            Category category = categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putLong("category_id", category.getId());
            bundle.putLong("outlet_id", outletId);
            bundle.putInt("position", position);
            ScrollTabHolderFragment fragment = new ProductFragment();
            fragment.setArguments(bundle);
            fragments.put(position, fragment);
            if (tabHolder != null) fragment.setTabHolder(tabHolder);
            return fragment;
    }

    /**
     * Applies only to pages created after the call. Pages already made keep their earlier holder.
     */
    public void setTabHolder(ScrollTabHolder tabHolder) {
            this.tabHolder = tabHolder;
    }

	@Override
    public int getCount() {
            return categories.size();
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getName();
	}

	public SparseArrayCompat<ScrollTabHolder> getFragments(){
		return fragments;
	}

}
