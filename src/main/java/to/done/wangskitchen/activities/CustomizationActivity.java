/*
 * Hosts the product customization screen. onCreate binds the toolbar, reads the product name from
 * the intent extras and places a ProductCustomizationFragment in the container with those extras
 * as arguments. onResume later shows "Customize Your" as the title and the product name as the
 * subtitle.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.customization.ProductCustomizationFragment;

public class CustomizationActivity extends AppBaseActivity
{
	@Bind(R.id.toolbar) Toolbar toolbar;

	Context context;
	String productName;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_customization);
		ButterKnife.bind(this);
		setupToolbar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { onBackPressed(); }
		});

		fragmentManager = getSupportFragmentManager();

		Bundle extras = getIntent().getExtras();

		// Without extras productName stays null, and the fragment still gets added with null
		// arguments.
		if (extras != null)
		{
			productName = extras.getString("product_name");
		}
		ProductCustomizationFragment productCustomizationFragment = new ProductCustomizationFragment();
		productCustomizationFragment.setArguments(extras);
		// No tag is given here, unlike the other activities, so the fragment can only be found by
		// its container id.
		fragmentManager.beginTransaction().replace(R.id.container, productCustomizationFragment).commit();

	}

	@Override protected void onResume()
	{
		super.onResume();
		new Handler().postDelayed(new Runnable() {
			@Override public void run()
			{
				// A null productName is passed through as the subtitle.
				Toolbox.setActionBarTitle(context,
						"Customize Your", productName);
				Toolbox.sendHomeButtonEvent(context, 2);
				Toolbox.sendActionBarColor(context, R.color.transparent, 0);
				getActionBarCompat().setDisplayHomeAsUpEnabled(true);
				getActionBarCompat().setDisplayShowHomeEnabled(true);
			}
		}, 100L);
	}
}
