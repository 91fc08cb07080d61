// Stand-in for the PayU payment gateway, a billing service: this screen never takes a payment.
// It shows the order number and that the online payment did not go through; the order that
// saveCart created stays unpaid on the server. The "post_val" extra is not read.
package to.done.wangskitchen.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.AppBaseActivity;
import to.done.wangskitchen.activities.OutletActivity;

public class PayuPaymentGateway extends AppBaseActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_thank_you);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        toolbar.setNavigationOnClickListener(backListener);
        findViewById(R.id.tv_continue).setOnClickListener(backListener);

        long orderNumber = getIntent().getLongExtra("order_number", 0);
        ((TextView) findViewById(R.id.tv_order_number)).setText(getString(R.string.payment_not_taken, orderNumber));
    }

    /**
     * The confirm screen finished itself, so back would land on the personal details screen; the
     * task is cleared instead, leaving the outlet screen (with an empty cart).
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, OutletActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.setActionBarTitle(context, getString(R.string.online_payment), null);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            }
        }, 100);
    }
}
