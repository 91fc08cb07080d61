// Stand-in for the app's backend server, which can't be had: serves every RequestService call from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's backend, stood in for on this machine. Outlets, menus, areas, cities, coupons, extra
 * charges and order statuses come from the seed file (stubs/server/seed.json, or the file the
 * "stub.seed" system property names); the users, addresses, orders and devices the app sends are
 * added to the same data in memory, so find me and order history answer from them. Every outcome
 * is an HTTP 200 whose JSON carries the app's status code; requests are handled one at a time.
 */
public class StubServer implements HttpHandler {

    private static final Gson GSON = new Gson();
    private static final String[] ADDRESS_KEYS = {"flat_no", "society", "street", "landmark", "area_id",
            "subarea_id", "city_id", "state_id", "tag"};

    private final HttpServer http;
    private final JsonObject data;
    private long nextUserId, nextAddressId, nextOrderId, nextOrderNumber;

    private StubServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
        nextUserId = next("users", "id", 1);
        nextAddressId = next("addresses", "id", 1);
        nextOrderId = next("orders", "order_id", 1);
        nextOrderNumber = next("orders", "order_number", 1001);
    }

    /**
     * Loads the seed file and serves on the loopback address; port 0 takes any free port.
     */
    public static StubServer start(int port) throws IOException {
        InputStreamReader seed = new InputStreamReader(new FileInputStream(
                System.getProperty("stub.seed", "stubs/server/seed.json")), "UTF-8");
        JsonObject data = new JsonParser().parse(seed).getAsJsonObject();
        seed.close();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, data);
        http.createContext("/", server);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        String reply;
        try {
            String body = read(exchange.getRequestBody());
            JsonElement request = new JsonParser().parse(body.isEmpty() ? "{}" : body);
            if (path.startsWith("pages/")) {
                type = "text/html; charset=utf-8";
                reply = page(path.substring(6));
            } else if (path.startsWith("solr/")) {
                reply = solr(path, exchange.getRequestURI().getRawQuery());
            } else {
                JsonElement answer = answer(path, request, exchange.getRequestHeaders().getFirst("client_platform"));
                reply = answer == null ? null : GSON.toJson(answer);
            }
        } catch (RuntimeException e) {
            reply = GSON.toJson(envelope(101, "The server could not handle this request: " + e, null));
        }
        System.out.println(exchange.getRequestMethod() + " /" + path + (reply == null ? " -> 404" : ""));
        byte[] bytes = (reply == null ? "Not found" : reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", reply == null ? "text/plain; charset=utf-8" : type);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The POST endpoints, by path; null for an unknown path.
     */
    private JsonElement answer(String path, JsonElement request, String platform) {
        switch (path) {
            case "device/register":
                return register(request.getAsJsonObject());
            case "outlets":
                return outlets(request.getAsJsonObject(), false);
            case "outlets/nearest":
                return outlets(request.getAsJsonObject(), true);
            case "outlet/menu":
                return menu(request.getAsJsonArray());
            case "outlet/areas":
                return areas(request.getAsJsonObject());
            case "user/find":
                return findMe(request.getAsJsonObject());
            case "order/check":
                return checkOrder(request.getAsJsonObject());
            case "order/save":
                return saveOrder(request.getAsJsonObject(), false, platform);
            case "cart/save":
                return saveOrder(request.getAsJsonObject(), true, platform);
            case "order/history":
                return history(request.getAsJsonObject());
            default:
                return null;
        }
    }

    /**
     * Stores the device under its token; a request without a token is refused with code 1.
     */
    private JsonObject register(JsonObject request) {
        JsonObject reply = new JsonObject();
        String token = text(request, "device_token");
        if (token == null || token.isEmpty()) {
            reply.addProperty("responseCode", 1);
            reply.addProperty("responseMsg", "No device token to register");
            return reply;
        }
        JsonObject known = find(list("devices"), "device_token", token);
        if (known != null) {
            list("devices").remove(known);
        }
        list("devices").add(request);
        reply.addProperty("responseCode", 0);
        reply.addProperty("responseMsg", "Device registered");
        return reply;
    }

    /**
     * The company's outlets with their timings; the nearest outlets are those of the given city.
     */
    private JsonObject outlets(JsonObject request, boolean nearest) {
        Set<String> ids = new HashSet<String>();
        JsonArray outlets = new JsonArray();
        for (JsonElement element : list("outlets")) {
            JsonObject outlet = element.getAsJsonObject();
            if (number(outlet, "company_id") == number(request, "company_id")
                    && (!nearest || number(outlet, "city_id") == number(request, "city_id"))) {
                outlets.add(outlet);
                ids.add(text(outlet, "id"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("outlets", outlets);
        reply.add("outlet_timing", filter("outlet_timing", "outlet_id", ids));
        return envelope(0, "Outlets: " + outlets.size(), reply);
    }

    /**
     * One menu per requested outlet: its product mappings and the products, categories (with
     * their parents) and attributes they reach. An outlet without a menu answers 600.
     */
    private JsonObject menu(JsonArray request) {
        JsonArray menus = new JsonArray();
        for (JsonElement element : request) {
            String outletId = text(element.getAsJsonObject(), "outlet_id");
            JsonArray mappings = filter("outlet_product_mapping", "outlet_id", one(outletId));
            if (mappings.size() == 0) {
                return envelope(600, "There is no menu for outlet " + outletId, null);
            }
            Set<String> productIds = values(mappings, "product_id");
            JsonArray categoryMappings = filter("product_category_mapping", "product_id", productIds);
            Set<String> categoryIds = values(categoryMappings, "category_id");
            categoryIds.addAll(values(filter("categories", "id", categoryIds), "parent_category_id"));
            JsonArray attributeMappings = filter("product_attribute_mapping", "product_id", productIds);
            JsonArray attributes = filter("product_attributes", "id", values(attributeMappings, "product_attribute_id"));
            JsonObject menu = new JsonObject();
            menu.addProperty("outlet_id", Long.parseLong(outletId));
            menu.add("categories", filter("categories", "id", categoryIds));
            menu.add("products", filter("products", "id", productIds));
            menu.add("outlet_product_mapping", mappings);
            menu.add("product_category_mapping", categoryMappings);
            menu.add("product_attributes", attributes);
            menu.add("product_attribute_group", filter("product_attribute_group", "id",
                    values(attributes, "product_attribute_group_id")));
            menu.add("product_attribute_mapping", attributeMappings);
            menus.add(menu);
        }
        return envelope(0, "Menu", menus);
    }

    /**
     * The areas an outlet delivers to and their subareas; 101 for an unknown outlet.
     */
    private JsonObject areas(JsonObject request) {
        String outletId = text(request, "outlet_id");
        JsonArray areas = filter("areas", "outlet_id", one(outletId));
        JsonObject reply = new JsonObject();
        reply.add("areas", areas);
        reply.add("subareas", filter("subareas", "area_id", values(areas, "id")));
        boolean known = find(list("outlets"), "id", outletId) != null;
        return envelope(known ? 0 : 101, known ? "Areas: " + areas.size() : "Unknown outlet " + outletId, reply);
    }

    /**
     * The user with this phone number and the addresses held for them; 250 when nobody has it.
     */
    private JsonObject findMe(JsonObject request) {
        JsonObject user = find(list("users"), "primary_phone", text(request, "primary_phone"));
        if (user == null) {
            return envelope(250, "This phone number is new to us", null);
        }
        JsonObject reply = copy(user);
        reply.add("addresses", filter("addresses", "user_id", one(text(user, "id"))));
        return envelope(0, "Welcome back, " + text(user, "name"), reply);
    }

    /**
     * Prices every order from the outlet's menu, then applies the coupon and the extra charges.
     * The coupon must be known and reached (else 600); the app's prices must match (else 155 for a
     * line, 156 for the total); the user must have a phone number (else 101, as when saving).
     */
    private JsonObject checkOrder(JsonObject request) {
        try {
            JsonArray orders = request.getAsJsonArray("orders");
            if (orders == null || orders.size() == 0) {
                throw new Refusal(101, "The cart is empty");
            }
            String phone = text(request.getAsJsonObject("user"), "primary_phone");
            if (phone == null || phone.isEmpty()) {
                throw new Refusal(101, "The order has no phone number");
            }
            double[] subtotals = new double[orders.size()];
            double sum = 0;
            for (int i = 0; i < orders.size(); i++) {
                subtotals[i] = price(orders.get(i).getAsJsonObject());
                sum += subtotals[i];
            }
            checkTotal(request, sum);
            String coupon = text(request, "coupon_code");
            double total = 0;
            for (int i = 0; i < orders.size(); i++) {
                total += bill(orders.get(i).getAsJsonObject(), subtotals[i], coupon, true);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("total_amount", round(total));
            reply.add("orders", orders);
            boolean discounted = orders.get(0).getAsJsonObject().has("applied_offer");
            return envelope(0, discounted ? "Coupon " + coupon.toUpperCase() + " applied" : "Your order is ready to place", reply);
        } catch (Refusal refusal) {
            return envelope(refusal.status, refusal.getMessage(), null);
        }
    }

    /**
     * Stores the first order under a new order number after the same price checks (a coupon that
     * is unknown or not reached is ignored here), with its user and address; a cart is stored
     * unpaid, with a transaction id. The stored order is what order history answers.
     */
    private JsonObject saveOrder(JsonObject request, boolean cart, String platform) {
        try {
            JsonObject order = request.getAsJsonArray("orders").get(0).getAsJsonObject();
            double subtotal = price(order);
            checkTotal(request, subtotal);
            double total = bill(order, subtotal, text(order, "coupon_code"), false);
            JsonObject user = saveUser(request.getAsJsonObject("user"));
            long orderNumber = nextOrderNumber++;
            order.addProperty("order_id", nextOrderId++);
            order.addProperty("order_number", orderNumber);
            order.add("order_status_id", find(list("order_status"), "status", cart ? "payment_pending" : "placed").get("id"));
            order.addProperty("total_amount", total);
            order.addProperty("original_amount", round(subtotal));
            order.addProperty("client_platform", platform);
            for (String key : new String[]{"payment_method", "delivery_type", "order_date", "DeliveryDate",
                    "DeliveryTime", "deliverytimeslotfrom", "deliverytimeslotto"}) {
                order.add(key, request.get(key));
            }
            JsonObject buyer = new JsonObject();
            for (String key : new String[]{"name", "primary_phone", "address"}) {
                buyer.add(key, user.get(key));
            }
            order.add("user", buyer);
            list("orders").add(order);
            JsonObject reply = new JsonObject();
            reply.add("user", user);
            reply.addProperty("order_number", orderNumber);
            if (cart) {
                order.addProperty("txn_id", "TXN" + orderNumber);
                JsonArray orders = new JsonArray();
                orders.add(order);
                reply.add("orders", orders);
                reply.add("txn_id", order.get("txn_id"));
            }
            return envelope(0, cart ? "Order " + orderNumber + " is waiting for payment" : "Order " + orderNumber + " placed", reply);
        } catch (Refusal refusal) {
            return envelope(refusal.status, refusal.getMessage(), null);
        }
    }

    /**
     * The stored orders of a phone number, with every order status; 151 when there are none.
     */
    private JsonObject history(JsonObject request) {
        String phone = text(request, "primary_phone");
        JsonArray orders = new JsonArray();
        for (JsonElement element : list("orders")) {
            if (phone != null && phone.equals(text(element.getAsJsonObject().getAsJsonObject("user"), "primary_phone"))) {
                orders.add(element);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("orders", orders);
        reply.add("order_status", list("order_status"));
        return envelope(orders.size() == 0 ? 151 : 0, orders.size() == 0 ? "No orders yet" : "Orders: " + orders.size(), reply);
    }

    /**
     * Finds the user by phone number or creates them, updates their name and e-mail, and stores
     * the sent address (a new one when it has no id of theirs). Returns the user as the app reads
     * it back, with "is_new_user" and the stored "address".
     */
    private JsonObject saveUser(JsonObject sent) throws Refusal {
        String phone = sent == null ? null : text(sent, "primary_phone");
        if (phone == null || phone.isEmpty()) {
            throw new Refusal(101, "The order has no phone number");
        }
        JsonObject user = find(list("users"), "primary_phone", phone);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("id", nextUserId++);
            user.addProperty("primary_phone", phone);
            list("users").add(user);
        }
        for (String key : new String[]{"name", "primary_email"}) {
            if (text(sent, key) != null) {
                user.add(key, sent.get(key));
            }
        }
        JsonObject reply = copy(user);
        reply.addProperty("is_new_user", isNew ? 1 : 0);
        JsonObject sentAddress = sent.getAsJsonObject("address");
        if (sentAddress != null) {
            JsonObject address = find(list("addresses"), "id", text(sentAddress, "id"));
            if (address == null || !text(user, "id").equals(text(address, "user_id"))) {
                address = new JsonObject();
                address.addProperty("id", nextAddressId++);
                list("addresses").add(address);
            }
            address.add("user_id", user.get("id"));
            for (String key : ADDRESS_KEYS) {
                if (sentAddress.has(key)) {
                    address.add(key, sentAddress.get(key));
                }
            }
            address.add("area_name", field(find(list("areas"), "id", text(address, "area_id")), "area_name"));
            address.add("subarea_name", field(find(list("subareas"), "id", text(address, "subarea_id")), "subarea_name"));
            reply.add("address", copy(address));
        }
        return reply;
    }

    /**
     * The sum of an order's lines at the outlet's menu prices; 155 when a line is not on the menu
     * or the app's price of it differs. Each choice gets its name from the menu (the app sends
     * none), as the stored order and the history show it.
     */
    private double price(JsonObject order) throws Refusal {
        String outletId = text(order, "outlet_id");
        double sum = 0;
        for (JsonElement element : order.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject mapping = find(list("outlet_product_mapping"), "id", text(product, "outlet_product_id"));
            if (mapping == null || !outletId.equals(text(mapping, "outlet_id")) || text(mapping, "parent_outlet_product_id") != null) {
                throw new Refusal(155, text(product, "name") + " is not on this outlet's menu");
            }
            sum += menuPrice(product, mapping);
            JsonArray customizations = product.getAsJsonArray("customization");
            // A choice hangs off the product itself or off another choice of the line (nested).
            Set<String> parents = values(customizations == null ? new JsonArray() : customizations, "outlet_product_id");
            parents.add(text(mapping, "id"));
            for (JsonElement choice : customizations == null ? new JsonArray() : customizations) {
                JsonObject customization = choice.getAsJsonObject();
                JsonObject child = find(list("outlet_product_mapping"), "id", text(customization, "outlet_product_id"));
                if (child == null || !parents.contains(text(child, "parent_outlet_product_id"))) {
                    throw new Refusal(155, "A choice for " + text(product, "name") + " is no longer offered");
                }
                sum += menuPrice(customization, child);
                customization.add("name", field(find(list("products"), "id", text(child, "product_id")), "name"));
            }
        }
        return sum;
    }

    private double menuPrice(JsonObject line, JsonObject mapping) throws Refusal {
        double price = number(mapping, "price");
        if (Math.abs(number(line, "price") - price) > 0.005) {
            throw new Refusal(155, "The price of " + text(find(list("products"), "id", text(mapping, "product_id")), "name")
                    + " is now \u20B9" + price);
        }
        return price;
    }

    private static void checkTotal(JsonObject request, double sum) throws Refusal {
        if (Math.abs(number(request, "total_amount") - sum) > 0.005) {
            throw new Refusal(156, "The total of your order is now \u20B9" + round(sum));
        }
    }

    /**
     * Applies the coupon (refused with 600 when unknown or not reached, if asked to) and every
     * extra charge to one order, writes them and its total into it, and returns that total.
     */
    private double bill(JsonObject order, double subtotal, String code, boolean refuse) throws Refusal {
        double discount = 0;
        order.remove("applied_offer");
        if (code != null && !code.isEmpty()) {
            JsonObject coupon = find(list("coupons"), "coupon_code", code.toLowerCase());
            if (coupon == null && refuse) {
                throw new Refusal(600, "The coupon " + code.toUpperCase() + " is not valid");
            }
            if (coupon != null && subtotal < number(coupon, "min_order_amount") && refuse) {
                throw new Refusal(600, "The coupon " + code.toUpperCase() + " needs an order of \u20B9"
                        + number(coupon, "min_order_amount") + " or more");
            }
            if (coupon != null && subtotal >= number(coupon, "min_order_amount")) {
                discount = round(Math.min(subtotal * number(coupon, "discount_percent") / 100, number(coupon, "max_discount")));
                JsonObject offer = new JsonObject();
                for (String key : new String[]{"id", "name", "description", "coupon_code"}) {
                    offer.add(key, coupon.get(key));
                }
                offer.addProperty("discount_amt", discount);
                JsonArray offers = new JsonArray();
                offers.add(offer);
                order.add("applied_offer", offers);
                order.add("coupon_code", coupon.get("coupon_code"));
            }
        }
        double total = subtotal - discount;
        JsonArray charges = new JsonArray();
        for (JsonElement element : list("extra_charges")) {
            JsonObject charge = copy(element.getAsJsonObject());
            double amount = "percent".equals(text(charge, "type"))
                    ? round((subtotal - discount) * number(charge, "value") / 100) : number(charge, "value");
            charge.addProperty("extra_charged_amt", amount);
            charges.add(charge);
            total += amount;
        }
        order.add("applied_extra_charges", charges);
        order.addProperty("total", round(total));
        return round(total);
    }

    /**
     * A Solr select reply ({"response":{"docs":[...]}}) over the cities or the subareas (with their
     * area, city and state), filtered by the query "field:value" ("*:*" for all).
     */
    private String solr(String path, String query) {
        JsonArray all;
        if (path.startsWith("solr/cities/")) {
            all = list("cities");
        } else if (path.startsWith("solr/subareas/")) {
            all = new JsonArray();
            for (JsonElement element : list("subareas")) {
                JsonObject subarea = element.getAsJsonObject();
                JsonObject area = find(list("areas"), "id", text(subarea, "area_id"));
                JsonObject city = find(list("cities"), "city_id", text(area, "city_id"));
                JsonObject doc = new JsonObject();
                doc.add("id", subarea.get("id"));
                doc.addProperty("area_id", text(area, "id"));
                doc.add("area_name", area.get("area_name"));
                for (String key : new String[]{"city_id", "company_id", "country_id", "state_id"}) {
                    doc.add(key, city.get(key));
                }
                doc.add("subarea_id", subarea.get("id"));
                doc.add("subarea_name", subarea.get("subarea_name"));
                all.add(doc);
            }
        } else {
            return null;
        }
        // Only q is read, and it matches only "*:*" or an exact "field:value". Real Solr parses
        // its full query syntax and honours rows, start and fq, which are ignored here.
        String q = "*:*";
        for (String parameter : (query == null ? "" : query).split("&")) {
            if (parameter.startsWith("q=")) {
                q = decode(parameter.substring(2));
            }
        }
        String[] term = q.split(":", 2);
        JsonArray docs = new JsonArray();
        for (JsonElement doc : all) {
            if (q.equals("*:*") || (term.length == 2 && term[1].equals(text(doc.getAsJsonObject(), term[0])))) {
                docs.add(doc);
            }
        }
        JsonObject header = new JsonObject();
        header.addProperty("status", 0);
        header.addProperty("QTime", 0);
        JsonObject response = new JsonObject();
        // Every match is sent, so numFound always equals the docs returned. Real Solr sends at
        // most rows (10 by default) from start.
        response.addProperty("numFound", docs.size());
        response.addProperty("start", 0);
        response.add("docs", docs);
        JsonObject reply = new JsonObject();
        reply.add("responseHeader", header);
        reply.add("response", response);
        return GSON.toJson(reply);
    }

    /**
     * The drawer's web page of this name, from the seed's "pages"; null when there is none.
     */
    private String page(String name) {
        JsonElement page = field(data.getAsJsonObject("pages"), name);
        if (page == null || !page.isJsonObject()) {
            return null;
        }
        String title = text(page.getAsJsonObject(), "title");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>"
                + title + "</h1>\n<p>" + text(page.getAsJsonObject(), "text").replace("\n\n", "</p>\n<p>") + "</p></body></html>\n";
    }

    private static JsonObject envelope(int status, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", payload);
        return reply;
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /**
     * The rows of a seed list whose key has one of the values (compared as text).
     */
    private JsonArray filter(String key, String field, Set<String> values) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : list(key)) {
            if (values.contains(text(element.getAsJsonObject(), field))) {
                rows.add(element);
            }
        }
        return rows;
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement element : rows) {
            if (value != null && value.equals(text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> values(JsonArray rows, String field) {
        Set<String> values = new HashSet<String>();
        for (JsonElement element : rows) {
            String value = text(element.getAsJsonObject(), field);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    private static Set<String> one(String value) {
        Set<String> values = new HashSet<String>();
        values.add(value);
        return values;
    }

    private long next(String key, String field, long first) {
        long next = first;
        for (String value : values(list(key), field)) {
            next = Math.max(next, Long.parseLong(value) + 1);
        }
        return next;
    }

    private static JsonElement field(JsonObject object, String key) {
        return object == null ? null : object.get(key);
    }

    /**
     * A value as text (numbers as written, so ids compare as "12"); null when absent or null.
     */
    private static String text(JsonObject object, String key) {
        JsonElement value = field(object, key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double number(JsonObject object, String key) {
        String value = text(object, key);
        return value == null ? 0 : Double.parseDouble(value);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * An order the server turns down, with the status code the app reacts to.
     */
    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
