/*
 * Hosts the personal details screen. It reads the outlet name and id from the launch extras,
 * passes the same extras to a PersonalDetailsFragment, and owns an options menu with cancel and
 * add-address actions. Activity and fragment talk through local broadcasts: the activity sends
 * cancel_action, and while resumed it listens for toggle_cancel and intent_toggle_add_address to
 * flip those menu items' visibility. Results from AddAddressActivity are forwarded to the
 * fragment.
 */
package to.done.wangskitchen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.personaldetails.PersonalDetailsFragment;

public class PersonalDetailsActivity extends AppBaseActivity {

    private static final String TAG = PersonalDetailsActivity.class.getSimpleName();
    Context context;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private FragmentManager fragmentManager;
    /**
     * Set only in onCreateOptionsMenu. The toggle methods and onBackPressed read it, so they
     * depend on the menu having been created.
     */
    private Menu menu;
    private PersonalDetailsFragment personalDetailsFragment;
    /**
     * Comes from the outlet_id extra, or 0 if absent, and is passed on when adding an address.
     */
    private long outletId;
    String outletName;
    private BroadcastReceiver cancelToggleReceiver;
    private BroadcastReceiver addAddressToggleReceiver;


    /**
     * Flips the cancel item's visibility. It is called from the toggle_cancel receiver, so each
     * broadcast shows a hidden item or hides a shown one.
     */
    public void toggleCancelAction() {


        MenuItem add_action = menu.findItem(R.id.action_cancel);
        if (add_action.isVisible()) {
            add_action.setVisible(false);

        } else {
            add_action.setVisible(true);

        }


    }

    /**
     * Same flip for the add-address item, driven by intent_toggle_add_address broadcasts.
     */
    public void toggleAddAddressAction() {
        MenuItem add_action = menu.findItem(R.id.action_add_address);
        if (add_action.isVisible()) {
            add_action.setVisible(false);

        } else {
            add_action.setVisible(true);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Hands requestCode and the returned intent to the fragment, which gets request code 1
        // after AddAddressActivity; resultCode is not passed on.
        personalDetailsFragment.onAddressResult(requestCode, intent);
    }


    @Override
    public void onBackPressed() {

        // While the cancel item is visible, back does not leave the screen; it asks the fragment
        // to cancel instead.
        MenuItem cancelButton = menu.findItem(R.id.action_cancel);
        if (cancelButton.isVisible()) {
            // The fragment answers cancel_action with toggle_cancel, which hides the item.
            Intent localIntent = new Intent("cancel_action");
            LocalBroadcastManager.getInstance(PersonalDetailsActivity.this).sendBroadcast(localIntent);

        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_personal_details);


        ButterKnife.bind(this);

        setupToolbar(toolbar);
        // Applies the toolbar theme to the context that the toolbar wraps.
        toolbar.getWrapper().getContext().setTheme(R.style.AppTheme_Toolbar);


        // This listener is replaced by the identical one set below, so back from the icon goes
        // through onBackPressed and its cancel check either way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Extras may be absent; then outletName stays null, outletId stays 0, and the fragment
        // gets null arguments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            outletName = bundle.getString("outlet_name");
            outletId = bundle.getLong("outlet_id");
        }
        // Navigate back when the toolbar's navigation icon is clicked
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // Add fragment with bundle
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        personalDetailsFragment = new PersonalDetailsFragment();
        // The fragment receives the whole launch bundle, not only the two values read above.
        personalDetailsFragment.setArguments(bundle);
        transaction.replace(R.id.container, personalDetailsFragment, "personal_details");


        transaction.commit();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_p) {
        // Stored before inflating, so later toggles work on this same menu.
        this.menu = menu_p;
        getMenuInflater().inflate(R.menu.menu_personal_details, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Add address opens AddAddressActivity with outlet_id and is_new_address set to true,
        // under request code 1; onActivityResult routes the answer to the fragment.
        if (id == R.id.action_add_address) {
            Bundle outlet = new Bundle();
            outlet.putLong("outlet_id", outletId);
            outlet.putBoolean("is_new_address", true);
            Intent intent = new Intent(PersonalDetailsActivity.this, AddAddressActivity.class);
            intent.putExtras(outlet);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (id == R.id.action_cancel) {
            Toolbox.logDebug(TAG, "action cancel called");
            // Sends the same cancel_action broadcast as a back press does while the cancel item is
            // visible.
            Intent localIntent = new Intent("cancel_action");
            LocalBroadcastManager.getInstance(PersonalDetailsActivity.this).sendBroadcast(localIntent);

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After about 100 ms on the main thread, sets the personal details title with the outlet
        // name as the second value, and sends home button value 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.setActionBarTitle(context, getResources().getString(R.string.personal_details), outletName);
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
                getActionBarCompat().setDisplayShowHomeEnabled(true);
            }
        }, 100);

        // The receivers are registered on every resume and unregistered in onPause, so one
        // broadcast toggles the item once.
        LocalBroadcastManager.getInstance(PersonalDetailsActivity.this).registerReceiver(cancelToggleReceiver = new BroadcastReceiver() {
                                                                    @Override
                                                                    public void onReceive(Context context, Intent intent) {
                                                                        toggleCancelAction();
                                                                    }
                                                                },
                new IntentFilter("toggle_cancel"));


        LocalBroadcastManager.getInstance(PersonalDetailsActivity.this).registerReceiver(addAddressToggleReceiver = new BroadcastReceiver() {
                                                                    @Override
                                                                    public void onReceive(Context context, Intent intent) {
                                                                        toggleAddAddressAction();
                                                                    }
                                                                },
                new IntentFilter("intent_toggle_add_address"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the pair registered in onResume, so no menu toggle runs while paused and
        // registrations never pile up.
        LocalBroadcastManager.getInstance(PersonalDetailsActivity.this).unregisterReceiver(cancelToggleReceiver);
        LocalBroadcastManager.getInstance(PersonalDetailsActivity.this).unregisterReceiver(addAddressToggleReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
