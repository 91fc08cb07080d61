package to.done.lib;

import android.os.Build;

/**
 * App-wide constants and the server addresses. Every URL_* is built from one server address, so a
 * run or a test can point the app at another server with setBaseUrl.
 */
public class Constants {

    public static final int COMPANY_ID = 1;

    /**
     * The area and subarea chosen on the outlet-by-location screen, read when a new address is
     * added; null until a choice is made.
     */
    public static Long selectedAreaId;
    public static Long selectedSubareaId;
    public static String selectedSubareaName;

    /**
     * The server address the URL_* are built from; it also serves the header slider's images.
     */
    public static String BASE_URL;
    public static String URL_CITIES;
    /**
     * The area id is appended to this address as it is.
     */
    public static String URL_SUBAREAS;
    public static String URL_GCM_REGISTER;
    public static String URL_OUTLETS;
    public static String URL_NEAREST_OUTLETS;
    public static String URL_OUTLET_MENU;
    public static String URL_AREA_SUBAREA;
    public static String URL_FIND_ME;
    public static String URL_CHECK_ORDER;
    public static String URL_SAVE_ORDER;
    public static String URL_SAVE_CART;
    public static String URL_ORDER_HISTORY;
    /**
     * The web pages of the drawer: a page name is appended.
     */
    public static String URL_PAGES;

    static {
        // The stand-in server on this machine, unless the "done.server" property names another.
        setBaseUrl(System.getProperty("done.server", "http://127.0.0.1:8765/"));
    }

    /**
     * Rebuilds every URL_* from the given server address, which ends with "/".
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
        // q=*:* is the search server's match-all query, so every city comes back.
        URL_CITIES = baseUrl + "solr/cities/select?wt=json&q=*:*";
        URL_SUBAREAS = baseUrl + "solr/subareas/select?wt=json&q=city_id:";
        URL_GCM_REGISTER = baseUrl + "device/register";
        URL_OUTLETS = baseUrl + "outlets";
        URL_NEAREST_OUTLETS = baseUrl + "outlets/nearest";
        URL_OUTLET_MENU = baseUrl + "outlet/menu";
        URL_AREA_SUBAREA = baseUrl + "outlet/areas";
        URL_FIND_ME = baseUrl + "user/find";
        URL_CHECK_ORDER = baseUrl + "order/check";
        URL_SAVE_ORDER = baseUrl + "order/save";
        URL_SAVE_CART = baseUrl + "cart/save";
        URL_ORDER_HISTORY = baseUrl + "order/history";
        URL_PAGES = baseUrl + "pages/";
    }

    public static String getDevicePlatform() {
        return "android";
    }

    public static String getDeviceName() {
        // The maker and the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceVersion() {
        // The user-visible release name, such as "10", not the API level.
        return Build.VERSION.RELEASE;
    }
}
