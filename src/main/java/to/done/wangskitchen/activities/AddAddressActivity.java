/*
 * Hosts the add-address form. onCreate inflates the layout, binds the toolbar and hands it to the
 * base class's setupToolbar. It then puts an AddAddressFragment in the container and passes it the
 * launching intent's extras as its arguments. onResume then sets the title, home button and
 * toolbar colour through Toolbox.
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

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.personaldetails.AddAddressFragment;

public class AddAddressActivity extends AppBaseActivity
{
	/**
	 * This field hides the base class's toolbar field. setupToolbar copies the bound view into the
	 * base field, which the base receivers use.
	 */
	@Bind(R.id.toolbar) Toolbar toolbar;

	private FragmentManager fragmentManager;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		context = this;
		// Binding must happen before setupToolbar, because the toolbar field is null until
		// ButterKnife sets it.
		ButterKnife.bind(this);
		setupToolbar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { onBackPressed(); }
		});

		Bundle extras = getIntent().getExtras();

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transection = fragmentManager.beginTransaction();

		AddAddressFragment addAddressFragment = new AddAddressFragment();
		addAddressFragment.setArguments(extras);
		// replace swaps out any fragment already in R.id.container. The "add_address" tag lets
		// other code look the fragment up.
		transection.replace(R.id.container, addAddressFragment, "add_address");
		transection.commit();
	}

	@Override protected void onResume()
	{
		super.onResume();
		// The Handler is created on the main thread, so this Runnable runs there 100 ms after each
		// resume, not once per activity.
		new Handler().postDelayed(new Runnable() {
			@Override public void run()
			{
				Toolbox.setActionBarTitle(context,
						getResources().getString(R.string.title_activity_add_address), null);
				Toolbox.sendHomeButtonEvent(context, 2);
				Toolbox.sendActionBarColor(context, R.color.transparent, 0);
				getActionBarCompat().setDisplayHomeAsUpEnabled(true);
				getActionBarCompat().setDisplayShowHomeEnabled(true);
			}
		}, 100L);
	}	
}
