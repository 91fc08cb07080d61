/*
 * Keeps the shopping cart as one shared object: product lines grouped into Orders keyed by order
 * id, plus checkout details that screens set and read back. addProduct, removeProduct and
 * removeMatchingProducts change the orders and then call notifyListeners, so each registered
 * CartListener hears of every change made through them; clear also notifies after it resets.
 * Orders stay in the order their ids were first added, which getFirstOrder relies on, and an order
 * is dropped as soon as its last line is removed. countProduct, getDistinctProducts and
 * removeMatchingProducts treat two lines as the same item when their outlet product ids match and
 * their customizations pair up by outlet product id. Methods marked synchronized lock on the one
 * instance, so they do not interleave with each other.
 */
package to.done.lib.cart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.User;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.response.CheckOrderResponse;

/**
 * Process-wide cart holding one Order per order id, plus the checkout details (delivery type, date,
 * payment, promo code, time slot) for the current session.
 */
public class Cart {

    /**
     * Created on the first getInstance call and kept for the life of the process; the constructor
     * is private, so every caller shares this one cart.
     */
    private static Cart instance = null;
    /**
     * LinkedHashMap keeps order ids in insertion order, so getFirstOrder returns the earliest
     * added order still in the cart. Adding lines to an existing id does not move it, because
     * addProduct only calls put for new ids.
     */
    private Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    private Date date;
    private String promoCode;
    private String deliveryType;
    private String paymentType;
    private String instructions;
    private String deliveryDate;
    private String deliveryTime;
    private String timeSlotFrom;
    private User user;
    /**
     * Null until the first addListener call; notifyListeners returns early while it is null.
     */
    private List<CartListener> listeners;
    private CheckOrderResponse checkOrderResponse;
    private boolean checkedOut;
    private String timeSlot;

