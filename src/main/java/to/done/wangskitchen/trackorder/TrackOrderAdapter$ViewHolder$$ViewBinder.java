/*
 * Fills and clears the view fields of TrackOrderAdapter.ViewHolder for ButterKnife. bind looks up
 * each view by its resource id in the inflated row and stores it in the matching field, and unbind
 * sets the same fields back to null. The holder's constructor calls ButterKnife.bind(this, view),
 * which reaches this class, so every field listed here needs a view with that id in the row
 * layout.
 */
package to.done.wangskitchen.trackorder;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

public class TrackOrderAdapter$ViewHolder$$ViewBinder<T extends TrackOrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: if the row has no view with the id, the finder fails with a
        // message that names the field given in the string. castView then casts the view to the
        // field's declared type.
        target.tvOrderNo = finder.castView(finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'"), R.id.tv_order_no, "field 'tvOrderNo'");
        target.tvOrderStatus = finder.castView(finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'"), R.id.tv_order_status, "field 'tvOrderStatus'");
        target.tvOultetName = finder.castView(finder.findRequiredView(source, R.id.tv_outlet_name, "field 'tvOultetName'"), R.id.tv_outlet_name, "field 'tvOultetName'");
        target.tvPaymentType = finder.castView(finder.findRequiredView(source, R.id.tv_payment_type, "field 'tvPaymentType'"), R.id.tv_payment_type, "field 'tvPaymentType'");
        target.llProductDetails = finder.castView(finder.findRequiredView(source, R.id.ll_product_details, "field 'llProductDetails'"), R.id.ll_product_details, "field 'llProductDetails'");
        target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
        target.tvPhoneNo = finder.castView(finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'"), R.id.tv_phone_no, "field 'tvPhoneNo'");
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total_value, "field 'tvTotal'"), R.id.tv_total_value, "field 'tvTotal'");
        target.tvReorder = finder.castView(finder.findRequiredView(source, R.id.tv_reorder, "field 'tvReorder'"), R.id.tv_reorder, "field 'tvReorder'");
        target.tvAdd = finder.castView(finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'"), R.id.tv_add, "field 'tvAdd'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views, and the holder
        // can't be used again until it is bound again.
        target.tvOrderNo = null;
        target.tvOrderStatus = null;
        target.tvOultetName = null;
        target.tvPaymentType = null;
        target.llProductDetails = null;
        target.tvUserName = null;
        target.tvPhoneNo = null;
        target.tvAddress = null;
        target.tvTotal = null;
        target.tvReorder = null;
        target.tvAdd = null;
    }
}
