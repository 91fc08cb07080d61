/*
 * Connects each field of an order-history row holder to its view in the inflated row, and clears
 * those fields again. bind looks up every id in source through the Finder, requires the view to
 * exist and casts it to the field's declared type. unbind sets the same eleven fields back to null
 * so the holder no longer refers to the row's views. The ButterKnife.bind call in
 * OrderHistoryAdapter.ViewHolder's constructor is what runs bind.
 */
package to.done.wangskitchen.history;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class OrderHistoryAdapter$ViewHolder$$ViewBinder<T extends OrderHistoryAdapter.ViewHolder> implements ViewBinder<T> {

    @Override
    public void bind(final Finder finder, T target, Object source) {

        // findRequiredView fails when the id is missing from the layout, and the quoted field
        // description names the culprit in that error.
        target.tvOrderNo = finder.castView(finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'"), R.id.tv_order_no, "field 'tvOrderNo'");
        target.tvOrderStatus = finder.castView(finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'"), R.id.tv_order_status, "field 'tvOrderStatus'");
        // The field name tvOultetName must match the holder's field exactly as spelled there, or
        // this assignment will not compile.
        target.tvOultetName = finder.castView(finder.findRequiredView(source, R.id.tv_outlet_name, "field 'tvOultetName'"), R.id.tv_outlet_name, "field 'tvOultetName'");
        target.tvPaymentType = finder.castView(finder.findRequiredView(source, R.id.tv_payment_type, "field 'tvPaymentType'"), R.id.tv_payment_type, "field 'tvPaymentType'");
        target.llProductDetails = finder.castView(finder.findRequiredView(source, R.id.ll_product_details, "field 'llProductDetails'"), R.id.ll_product_details, "field 'llProductDetails'");
        target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
        target.tvPhoneNo = finder.castView(finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'"), R.id.tv_phone_no, "field 'tvPhoneNo'");
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        // The field tvTotal is filled from the view with id tv_total_value, so renaming either
        // side means editing this line.
        target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total_value, "field 'tvTotal'"), R.id.tv_total_value, "field 'tvTotal'");
        target.tvReorder = finder.castView(finder.findRequiredView(source, R.id.tv_reorder, "field 'tvReorder'"), R.id.tv_reorder, "field 'tvReorder'");
        target.tvAdd = finder.castView(finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'"), R.id.tv_add, "field 'tvAdd'");
    }

    @Override
    public void unbind(T target) {
        // These are the same fields that bind set, cleared in the same order, so the holder keeps
        // no views once it is unbound.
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
