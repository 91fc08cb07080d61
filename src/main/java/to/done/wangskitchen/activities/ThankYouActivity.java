package to.done.wangskitchen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;

/**
 * Shown after a cash-on-delivery order is placed. The confirm screens are still below it, so
 * every way out (back, the toolbar arrow, continue) starts the outlet screen afresh, which also
 * empties the cart.
 */
public class ThankYouActivity extends AppBaseActivity {

    /**
     * Set in onCreate and read by the delayed runnable in onResume, which passes it to Toolbox.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_thank_you);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // The toolbar arrow and continue both go through onBackPressed, so every way out restarts
        // the outlet screen.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        toolbar.setNavigationOnClickListener(backListener);
        findViewById(R.id.tv_continue).setOnClickListener(backListener);

        // The order number is sent with putLong, so 0 means it was missing.
        long orderNumber = getIntent().getLongExtra("order_number", 0);
        ((TextView) findViewById(R.id.tv_order_number)).setText(message(orderNumber));
    }

    /**
     * A missing extra shows order 0 in this text.
     */
    protected String message(long orderNumber) {
        return getString(R.string.order_placed, orderNumber);
    }

    protected String title() {
        return getString(R.string.thank_you);
    }

    /**
     * Clears the task, so the outlet screen is the only one left.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, OutletActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they drop the confirm
        // screens below this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delayed so the base class's receivers are registered before these broadcasts are sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.setActionBarTitle(context, title(), null);
                // Runs on every resume, so the title and colour are set again after another screen
                // has changed them.
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
                getActionBarCompat().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
