// Stand-in for the PayU payment gateway, a billing service: this screen never takes a payment.
// It shows the order number and that the online payment did not go through; the order that
// saveCart created stays unpaid on the server. The "post_val" extra is not read. Like the thank-you
// screen, every way out clears the task to the outlet screen (with an empty cart), since the
// confirm screen finished itself and back would land on the personal details screen.
package to.done.wangskitchen.order;

import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.ThankYouActivity;

public class PayuPaymentGateway extends ThankYouActivity {

    @Override
    protected String message(long orderNumber) {
        return getString(R.string.payment_not_taken, orderNumber);
    }

    @Override
    protected String title() {
        return getString(R.string.online_payment);
    }
}
