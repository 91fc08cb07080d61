/*
 * Hosts the order confirmation screen. It puts a ConfirmOrderFragment in the container and passes
 * it the intent extras, and shows the outlet name in the toolbar subtitle. On back it clears
 * checkout state from the shared Cart singleton.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Iterator;
import java.util.Map;

import to.done.lib.cart.Cart;
import to.done.lib.database.entities.order.Order;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.R;
import to.done.wangskitchen.order.ConfirmOrderFragment;

public class ConfirmOrderActvity extends AppBaseActivity
{
	@Bind(R.id.toolbar) Toolbar toolbar;

	Context context;
	private long outletId;
	String outletName;
	private FragmentManager fragmentManager;
	private Cart cart;

	/**
	 * super runs first, then the promo code, each order's coupon, the check-order response and the
	 * user's address are cleared. The loop only ends through the return inside it, which runs once
	 * the iterator is exhausted. An empty order map clears the cart-level state straight away, and
	 * null orders are skipped. This needs cart, which onCreate assigns.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// clear applied coupons and checkout state when leaving the screen
		cart.setPromoCode(null);
		Map<Long, Order> orders = cart.getOrders();
		Iterator<Long> iterator = orders.keySet().iterator();
		do
		{
			if (!iterator.hasNext())
			{
				cart.setCheckOrderResponse(null);
				if (Cart.getInstance().getUser() != null)
					Cart.getInstance().getUser().setAddress(null);
				return;
			}
			long orderId = iterator.next();
			Order order = orders.get(orderId);
			if (order != null)
			{
				cart.setPromoCode(null);
				order.setCouponCode(null);
			}
		} while (true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_confirm_order);
		ButterKnife.bind(this);
		setupToolbar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { onBackPressed(); }
		});
		// fragment for confirm order details

		Bundle extras = getIntent().getExtras();

		// If there are no extras, outletName stays null, outletId stays 0 and the fragment gets
		// null arguments.
		if(extras!=null)
		{
			outletName = extras.getString("outlet_name");
			outletId = extras.getLong("outlet_id");
		}

		fragmentManager = getSupportFragmentManager();

		FragmentTransaction transection = fragmentManager.beginTransaction();
		cart = Cart.getInstance();
		ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();

		confirmOrderFragment.setArguments(extras);

		transection.replace(R.id.container, confirmOrderFragment, "confirm_order");
		transection.commit();
	}

	@Override protected void onResume()
	{
		super.onResume();
		new Handler().postDelayed(new Runnable() {
			@Override public void run()
			{
				Toolbox.setActionBarTitle(context,
						getResources().getString(R.string.confirm_order), WordUtils.capitalizeFully(outletName));
				Toolbox.sendHomeButtonEvent(context, 2);
				Toolbox.sendActionBarColor(context, R.color.transparent, 0);
				getActionBarCompat().setDisplayHomeAsUpEnabled(true);
				getActionBarCompat().setDisplayShowHomeEnabled(true);
			}
		}, 100L);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
}
