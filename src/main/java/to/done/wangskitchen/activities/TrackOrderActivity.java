package to.done.wangskitchen.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.trackorder.TrackOrderFragment;

/**
 * Hosts TrackOrderFragment, which shows the orders of the mobile number last used on this device.
 * The "title" extra from the drawer is not read; the screen sets its own title.
 */
public class TrackOrderActivity extends AppBaseActivity {

    /**
     * Set in onCreate and read by the delayed runnable in onResume.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_track_order);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // The arrow acts as the system back, so both leave the same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The tag lets the fragment be found again by "track_order".
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new TrackOrderFragment(), "track_order").commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delayed so the base class's receivers are registered before these broadcasts are sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on every resume, so the title and colour are set again on return from
                // another screen.
                Toolbox.setActionBarTitle(context, getString(R.string.track_order), null);
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
                getActionBarCompat().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
