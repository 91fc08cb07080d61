/*
 * Shows an outlet's menu as a pager of category tabs under a shared header image that collapses as
 * the lists scroll, with a filter panel and the cart's sliding bottom bar. onAttach reads the
 * arguments and the outlet, onCreateView binds views and works out the scroll limits, and each
 * onResume rebuilds the tabs from the local database through fetchMenuData and wires the filters.
 * Page lists report scrolling through onScroll, which moves the header, and onPageSelected lines
 * up the newly shown list and swaps the header picture. Filter choices leave as local broadcasts,
 * an incoming "filters" broadcast opens or closes the panel, and the refresh link asks the network
 * for the menu and rebuilds the tabs when it succeeds.
 */
package to.done.wangskitchen.product;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.ui.FontTextView;
import com.astuetz.PagerSlidingTabStrip;
import to.done.lib.ui.ScrollTabHolder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.PersonalDetailsActivity;
import to.done.wangskitchen.activities.ProductActivity;
import to.done.wangskitchen.cart.CartFragment;

public class ProductPagerFragment extends CartFragment implements ViewPager.OnPageChangeListener,
        ScrollTabHolder {
    static final String TAG = ProductPagerFragment.class.getSimpleName();
    /**
     * Read from resources in onAttach; it is static, so every instance shares the last value read.
     */
    private static int fetchingThreshold;
    /**
     * Static and overwritten in onAttach; onCreateView and onScroll read it to decide whether the
     * header animation runs.
     */
    private static boolean showKenBurnsEffect = true;
    private static String fontPath = "";
    private String subareaName, outletName;
    /**
     * Categories shown as tabs. fetchMenuData replaces this with the filtered list, so the indexes
     * here match pager positions, and loadCategoryHeader and onPageSelected rely on that.
     */
    private List<Category> categories;
    /**
     * Full header height in pixels; getScrollY adds it once the list's first row has scrolled
     * away.
     */
    private int headerHeight;
    private Long outletId;
    private int minHeaderHeight;
    /**
     * Lowest header translation allowed, set in onCreateView as negative minHeaderHeight plus the
     * action bar height. With 300 and 56 it is -244, leaving 56 pixels of header showing.
     */
    private int maxScroll;
    private TypedValue typedValue = new TypedValue();
    /**
     * Cache for getActionBarSize; 0 means it has not been worked out yet.
     */
    private int actionBarSizePx;
    private long categoryId;
    /**
     * When true, taken from the "get_child_category" argument, the tabs are the children of
     * categoryId instead of the top-level categories.
     */
    private boolean childCategoriesOnly = false;
    private ProductStatePagerAdapter pagerAdapter;
    private Typeface boldTypeface;
    private List<ProductAttribute> productAttributes;
    @Bind(R.id.header)
    View mHeader;
    @Bind(R.id.productsPagerTabStrip)
    PagerSlidingTabStrip productsPagerTabStrip;
    @Bind(R.id.vp_products)
    ViewPager vpProducts;
    @Bind(R.id.tv_refresh)
    FontTextView tvRefresh;
    @Bind(R.id.header_picture)
    KenBurnsView categoryHeaderImage;
    @Bind(R.id.rel_filter)
    RelativeLayout relFilter;
    @Bind(R.id.rg_type_filter)
    RadioGroup rgTypeFilter;
    @Bind(R.id.rg_price_filter)
    RadioGroup rgPriceFilter;
    @Bind(R.id.tv_clear_all)
    FontTextView tvClearAll;
    @Bind(R.id.rel_products)
    RelativeLayout relProducts;
    @Bind(R.id.bottom_bar)
    RelativeLayout bottomBar;
    @Bind(R.id.img_proceed)
    ImageView imgProceed;
    /**
     * Built once in onResume and swapped onto the bottom bar by the panel listener.
     */
    ColorDrawable bottomBarExpandedColor, bottomBarColor;

    /**
     * Attaches listeners to both radio groups and the clear link, then registers filterReceiver.
     * onResume calls it after fetchMenuData, so the type buttons already exist when their listener
     * is attached.
     */
    private void setUpFilters() {
        rgTypeFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Toolbox.logDebug(TAG, "checked id " + i);
                // The checked view id goes out as attribute_id; loadProductAttributes gives each
                // button the matching attribute's id through Toolbox.createRadioButton.
                Intent intent = new Intent();
                intent.setAction("filter_products_type");
                intent.putExtra("attribute_id", i);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                // After the type broadcast, a second "filter_applied" broadcast tells listeners
                // which badge to show: id 115 sends filters_type 2, ids 1, 122 and 124 send 1.
                if (i == 115) {
                    intent = new Intent();
                    intent.setAction("filter_applied");
                    intent.putExtra("filters_type", 2);
                } else if (i == 1 || i == 122 || i == 124) {
                    intent = new Intent();
                    intent.setAction("filter_applied");
                    intent.putExtra("filters_type", 1);
                } else {
                    // Any other id (-1 after clearCheck) sets no badge.
                    return;
                }
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });

        rgPriceFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Toolbox.logDebug(TAG, "checked id price " + i);
                Intent intent = new Intent();
                intent.setAction("filter_products_price");
                // Each price button sends its range as doubles parsed from string resources; the
                // third option sends only a minimum. Any other id, such as -1 after clearCheck,
                // sends the intent with no range extras.
                switch (i) {
                    case R.id.radio_price_one:
                        //set min and max
                        intent.putExtra("price_range_min", Double.parseDouble(getResources().getString(R.string.price_one_min)));
                        intent.putExtra("price_range_max", Double.parseDouble(getResources().getString(R.string.price_one_max)));
                        break;
                    case R.id.radio_price_two:
                        intent.putExtra("price_range_min", Double.parseDouble(getResources().getString(R.string.price_two_min)));
                        intent.putExtra("price_range_max", Double.parseDouble(getResources().getString(R.string.price_two_max)));
                        break;
                    case R.id.radio_price_three:
                        intent.putExtra("price_range_min", Double.parseDouble(getResources().getString(R.string.price_three_min)));
                        break;
                }
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                // Every price change is followed by "filter_applied" with filters_type 3.
                Intent appliedIntent = new Intent();
                appliedIntent.setAction("filter_applied");
                appliedIntent.putExtra("filters_type", 3);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(appliedIntent);
            }
        });

        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearCheck fires each group's listener with -1 when a button was checked, so
                // type and price broadcasts go out before the clear broadcast and the filters_type
                // 5 broadcast below.
                rgTypeFilter.clearCheck();
                rgPriceFilter.clearCheck();
                Intent intent = new Intent();
                intent.setAction("filter_products_clear");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                Intent appliedIntent = new Intent();
                appliedIntent.setAction("filter_applied");
                appliedIntent.putExtra("filters_type", 5);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(appliedIntent);
            }
        });
        // The receiver is registered here and unregistered in both onPause() and onDestroy(), so each
        // registration is paired with a removal.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, new IntentFilter("filters"));
    }

    /**
     * Builds the tab list from the database and attaches a new adapter to the pager and tab strip.
     * It assumes dbManager already holds this outlet's menu; fetchOutletMenu calls it again after
     * a download.
     */
    final void fetchMenuData() {
        if (relProducts.getVisibility() == View.GONE) relProducts.setVisibility(View.VISIBLE);
        loadProductAttributes();
        List<Category> parentCategories = new ArrayList<>();
        // In child mode the tabs are the children of categoryId. Otherwise a category is kept only
        // if it has no parent (null or 0) and its display value is the string "0".
        if (childCategoriesOnly) {
            parentCategories = dbManager.getChildCategory(categoryId);
            categories = parentCategories;
        } else {
            categories = dbManager.getCategories();
            //filter out parent categories only
            for (Category category : categories) {
                if ((category.getParentCategoryId() == null ||
                        category.getParentCategoryId() == 0) &&
                        category.getDisplay().equals("0"))
                    parentCategories.add(category);
            }
        }
        Toolbox.logDebug(TAG, "in fetch menu data categories " + categories.size());

        // Both branches leave the chosen list in parentCategories, so categories ends up equal to
        // it. The full list is only used by the log line above.
        categories = parentCategories;
        // Position 0 must exist in categories, because loadCategoryHeader indexes the list without
        // checking its size.
        loadCategoryHeader(0);
        pagerAdapter = new ProductStatePagerAdapter(getChildFragmentManager(), parentCategories, getOutlet().getId());
        pagerAdapter.setTabHolder(this);
        // Keeps four pages on either side alive, so their lists keep their scroll positions while
        // the user swipes.
        vpProducts.setOffscreenPageLimit(4);
        vpProducts.setAdapter(pagerAdapter);
        productsPagerTabStrip.setTypeface(boldTypeface, Typeface.NORMAL);
        productsPagerTabStrip.setViewPager(vpProducts);
        // The listener goes on the tab strip, not the pager, because setViewPager makes the strip
        // the pager's listener and the strip passes the calls on to this fragment.
        productsPagerTabStrip.setOnPageChangeListener(this);
        productsPagerTabStrip.notifyDataSetChanged();
    }

    /**
     * Requests area and subarea data for outletId. This code does nothing with the response and
     * only logs failures; a missing connection surfaces as NoInternetException thrown before the
     * request is sent.
     */
    final void fetchAreaSubarea() {
        try {
            requestService.fetchAreaSubarea(outletId, new Response.Listener<AreaSubareaWrapper>() {
                @Override
                public void onResponse(AreaSubareaWrapper response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorXml = GsonRequest.getErrorMessage(error);
                    Toolbox.logDebug(TAG, "cannot fetch area subarea -> " + errorXml);
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.logDebug(TAG, "cannot fetch area subarea");
        }
    }

    /**
     * Any "filters" broadcast toggles the panel; the intent's contents are ignored.
     */
    BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggleFilters();
        }
    };

    /**
     * Flips the panel's visibility and records the new state on ProductActivity, so onScroll can
     * show the panel again after the header has hidden it.
     */
    final void toggleFilters() {
        if (relFilter.getVisibility() == View.GONE) {
            relFilter.setVisibility(View.VISIBLE);
            ((ProductActivity) getActivity()).setFiltersOpen(true);
        } else {
            relFilter.setVisibility(View.GONE);
            ((ProductActivity) getActivity()).setFiltersOpen(false);
        }
    }

    /**
     * Adds one radio button per product attribute, labelled with the name and product count, for
     * example "Veg (12)".
     */
    private void loadProductAttributes() {
        // The buttons are added once; a later resume keeps them and the one the user checked.
        if (rgTypeFilter.getChildCount() > 0) return;
        productAttributes = dbManager.getProductAttribute(outletId);
        Toolbox.logDebug(TAG, "productAttributes -> " + productAttributes.size());
        String radioButtonLabel;
        for (ProductAttribute productAttribute : productAttributes) {
            radioButtonLabel = productAttribute.getName() + " (" + productAttribute.getProductCount() + ")";

            RadioButton radioButton = Toolbox.createRadioButton(getActivity(),
                    R.layout.radio_button, radioButtonLabel, productAttribute.getProductAttributeGroupId(),
                    productAttribute.getId().intValue());
            rgTypeFilter.addView(radioButton);
        }

    }

    /**
     * Downloads the outlet menu under a progress dialog and rebuilds the tabs on success. A status
     * of 600 and a missing connection both show the refresh link; a Volley error shows only the
     * message.
     */
    private void fetchOutletMenu(long id) {
        try {
            Toolbox.showProgressDialog(context, "Getting your menu...");
            requestService.fetchOutletMenu(id, new Response.Listener<OutletMenuWrapper>() {
                        @Override
                        public void onResponse(OutletMenuWrapper response) {
                            Toolbox.hideProgressDialog(context);
                            if (response.getStatus().longValue() == 600L) {
                                tvRefresh.setVisibility(View.VISIBLE);
                                Toolbox.showMessageBar(context, null, "There seems to be a problem while loading menu. Please try again.", 4, 3);
                            }
                            else {
                                // fetchMenuData makes relProducts visible straight away, so the
                                // fade-in below runs only when that has not already happened.
                                fetchMenuData();
                                tvRefresh.setVisibility(View.GONE);
                                if (relProducts.getVisibility() == View.GONE) {
                                    relProducts.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                                    relProducts.setVisibility(View.VISIBLE);
                                }
                                fetchAreaSubarea();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorXml = GsonRequest.getErrorMessage(error);
                            Toolbox.hideProgressDialog(context);
                            Toolbox.showMessageBar(getActivity(), null, errorXml,
                                    4, 3);
                        }
                    });
        } catch (NoInternetException e) {
            Toolbox.hideProgressDialog(context);
            Toolbox.showMessageBar(getActivity(), null,
                    "It seems you have turned off your internet", 4, 3);
            tvRefresh.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the category's photo into the header through Volley's image loader, or shows the
     * splash drawable when the category has no URL.
     */
    private void loadCategoryHeader(int position) {
        ImageLoader imageLoader = DoneVolley.getImageLoader();
        String url = categories.get(position).getPhotoUrl();
        if (url != null)
            imageLoader.get(url, new ImageListener(categoryHeaderImage, context, true));
        else {
            categoryHeaderImage.setImageResource(R.drawable.splash_screen);
        }
    }

    /**
     * Starts the personal details screen with the current outlet's id and name.
     */
    @Override
    public void checkout() {
        Bundle argumentsToBeSent = new Bundle();
        argumentsToBeSent.putLong("outlet_id", getOutlet().getId());
        argumentsToBeSent.putString("outlet_name", getOutlet().getName());
        Intent intentPersonal = new Intent(getActivity(), PersonalDetailsActivity.class);
        intentPersonal.putExtras(argumentsToBeSent);
        startActivity(intentPersonal);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Resolves the theme's action bar height once and caches it. Only versions above Honeycomb use
     * the platform attribute; Honeycomb and older use the app's own attribute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getActionBarSize() {
        if (actionBarSizePx != 0)
            return actionBarSizePx;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ((AppCompatActivity) context).getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        } else {
            ((AppCompatActivity) context).getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        }
        actionBarSizePx = TypedValue.complexToDimensionPixelSize(typedValue.data,
                getResources().getDisplayMetrics());
        return actionBarSizePx;
    }

    // Scroll offset of the list, counting the header height once the first row is gone
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = this.headerHeight;
        }
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before the dimensions and listeners below touch them. The super
        // call's return value is dropped, and this layout is what gets returned.
        View v = inflater.inflate(R.layout.fragment_product_pager, null);
        ButterKnife.bind(this, v);
        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        // Needs the action bar size, which getActionBarSize reads from the theme through context.
        maxScroll = -minHeaderHeight + getActionBarSize();
        tvRefresh.setVisibility(View.GONE);
        // Stays hidden until fetchMenuData or a successful download shows it.
        relProducts.setVisibility(View.GONE);
        if (!showKenBurnsEffect) categoryHeaderImage.pause();
        slidingUpPanelLayout.setPanelSlideListener(panelSlideListener);
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    /**
     * On expand, the bottom bar takes the expanded colour, the cost and quantity views fade out,
     * the cart title fades in and the proceed icon turns; collapse reverses each step.
     * ProductActivity is told the panel's state either way.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            Toolbox.logDebug(TAG, "onPanelSlide Called");
        }

        @Override
        public void onPanelExpanded(View panel) {
            Toolbox.logDebug(TAG, "onPanelExpanded Called");
            bottomBar.setBackground(bottomBarExpandedColor);
            tvBottomBarTotalCost.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvBottomBarRupee.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            relCartQtyView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvYourCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvBottomBarTotalCost.setVisibility(View.GONE);
            tvBottomBarRupee.setVisibility(View.GONE);
            relCartQtyView.setVisibility(View.GONE);
            tvYourCart.setVisibility(View.VISIBLE);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.clockwise);
            imgProceed.startAnimation(myAnim);
            // With fill-after, the icon keeps its rotated position once the animation ends instead
            // of snapping back.
            myAnim.setFillAfter(true);
            ProductActivity.setPanelOpen(true);
        }

        @Override
        public void onPanelCollapsed(View panel) {
            Toolbox.logDebug(TAG, "onPanelCollapsed Called");
            tvBottomBarTotalCost.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvBottomBarRupee.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            relCartQtyView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvYourCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvBottomBarTotalCost.setVisibility(View.VISIBLE);
            tvBottomBarRupee.setVisibility(View.VISIBLE);
            relCartQtyView.setVisibility(View.VISIBLE);
            tvYourCart.setVisibility(View.GONE);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.anticlockwise);
            imgProceed.startAnimation(myAnim);
            myAnim.setFillAfter(true);
            bottomBar.setBackground(bottomBarColor);
            ProductActivity.setPanelOpen(false);
        }

        @Override
        public void onPanelAnchored(View panel) {
            Toolbox.logDebug(TAG, "onPanelAnchored Called");
        }

        @Override
        public void onPanelHidden(View panel) {
            Toolbox.logDebug(TAG, "onPanelHidden Called");
        }
    };

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Reads the outlet, category and mode from the arguments, then loads the outlet from the
     * database. If that load throws, the stack trace is printed and a null outlet is stored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle data = getArguments();
        if (data != null) {
            subareaName = data.getString("subarea_name");
            outletName = data.getString("outlet_name");
            // Bundle.getLong returns 0 when the key is missing, so a missing "outlet_id" gives 0
            // rather than null.
            outletId = data.getLong("outlet_id");
            categoryId = data.getLong("category_id");
            childCategoriesOnly = data.getBoolean("get_child_category");
        }
        Outlet outlet = null;
        try {
            outlet = dbManager.getOutlet(outletId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchingThreshold = context.getResources().getInteger(R.integer.thershold_fetching_time);
        showKenBurnsEffect = context.getResources().getBoolean(R.bool.show_kensburn_effect);
        setOutlet(outlet);
        fontPath = "fonts/" + context.getResources().getString(R.string.font_bold);
        // Loads the bold font from assets for the tab strip; fetchMenuData applies it.
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
    }

    /**
     * Called by page lists as they scroll. Only the current page moves the header: scrollY is
     * minus the list offset, clamped at maxScroll. With maxScroll -244, an offset of 100 gives
     * -100 and an offset of 630 gives -244.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount, int pagePosition) {
        int scrollY = 0;
        if (vpProducts.getCurrentItem() == pagePosition) {
            scrollY = Math.max(-getScrollY(view), maxScroll);
            ViewHelper.setTranslationY(mHeader, scrollY);
        }
        // At full collapse the filter panel is hidden and the header animation paused. Otherwise
        // the panel comes back if it was open; if not, the animation resumes only when scrollY is
        // positive.
        if (scrollY == maxScroll) {
            relFilter.setVisibility(View.GONE);
            if (showKenBurnsEffect) categoryHeaderImage.pause();
        } else {
            if (((ProductActivity) getActivity()).isFiltersOpen())
                relFilter.setVisibility(View.VISIBLE);
            else if (scrollY > 0 && showKenBurnsEffect) categoryHeaderImage.resume();
        }
    }

    /**
     * Scrolls the new page's list to match how much header is still visible: a 400 pixel header
     * moved -244 gives 156. The new tab's picture then goes into the header.
     */
    @Override
    public void onPageSelected(int position) {
        // A page that has not been created yet gives null and is skipped.
        ScrollTabHolder currentHolder = (ScrollTabHolder) pagerAdapter.getFragments().get(position);
        if (currentHolder != null) {
            currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
        }
        loadCategoryHeader(position);
        Toolbox.logDebug(TAG, "called on one " + categories.get(position).getPhotoUrl());
    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Menu Screen");
    }

    /**
     * Runs fetchMenuData and setUpFilters on every resume, so the adapter is recreated each time,
     * and the receiver registration pairs with the removal in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchMenuData();
        setUpFilters();
        if (bottomBarExpandedColor == null || bottomBarColor == null) {
            bottomBarExpandedColor = new ColorDrawable(getResources().getColor(R.color.bottom_bar_expanded));
            bottomBarColor = new ColorDrawable(getResources().getColor(R.color.bottom_bar));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
    }

    /**
     * Hides the link first so it can't be tapped again while the request runs; fetchOutletMenu
     * shows it again on failure.
     */
    @OnClick(R.id.tv_refresh)
    public void refresh() {
        tvRefresh.setVisibility(View.GONE);
        fetchOutletMenu(outletId);
    }

}