    /**
     * Builds the cart on the first call and returns that same object on every later call.
     */
    public static Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
        }
        return instance;
    }

    private Cart() {
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setTimeSlotFrom(String timeSlotFrom) {
        this.timeSlotFrom = timeSlotFrom;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * Hands out the live map itself, so changes made through it skip notifyListeners and happen
     * outside this object's lock.
     */
    public synchronized Map<Long, Order> getOrders() {
        return orders;
    }

    public void addListener(CartListener listener) {
        if (listeners == null) {
            listeners = new LinkedList<CartListener>();
        }
        listeners.add(listener);
    }

    public void removeListener(CartListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls onCartChanged on each listener in the order they were added, on the calling thread.
     */
    public void notifyListeners() {
        if (listeners == null) {
            return;
        }
        for (CartListener listener : listeners) {
            listener.onCartChanged();
        }
    }

    /**
     * Takes only the first key from the key set iterator; with the map in insertion order that is
     * the oldest order id. Returns null when the cart has no orders.
     */
    public synchronized Order getFirstOrder() {
        Order order = null;

        Set<Long> keys = orders.keySet();
        Iterator<Long> iterator = keys.iterator();
        if (iterator.hasNext()) {
            long orderId = iterator.next();
            order = orders.get(orderId);
        }

        return order;
    }

    /**
     * Counts orders, not product lines.
     */
    public synchronized int getOrderCount() {
        return orders.keySet().size();
    }

    /**
     * Counts product lines, so two identical lines count twice; an unknown order id gives 0.
     */
    public synchronized int getProductCount(final long orderId) {
        int count = 0;
        if (orders.containsKey(orderId)) {
            count = orders.get(orderId).getProducts().size();
        }
        return count;
    }

    /**
     * Counts lines in the order with the same outlet product id whose customizations match the
     * given product's. A match needs the number of matching customization pairs to equal the
     * larger of the two customization counts; each of the given product's customizations pairs
     * once. For example, {A,B} against {A,B} gives 2 pairs and max 2, so it matches, and so does
     * {A,A} against {A,A}; {A} against {A,B} gives 1 pair and max 2, so it does not.
     */
    public synchronized int countProduct(long orderId, Product product) {
        int count = 0;
        if (orders.containsKey(orderId)) {
            for (Product productINorder : orders.get(orderId).getProducts()) {
                // longValue on both sides compares the ids by value; comparing two Long objects
                // with == would test identity.
                if (productINorder.getOutletProductId().longValue() == product
                        .getOutletProductId().longValue()) {
                    int counter = 0;
                    for (Customization customizationIN : product
                            .getCustomizations()) {
                        for (Customization customization2 : productINorder
                                .getCustomizations()) {
                            if (customizationIN.getOutletProductId()
                                    .longValue() ==
                                    customization2.getOutletProductId()
                                            .longValue()) {
                                counter++;
                                break;
                            }
                        }
                    }
                    if (counter == (product.getCustomizations().size() >
                            productINorder.getCustomizations().size() ?
                            product.getCustomizations().size() :
                            productINorder.getCustomizations().size())) {
                        count++;
                    }
                }


            }
        }
        return count;
    }

    public synchronized int countProductsInOrder(final long orderId,
                                                 final long productId) {
        int count = 0;
        if (orders.containsKey(orderId)) {
            List<Product> products = orders.get(orderId).getProducts();
            for (Product product : products) {
                // The Long from the product is unboxed against the long argument, so this compares
                // by value. Customizations are ignored, so lines of one product with different
                // customizations all count.
                if (product.getOutletProductId() == productId) {
                    count++;
                }
            }
        }
        return count;
    }

    // Returns one product of each group of products with matching customizations.
    public synchronized List<Product> getDistinctProducts(final long orderId) {
        List<Product> distinctProducts = new ArrayList<Product>();
        if (orders.containsKey(orderId)) {
            // products is a fixed snapshot walked as candidate representatives; productsTemp is
            // the pool of lines not yet assigned to a group, and matches leave the pool through
            // its iterator.
            List<Product> products = new ArrayList<Product>(orders.get
                    (orderId).getProducts());
            List<Product> productsTemp = new ArrayList<Product>(orders.get
                    (orderId).getProducts());
            // Repeats until every line has been taken out of the pool by some outer product that
            // matches it.
            while (productsTemp.size() > 0) {
                for (Product outerProduct : products) {
                    ListIterator<Product> iterator = productsTemp
                            .listIterator();
                    // Reset for each outer product; set once any pool line matches it and stays
                    // set for the rest of that pool walk.
                    Product currentProduct = null;
                    while (iterator.hasNext()) {
                        Product productTemp = iterator.next();
                        int counter = 0;
                        // An outer product with no customizations groups only with lines that also
                        // have none and the same outlet product id, compared null-safely.
                        if (outerProduct.getCustomizations().size() == 0) {
                            if (productTemp.getCustomizations().size() == 0
                                    && (outerProduct.getOutletProductId() == null
                                    ? productTemp.getOutletProductId() == null
                                    : outerProduct.getOutletProductId()
                                    .equals(productTemp.getOutletProductId()))) {
                                iterator.remove();
                                currentProduct = outerProduct;
                            }
                        } else {
                            for (Customization customizationIN : outerProduct
                                    .getCustomizations()) {
                                for (Customization customization2 :
                                        productTemp
                                                .getCustomizations()) {
                                    if (customizationIN.getOutletProductId()
                                            .longValue() ==
                                            customization2
                                                    .getOutletProductId()
                                                    .longValue()) {
                                        counter++;
                                        break;
                                    }
                                }
                            }

                            // Same rule as countProduct: the outlet product ids must match and
                            // the number of pairs must equal the larger customization count.
                            if (counter == (outerProduct.getCustomizations()
                                    .size() >
                                    productTemp.getCustomizations().size() ?
                                    outerProduct.getCustomizations().size() :
                                    productTemp.getCustomizations().size()) && outerProduct
                                    .getOutletProductId().equals(productTemp.getOutletProductId())) {
                                iterator.remove();
                                currentProduct = outerProduct;
                            }
                        }
                        // contains checks equals, so an outer product matching several pool lines
                        // is added once. A line leaves the pool with its first matching outer
                        // product, so each group is represented by its earliest line. Example:
                        // lines [P1 plain, P2 with {A}, P3 plain with P1's id] give [P1, P2]; when
                        // P3 is the outer product the pool is already empty.
                        if (currentProduct != null && !distinctProducts
                                .contains(currentProduct)) {
                            distinctProducts.add(currentProduct);

                        }
                    }
                }
            }

        }
        return distinctProducts;
    }

    /**
     * Payment type, delivery date, delivery time and both time slot fields are not reset here and
     * keep their values; listeners are notified after the reset.
     */
    public void clear() {
        orders.clear();
        date = null;
        deliveryType = null;
        user = null;
        promoCode = null;
        instructions = null;
        checkedOut = false;
        checkOrderResponse = null;
        if (listeners != null) {
            notifyListeners();
        }
    }

    public Date getDate() {
        return date;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public User getUser() {
        return user;
    }

    public String getInstructions() {
        return instructions;
    }

    public boolean isCheckedOut() {
        return checkedOut;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getTimeSlotFrom() {
        return timeSlotFrom;
    }

    public void setCheckOrderResponse(CheckOrderResponse checkOrderResponse) {
        this.checkOrderResponse = checkOrderResponse;
    }

    public CheckOrderResponse getCheckOrderResponse() {
        return checkOrderResponse;
    }

    public String getTimeSlot() {
        return this.timeSlot;
    }


    /**
     * First tries to remove this exact instance (by equals). Otherwise it removes the last line
     * with the same outlet product id. Returns that line, or null when the exact instance was
     * removed or nothing matched. Drops the order once it is empty, and always notifies listeners.
     */
    public synchronized Product removeProduct(long orderId, Product product) {
        Product temp = null;
        if (orders.containsKey(orderId)) {
            Order order = orders.get(orderId);
            // List.remove uses equals, so this succeeds for the same instance or any line equal to
            // it, and temp stays null in that case.
            if (!order.getProducts().remove(product)) {
                temp = null;
                // Not the same instance: remove the last product with the same outlet product id.
                for (Product product2 : order.getProducts()) {
                    // temp is overwritten on every match, so the last match wins: with lines [X1,
                    // Y, X2] where X1 and X2 share the given outlet product id and neither equals
                    // the given product, X2 is removed and returned.
                    if (product2.getOutletProductId().longValue() == product
                            .getOutletProductId().longValue()) {
                        temp = product2;

                    }
                }
                order.getProducts().remove(temp);
            }
            // Dropping the emptied order keeps getOrderCount and getFirstOrder from seeing orders
            // with no lines.
            if (order.getProducts().size() == 0) {
                orders.remove(orderId);
            }

        }
        notifyListeners();
        return temp;
    }

    /**
     * Removes every line matching the given product, through the iterator so the list can change
     * while it is walked. With customizations, a line matches when its outlet product id and its
     * customization count are equal and every customization pairs up. Without customizations, a
     * line matches on outlet product id alone. Notifies listeners even when the order id is unknown.
     */
    public synchronized void removeMatchingProducts(long orderId, Product
            product) {
        if (orders.containsKey(orderId)) {
            Order order = orders.get(orderId);
            ListIterator<Product> products = order.getProducts()
                    .listIterator();
            while (products.hasNext()) {
                Product product2 = products.next();
                if (product.getCustomizations() != null && product.getCustomizations().size() >
                        0) {
                    int counter = 0;
                    // When sizes differ the pairing loop is skipped and counter stays 0, so the
                    // line is kept. For a given product with {A,B}: a line {A,B} pairs 2 and is
                    // removed, a line {A} is kept on size, and {A,C} pairs 1 and is kept.
                    if (product2.getCustomizations().size() == product
                            .getCustomizations().size())
                        for (Customization customizationIN : product
                                .getCustomizations()) {
                            for (Customization customization2 : product2
                                    .getCustomizations()) {
                                if (customizationIN.getOutletProductId()
                                        .longValue() ==
                                        customization2.getOutletProductId()
                                                .longValue()) {
                                    counter++;
                                    break;
                                }
                            }

                        }
                    if (product.getCustomizations().size() == counter && product
                            .getOutletProductId().equals(product2.getOutletProductId())) {
                        products.remove();
                    }
                } else if (product.getOutletProductId() == null
                        ? product2.getOutletProductId() == null
                        : product.getOutletProductId()
                        .equals(product2.getOutletProductId())) {

                    products.remove();

                }
            }
            // Same cleanup as removeProduct, so no empty order is left behind.
            if (order.getProducts().size() == 0) {
                orders.remove(orderId);
            }

        }
        notifyListeners();

    }

    /**
     * The line's charge is its price plus each customization's price, added to the order's running
     * total; the passed object itself is stored, so later changes to it show in the cart. For
     * price 100 with customizations at 20 and 5 the total grows by 125.
     */
    public synchronized void addProduct(long companyId, long orderId, Product
            productin) {
        Product product = productin;
        double price = product.getPrice();

        if (product.getCustomizations() != null && product
                .getCustomizations().size() > 0) {
            for (Customization customizationIN : product
                    .getCustomizations()) {
                price = price + customizationIN.getPrice();
            }
        }
        // An existing order keeps its company id; companyId is only used when a new order is
        // created for this id.
        if (orders.containsKey(orderId)) {
            Order order = orders.get(orderId);
            order.getProducts().add(product);
            order.setTotal(price + order.getTotal());
        } else {
            Order order = new Order(companyId, orderId);
            order.getProducts().add(product);
            orders.put(orderId, order);
            order.setTotal(price + order.getTotal());
        }

        notifyListeners();
    }

    /**
     * Rebuilds the sum from every line of every order instead of reading the stored order totals;
     * customizations with a null price are skipped. Lines at 100 with a 20 customization and at 50
     * with none give 170.
     */
    public synchronized double getTotal() {
        double total = 0d;
        for (Long orderId : orders.keySet()) {

            for (Product productIN : orders.get(orderId).getProducts()) {
                for (Customization customizationIN : productIN.getCustomizations()) {
                    if (customizationIN.getPrice() != null) {
                        total += customizationIN.getPrice();
                    }
                }
                total += productIN.getPrice();
            }

        }

        return total;
    }

}
