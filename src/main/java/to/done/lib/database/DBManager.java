/*
 * Keeps the app's local SQLite cache of cities, areas, outlets, menus, users and addresses behind
 * one ORMLite DatabaseHelper. Server responses are written by the insert...InTx methods, each
 * inside a helper transaction, and read back mostly through hand-built SQL joins that
 * ProductMapper, AddressMapper or the DAOs' raw row mappers turn into entities. Every method goes
 * through the one static helper, which the first getInstance call creates and releaseHelper drops,
 * so refreshHelper must run before any use after a release. Most methods print a SQLException and
 * return null, zero or false; a few declare it instead. Customizations are child
 * outlet_product_mapping rows whose parent_outlet_product_id points at a top-level row, and
 * top-level rows are the ones whose parent is NULL.
 */
package to.done.lib.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import to.done.lib.database.entities.DataSync;
import to.done.lib.database.entities.areas.Area;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.database.entities.order.OrderStatus;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletAttribute;
import to.done.lib.database.entities.outlet.OutletAttributesGroup;
import to.done.lib.database.entities.outlet.OutletAttributesMapping;
import to.done.lib.database.entities.outlet.OutletProductMapping;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.entities.products.ProductAttributeGroup;
import to.done.lib.database.entities.products.ProductAttributeMapping;
import to.done.lib.database.entities.products.ProductCategoryMapping;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.database.mapper.AddressMapper;
import to.done.lib.database.mapper.ProductAttributeMapper;
import to.done.lib.database.mapper.ProductMapper;
import to.done.lib.database.tos.Customization;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.network.response.FindMeResponse;
import to.done.lib.network.response.OutletAreaSubareaResponse;
import to.done.lib.network.response.OutletMenuResponse;
import to.done.lib.network.response.OutletResponse;
import to.done.lib.network.response.SolrCityResponse;
import to.done.lib.utils.Toolbox;

public class DBManager {

    static final String TAG = DBManager.class.getSimpleName();
    /**
     * display_type codes; getProductAttribute returns only attributes whose display_type is one of
     * these three values.
     */
    public static final int FILTER_TEXT = 1;
    public static final int USE_IN_FILTER_AND_PRODUCT_CELL_AS_TEXT = 2;
    public static final int USE_IN_FILTER_AND_PRODUCT_CELL_AS_IMAGE = 3;

    /**
     * Static, so every instance method and getDatabaseHelper share one helper: the constructor
     * sets it, releaseHelper nulls it and refreshHelper rebuilds it only when null.
     */
    static DatabaseHelper databaseHelper;

    private static DBManager dbManager = null;

    private DBManager(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Returns null between releaseHelper and the next refreshHelper.
     */
    public static DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Lazy singleton guarded by the class lock; the context is used only on the first call, and
     * later callers get the existing instance whatever context they pass.
     */
    public static synchronized DBManager getInstance(Context context) {

        if (dbManager == null)
            dbManager = new DBManager(context);

        return dbManager;
    }

    /**
     * Lists the products of one category that are child mappings of any given parent.
     * outletProductIds must already be a bracketed SQL list such as ('3','8'), as
     * getCustomizationCategoryWithProducts builds it, and is pasted into the query as is. Returns
     * null if the query fails.
     */
    private List<Product> getProductsForCustomization(long categoryId, String outletProductIds) {

        StringBuilder query = new StringBuilder();

        query.append(" SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id, ");
        query.append(" opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, opm.default_selected ");
        query.append(" FROM product_category_mapping pcm ");
        query.append(" INNER JOIN product p ON pcm.product_id=p.id ");
        query.append(" INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ");
        query.append(" WHERE pcm.category_id='");
        query.append(categoryId);
        query.append("' AND opm.parent_outlet_product_id IN ");
        query.append(outletProductIds);
        // A product mapped as a child of several listed parents yields several join rows; grouping
        // by p.id keeps one of them per product.
        query.append(" GROUP BY p.id ");

        List<Product> products = null;
        try {
            products = databaseHelper.getProductDao().queryRaw(query.toString(), new ProductMapper()).getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Toolbox.logDebug(TAG,"getProductsForCustomization -> "+query.toString());
        return products;

    }

    /**
     * outletId only labels the log lines: both tables are emptied for every outlet, subareas
     * first, with no transaction, so a failure on area leaves subarea already cleared.
     */
    public void clearAreaSubarea(long outletId) {

        try {
            TableUtils.clearTable(databaseHelper.getConnectionSource(), Subarea.class);
            Toolbox.logDebug(TAG, "subarea deleted for outlet -> " + outletId);
            TableUtils.clearTable(databaseHelper.getConnectionSource(), Area.class);
            Toolbox.logDebug(TAG, "area deleted for outlet -> " + outletId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void clearCities() {
        try {
            TableUtils.clearTable(databaseHelper.getConnectionSource(), SolrCity.class);
            Toolbox.logDebug(TAG, "city data cleared");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also empties data_sync, so getLastProductDataSync reads 0 and the last_product_sync update
     * in insertOutletMenuInTx finds no row until insertOutletDataInTx creates fresh DataSync rows.
     */
    public void clearOutletData() {
        try {

            TableUtils.clearTable(databaseHelper.getConnectionSource(), Outlet.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletTiming.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletAttribute.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletAttributesGroup.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletAttributesMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), DataSync.class);

            Toolbox.logDebug(TAG, "outlet data cleared");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The seven clears run one by one outside a transaction; if one throws, the tables before it
     * stay cleared and the rest are left as they were.
     */
    public void clearOutletMenuData() {
        try {

            TableUtils.clearTable(databaseHelper.getConnectionSource(), Category.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), Product.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductCategoryMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletProductMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttribute.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeGroup.class);

            Toolbox.logDebug(TAG, "outlet menu data cleared");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties the same seven tables in the same order as clearOutletMenuData, across all outlets.
     */
    public void clearOutletMenuDataByOultetId(long oultetId) {
        try {

            TableUtils.clearTable(databaseHelper.getConnectionSource(), Category.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), Product.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductCategoryMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletProductMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttribute.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeMapping.class);

            TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeGroup.class);

            Toolbox.logDebug(TAG, "outlet menu data cleared");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row matching the address entity's id.
     */
    public void deleteAddress(Address address) {
        try {
            databaseHelper.getAddressDao().delete(address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes every address flagged is_new_address, for all users and outlets.
     */
    public void deleteAddressWhereFlag() {
        try {
            DeleteBuilder<Address, Integer> addressDeleteBuilder = databaseHelper.getAddressDao().deleteBuilder();
            Where<Address, Integer> addressWhere = addressDeleteBuilder.where();
            addressWhere.eq("is_new_address", true);
            addressDeleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads addresses joined to their area, subarea and the area's outlet, so city_id and state_id
     * come from the outlet rather than from the address row. The product DAO only runs the raw SQL
     * here; AddressMapper builds the Address objects. Returns null both on error and when nothing
     * matches, never an empty list.
     */
    public List<Address> getAddressesForUser(Long userId, Long outletId) {


        List<Address> addresses = null;
        try {

            StringBuilder addressQuery = new StringBuilder("select ad.id,ad.flat_no,ad.society,ad.street,ad.landmark,ad.tag,outlet.city_id,outlet.state_id,s.subarea_name as sub_areaname , ");
            addressQuery.append(" a.area_name as area_name,a.id as area_id,s.id as subarea_id,s.subarea_name as subarea_name,ad.user_id as user_id, ad.is_new_address as new_address ");
            addressQuery.append(" from address ad ");
            addressQuery.append(" inner join area a on  a.id = ad.area_id ");
            addressQuery.append(" inner join subarea s on s.id = ad.subarea_id ");
            addressQuery.append(" inner join outlet outlet on outlet.id = a.outlet_id ");
            addressQuery.append(" where (ad.subarea_id in(select s.id from subarea s ");
            addressQuery.append(" inner join area a on a.id=s.area_id inner join outlet o on a.outlet_id=o.id ");
            addressQuery.append(" where o.id="+outletId+") or ad.subarea_id is null) ");

            // A null userId selects addresses stored without a user.
            if (userId!=null){
                addressQuery.append("and ad.user_id="+userId);
            }else {
                addressQuery.append("and ad.user_id is null");
            }
            // SQL's AND binds tighter than OR, so the full condition is (outlet subarea or null
            // subarea) AND user match, OR is_new_address = 1; a new address is returned whatever
            // its user or outlet, as long as its joins succeed.
            addressQuery.append(" or is_new_address = 1 ");
            Toolbox.logDebug(TAG,"getAddressesForUser -> "+addressQuery.toString());

            addresses = databaseHelper.getProductDao().queryRaw(addressQuery.toString(), new AddressMapper()).getResults();

            if (addresses != null && addresses.size() > 0)
                return addresses;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Uses subarea's own outlet_id column, not the area link, and sorts by subarea name. Any
     * exception, not just SQLException, yields null.
     */
    public List<Subarea> getAllSubsForOutlet(Long outletId) {
        List<Subarea> subareas = null;

        try {
            String query = "SELECT s.id,s.subarea_name,s.area_id from subarea s  inner join outlet o on o.id=s.outlet_id where o.id=" + outletId + " order by s.subarea_name";
            subareas = databaseHelper.getSubareaDao().queryRaw(query, databaseHelper.getSubareaDao().getRawRowMapper()).getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subareas;
    }

    /**
     * The long id is cast to int for the DAO, so ids above Integer.MAX_VALUE wrap; a missing row
     * gives null and errors propagate.
     */
    public Area getAreaById(long areaId) throws SQLException {

        return databaseHelper.getAreaDao().queryForId((int) areaId);

    }

    /**
     * Returns the attributes mapped to one product, ordered by pa.sr. The query text is built
     * before the null check but runs only for a non-null id; a null id returns null without
     * touching the database.
     */
    public List<ProductAttribute> getAttributesForProduct(Long productID) {
        List<ProductAttribute> productAttributes = null;
        String query = "SELECT pa.* FROM `product` p inner join product_attribute_mapping pam on p.id=pam.product_id inner join product_attribute pa on pa.id=pam.product_attribute_id where p.id =" + productID + " order by pa.sr";

        if (productID != null) {
            try {

                GenericRawResults<ProductAttribute> rawResults = databaseHelper.getProductAttributeDao().queryRaw(query, databaseHelper.getProductAttributeDao().getRawRowMapper());

                productAttributes = rawResults.getResults();
                // The raw results are closed explicitly once read.
                rawResults.close();

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return productAttributes;
    }

    /**
     * Returns the number of category rows whose outlet_id matches, not the rows themselves; 0 on
     * error.
     */
    public int getCategories(long outletId) {

        int count = 0;

        try {
            count = databaseHelper.getCategoryDao().queryForEq("outlet_id", outletId).size();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;

    }

    /**
     * Every cached category ordered by sr ascending, for all outlets.
     */
    public List<Category> getCategories() {

        List<Category> categories = null;

        try {
            categories = databaseHelper.getCategoryDao().queryBuilder().orderBy("sr", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return categories;

    }

    /**
     * Direct children of one category only, ordered by sr.
     */
    public List<Category> getChildCategory(Long parentCategoryId) {

        List<Category> categories = null;

        try {
            categories = databaseHelper.getCategoryDao().queryBuilder().orderBy("sr", true).where().eq("parent_category_id", parentCategoryId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return categories;

    }

    /**
     * All cities sorted by city_name ascending.
     */
    public List<SolrCity> getCities() {

        List<SolrCity> cities = null;

        try {
            cities = databaseHelper.getCityDao().queryBuilder().orderBy("city_name", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cities;

    }

    /**
     * Finds the categories that contain any child mapping of the given parents, one per category
     * and ordered by sr, then fills each with its products through getProductsForCustomization.
     * Returns null on any SQLException, even after some categories were filled.
     */
    public List<Category> getCustomizationCategoryWithProducts(List<Long> parentProductIds) {

        List<Category> customizationCategories = null;

        StringBuilder parentProducts = new StringBuilder();

        parentProducts.append("(");

        // Quotes and joins the ids: [3, 8] becomes ('3','8'); the same string is reused for every
        // per-category product query.
        for (int i = 0; i < parentProductIds.size(); i++) {
            Long parentProductId = parentProductIds.get(i);

            parentProducts.append("'");
            parentProducts.append(parentProductId);
            parentProducts.append("'");

            if (i < parentProductIds.size() - 1)
                parentProducts.append(",");
        }
        parentProducts.append(")");

        try {
            StringBuilder query = new StringBuilder();
            query.append(" SELECT c.*  FROM ");
            query.append(" outlet_product_mapping opm ");
            query.append(" INNER JOIN product_category_mapping pcm ON opm.product_id=pcm.product_id ");
            query.append(" INNER JOIN category c ON pcm.category_id=c.id ");
            query.append(" WHERE opm.parent_outlet_product_id IN ");
            query.append(parentProducts.toString());
            query.append(" GROUP BY c.id ORDER BY c.sr");

            Toolbox.logDebug(TAG, "getCustomizationCategoryWithProducts -> " + query.toString());
            GenericRawResults<Category> categoryGenericRawResults = databaseHelper.getCategoryDao().queryRaw(query.toString(), databaseHelper.getCategoryDao().getRawRowMapper());
            customizationCategories = categoryGenericRawResults.getResults();
            categoryGenericRawResults.close();
            // Runs one extra query per category.
            for (Category category : customizationCategories) {
                category.setProducts(getProductsForCustomization(category.getId(), parentProducts.toString()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            customizationCategories = null;
        }

        return customizationCategories;

    }

    /**
     * Sums the price and joins the product names of the chosen outlet product mappings in one
     * aggregate query. With two mappings named Cheese at 20 and Olives at 15, the string is
     * "Cheese, Olives" and the price 35.0; the name order follows SQLite's GROUP_CONCAT, which
     * does not promise an order. Uses a plain Android cursor instead of a DAO.
     */
    public Customization getCustomizationString(List<Customization> customizations) {

        StringBuilder outletProductIds = new StringBuilder();

        for (int i = 0; i < customizations.size(); i++) {
            outletProductIds.append("'");
            outletProductIds.append(customizations.get(i).getOutletProductId());
            outletProductIds.append("'");

            if (i < customizations.size() - 1)
                outletProductIds.append(",");
        }

        String query = "SELECT GROUP_CONCAT(p.name,', ') as customization, sum(opm.price) as price FROM product p inner join outlet_product_mapping opm ON p.id=opm.product_id WHERE opm.id IN (" + outletProductIds.toString() + ")";

        // An aggregate query without GROUP BY always returns exactly one row, so moveToFirst lands
        // on it even when no id matches.
        Cursor customizationcursor = databaseHelper.getWritableDatabase().rawQuery(query, null);
        customizationcursor.moveToFirst();
        Customization cus = new Customization();

        // With no matching rows both columns are NULL, giving an empty string and a price of 0.
        cus.setCustomizationString(customizationcursor.getString(0) != null ? customizationcursor.getString(0) : "");
        cus.setPrice(customizationcursor.getString(1) != null ? Double.parseDouble(customizationcursor.getString(1)) : 0);

        customizationcursor.close();

        return cus;

    }

    /**
     * Returns the millisecond timestamp that insertOutletMenuInTx writes with new
     * Date().getTime(); read through a raw cursor on the writable database.
     */
    public long getLastProductDataSync(long outletId) {

        String sql = "SELECT last_product_sync FROM data_sync where outlet_id = " + outletId;

        Cursor cursor = databaseHelper.getWritableDatabase().rawQuery(sql, null);

        // No data_sync row for the outlet reads as never synced.
        long lastProductSync = cursor.moveToFirst() ? cursor.getLong(0) : 0;

        cursor.close();

        Toolbox.logDebug(TAG, "product Timestamp -> " + lastProductSync);

        return lastProductSync;

    }

    /**
     * Returns the display text of the first status with the id, or null when none exists or the
     * query fails.
     */
    public String getOrderStatus(long statusId) {

        String orderStatus = null;

        try {

            List<OrderStatus> orderStatuses = databaseHelper.getOrderStatusDao().queryBuilder().where().eq("id", statusId).query();

            if (!orderStatuses.isEmpty())
                orderStatus = orderStatuses.get(0).getDisplayText();


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return orderStatus;

    }

    /**
     * Loads the outlet and attaches today's timings; a missing outlet or any SQLException returns
     * null. The id is cast to int as in getAreaById.
     */
    public Outlet getOutlet(long outletId) {
        Outlet outlet = null;

        try {
            outlet = databaseHelper.getOutletDao().queryForId((int) outletId);
            if (outlet != null)
                outlet.setOutletTimings(getOutletTimings(outlet.getId(), Calendar.getInstance()));

        } catch (SQLException e) {
            e.printStackTrace();
            outlet = null;
        }

        return outlet;
    }

    /**
     * Matches day_of_week against Calendar.DAY_OF_WEEK, which runs 1 for Sunday to 7 for Saturday,
     * so the stored values must use that numbering. The close time is computed by SQLite's TIME
     * function, applying duration as a time modifier to open_time; both values are then rewritten
     * by Toolbox.to12HourTime. Errors propagate to the caller.
     */
    public List<OutletTiming> getOutletTimings(long outletId, Calendar calendar) throws SQLException {

        String openCloseTime = "SELECT open_time,TIME(open_time,duration) AS close_time FROM outlet_timing WHERE outlet_id='" + outletId + "' AND day_of_week='" + calendar.get(Calendar.DAY_OF_WEEK) + "'";

        Toolbox.logDebug(TAG, " timing query " + openCloseTime);

        List<OutletTiming> outletTimings = databaseHelper.getOutletTimingDao().queryRaw(openCloseTime, databaseHelper.getOutletTimingDao().getRawRowMapper()).getResults();

        for (OutletTiming timing : outletTimings) {
            timing.setOpenTime(Toolbox.to12HourTime(timing.getOpenTime()));
            timing.setCloseTime(Toolbox.to12HourTime(timing.getCloseTime()));
        }

        return outletTimings;
    }

    /**
     * Returns every cached outlet with its open-now flag and today's timings, costing two extra
     * queries per outlet. Any exception drops the whole list and returns null.
     */
    public List<Outlet> getOutletsByCompany() {

        List<Outlet> outlets = null;

        try {

            outlets = databaseHelper.getOutletDao().queryForAll();

            for (int i = 0; i < outlets.size(); i++) {

                Outlet outlet = outlets.get(i);
                outlet.setOutletOpen(isOutletOpenNow(outlet.getId()));
                outlet.setOutletTimings(getOutletTimings(outlet.getId(), Calendar.getInstance()));
                // Writes back the same object already changed in place.
                outlets.set(i, outlet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toolbox.logDebug(TAG, "error in getting outlets");
            outlets = null;
        }

        return outlets;
    }

    /**
     * Returns attributes of the three display types whose group has at least one attribute mapped
     * to a product sold at this outlet, ordered by sr. products_count counts every mapping row of
     * an attribute, since the outlet limit applies only inside the subquery. Returns null on
     * error.
     */
    public List<ProductAttribute> getProductAttribute(Long outletId) {

        List<ProductAttribute> productAttributes = null;

        try {

            StringBuilder query = new StringBuilder("SELECT pa.id as id,pa.name as name,pa.product_attribute_group_id as product_attribute_group_id,pa.photo_url as photo_url, pa.sr  as sr ,pa.display_type as display_type")
                    .append(" ,count(*) as products_count FROM product_attribute pa ")
                    .append(" INNER JOIN product_attribute_mapping pam ON pa.id=pam.product_attribute_id WHERE pa.product_attribute_group_id in ( ")
                    .append(" SELECT distinct(pag.id) FROM product_attribute_group pag ")
                    .append(" INNER JOIN product_attribute pa ON pag.id=pa.product_attribute_group_id ")
                    .append(" INNER JOIN product_attribute_mapping pam ON pa.id=pam.product_attribute_id ")
                    .append(" INNER JOIN product p ON pam.product_id=p.id ")
                    .append(" INNER JOIN outlet_product_mapping opm ON opm.product_id=p.id ")
                    .append(" WHERE opm.outlet_id='" + outletId).append("')")
                    .append(" AND  pa.display_type IN (").append(USE_IN_FILTER_AND_PRODUCT_CELL_AS_IMAGE)
                    .append(", ").append(USE_IN_FILTER_AND_PRODUCT_CELL_AS_TEXT).append(",").append(FILTER_TEXT).append(")")
                    .append(" GROUP BY pa.id order by pa.sr ");

            Toolbox.logDebug(TAG, "getProductAttribute " + query.toString());

            productAttributes = databaseHelper.getProductAttributeDao().queryRaw(query.toString(), new ProductAttributeMapper()).getResults();

        } catch
                (SQLException e) {
            e.printStackTrace();
        }

        return productAttributes;
    }

    /**
     * Loads one top-level product by its outlet mapping id together with a default customization.
     * The inner joins to def_opm and product_category_mapping mean a product without any child
     * mapping or category returns null; with several matches only the first row is used.
     */
    public Product getProductByOutletProductId(long oultetProductID) {

        StringBuilder query = new StringBuilder();

        query.append("SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id,");
        query.append("opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, ");
        query.append(" def_opm.id AS default_outlet_product_id, def_opm.product_id AS default_product_id, def_opm.parent_outlet_product_id AS default_parent_outlet_product_id,def_opm.price AS default_price, ");
        query.append(" def_p.name AS default_name, def_p.description AS default_description,");
        query.append(" pcm.category_id ");
        query.append(" FROM product p INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ");
        query.append(" INNER JOIN outlet_product_mapping def_opm ON opm.id=def_opm.parent_outlet_product_id ");
        query.append(" INNER JOIN product def_p ON def_p.id=def_opm.product_id ");
        query.append(" INNER JOIN product_category_mapping pcm ON pcm.product_id=p.id");
        query.append(" WHERE opm.parent_outlet_product_id IS NULL AND ");
        query.append(" opm.id='" + oultetProductID + "' ");

        Toolbox.logDebug(TAG, " getProductByOutletProductId -> " + query);
        try {
            List<Product> products = databaseHelper.getProductDao().queryRaw(query.toString(), new ProductMapper()).getResults();

            if (products != null && products.size() > 0)
                return products.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the filtered call with an empty ProductFilter and no category limit.
     */
    public List<Product> getProductsForOutlet(long outletId, SortType sortType) {
        return getProductsForOutletByFilters(outletId, new ProductFilter(), null, sortType);
    }

    /**
     * Lists an outlet's top-level products, optionally limited by attribute ids, category ids and
     * price, sorted by sortType, each with its attributes attached. Left joins keep products that
     * have no customizations or attributes, while the inner joins to category drop products
     * without one.
     */
    public List<Product> getProductsForOutletByFilters(long outletId, ProductFilter productFilter, List<Long> categoryIds, SortType sortType) {

        StringBuilder attributeFilter = new StringBuilder();

        Toolbox.logDebug(TAG, "getProductsForOutletByFilters -> " + productFilter);
        List<Long> productAttributeIds = productFilter.getProductAttributeIds();

        // With both lists present the two filters become one bracketed group: attributes [4, 9]
        // and category [2] give AND ( pam.product_attribute_id IN ( '4','9' ) AND pcm.category_id
        // IN ( '2' ) ).
        if (productAttributeIds != null && productAttributeIds.size() > 0) {

            attributeFilter.append(" AND ");
            // the bracket opened here is closed after the category filter
            if (categoryIds != null && categoryIds.size() > 0) {
                attributeFilter.append(" ( ");
            }
            attributeFilter.append(" pam.product_attribute_id IN ( ");


            for (int i = 0; i < productAttributeIds.size(); i++) {
                Long id = productAttributeIds.get(i);
                attributeFilter.append("'");
                attributeFilter.append(id);
                attributeFilter.append("'");

                if (i < productAttributeIds.size() - 1)
                    attributeFilter.append(",");
            }

            attributeFilter.append(" ) ");

        }

        StringBuilder categoryFilter = new StringBuilder();
        if (categoryIds != null && categoryIds.size() > 0) {

            categoryFilter.append(" AND ");
            categoryFilter.append(" pcm.category_id IN ( ");


            for (int i = 0; i < categoryIds.size(); i++) {
                Long id = categoryIds.get(i);
                categoryFilter.append("'");
                categoryFilter.append(id);
                categoryFilter.append("'");

                if (i < categoryIds.size() - 1)
                    categoryFilter.append(",");
            }

            categoryFilter.append(" ) ");
            // Closes the bracket opened in the attribute filter, only when that filter was
            // written.
            if (productAttributeIds != null && productAttributeIds.size() > 0) {
                categoryFilter.append(" ) ");
            }
        }

        StringBuilder query = new StringBuilder();

        query.append("SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id,");
        query.append("opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, p.current_stock, ");
        // The left join to child mappings gives one row per child; grouping by p.id folds them,
        // cust_count counts the children and MAX(default_selected) flags whether any child is the
        // default.
        query.append(" count(def_opm.id) AS cust_count, def_opm.id AS default_outlet_product_id, ");
        query.append(" def_opm.product_id AS default_product_id, def_opm.parent_outlet_product_id AS default_parent_outlet_product_id, ");
        // With a single MAX aggregate, SQLite takes the bare columns of a group from the row
        // holding the maximum, so these CASE values come from the default child when one exists
        // and fall back to 0 or an empty string otherwise.
        query.append(" CASE WHEN def_opm.default_selected = 1 THEN def_opm.price ELSE 0 END AS default_price, ");
        query.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.name ELSE '' END AS default_name, ");
        query.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.description ELSE '' END AS default_description,  ");
        query.append(" pcm.category_id, MAX(def_opm.default_selected) AS default_selected ");
        query.append(" FROM product p INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ");
        query.append(" LEFT JOIN outlet_product_mapping def_opm ON opm.id=def_opm.parent_outlet_product_id ");
        query.append(" LEFT JOIN product def_p ON def_p.id=def_opm.product_id ");
        query.append(" LEFT JOIN product_attribute_mapping pam ON pam.product_id=p.id ");
        query.append(" INNER JOIN product_category_mapping pcm ON pcm.product_id=p.id");
        query.append(" INNER JOIN category c ON c.id=pcm.category_id ");

        query.append(" WHERE opm.parent_outlet_product_id IS NULL ");
        query.append("AND opm.outlet_id='" + outletId + "'");

        query.append(attributeFilter.toString());

        query.append(categoryFilter.toString());

        // -1 marks an unset bound and the price compared is base price plus default customization
        // price. Min 100 and max 300 gives BETWEEN 100 AND 300, inclusive; min 100 alone gives a
        // strict > 100; a max alone adds no price condition.
        if (productFilter.getMinPrice() != -1 && productFilter.getMaxPrice() != -1) {
            query.append(" and (opm.price+default_price) between  ");
            query.append(productFilter.getMinPrice());
            query.append(" and ");
            query.append(productFilter.getMaxPrice());

        } else if (productFilter.getMinPrice() != -1 && productFilter.getMaxPrice() == -1) {
            query.append(" and (opm.price+default_price) > ");
            query.append(productFilter.getMinPrice());
        }

        query.append(" GROUP BY p.id ");

        // CATEGORY and any other value, including null, both sort by category sr and then by the
        // mapping's sort_no.
        if (sortType == SortType.PRICE) {
            query.append(" ORDER BY (opm.price+default_price) ASC ");
        } else if (sortType == SortType.ALPHABETICAL) {
            query.append(" ORDER BY p.name ASC ");
        } else if (sortType == SortType.CATEGORY)
            query.append(" ORDER BY c.sr,opm.sort_no ASC ");
        else
                    query.append(" ORDER BY c.sr,opm.sort_no ASC ");


        List<Product> products = null;
        try {
            products = databaseHelper.getProductDao().queryRaw(query.toString(), new ProductMapper()).getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Toolbox.logDebug(TAG, "getProductsForOutletByFilters -> " + query.toString());


        // One attribute query per product returned.
        for (Product product : products) {
            List<ProductAttribute> productAttributes = getAttributesForProduct(product.getId());

            product.setProductAttributes(productAttributes);
        }

        return products;

    }

    /**
     * Returns the first user with that primary_phone, or null when none exists or the query fails.
     */
    public User getUserByPrimaryMobile(String primaryMobile) {

        try {

            List<User> users = databaseHelper.getUserDao().queryForEq("primary_phone", primaryMobile);

            if (users != null && users.size() > 0)
                return users.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Inserts the address or updates the row with the same id; a null address is ignored.
     */
    public void insertAddress(Address address) throws SQLException {


        if (address != null) {
            databaseHelper.getAddressDao().createOrUpdate(address);
        }

    }

    /**
     * The tag is bound as a parameter while the id is pasted into the text; nothing runs unless
     * both are non-null.
     */
    public void insertAddressTag(Long id, String tag) throws SQLException {

        if (id != null && tag != null)
            databaseHelper.getAddressDao().executeRaw("update 'address' set tag= ? where id= " + id, tag);

    }

    /**
     * Stores all areas and then all subareas in one transaction, stamping each with outletId.
     * create fails on an id already present, which rolls back the whole batch; the error is only
     * logged, so callers usually clear the tables first with clearAreaSubarea.
     */
    public void insertAreasAndSubAreaInTx(final OutletAreaSubareaResponse response, final long outletId) {

        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws SQLException {

                if (response.getAreas().size() > 0) {

                    for (Area area : response.getAreas()) {
                        area.setOutletId(outletId);
                        Toolbox.logDebug(TAG, "area " + area.getId());
                        databaseHelper.getAreaDao().create(area);
                    }
                }
                if (response.getSubareas().size() > 0) {

                    for (Subarea subarea : response.getSubareas()) {
                        subarea.setOutletId(outletId);
                        Toolbox.logDebug(TAG, "subarea " + subarea.getId());
                        databaseHelper.getSubareaDao().create(subarea);
                    }
                }

                return null;
            }
        };

        try {
            databaseHelper.callInTransaction(callable);
        } catch (SQLException e) {
            Toolbox.logMessage(Log.ERROR, TAG, "Can't insert area subarea");
            e.printStackTrace();
        }

    }

    /**
     * Inserts or updates a single city; null is ignored.
     */
    public void insertCity(SolrCity city) throws SQLException {

        if (city != null) {
            databaseHelper.getCityDao().createOrUpdate(city);
        }
    }

    /**
     * Upserts every city of the response in one transaction; unlike most inserts here, the failure
     * is thrown to the caller.
     */
    public void insertCityInTx(final SolrCityResponse response) throws SQLException {

        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws SQLException {

                for (SolrCity city : response.getDocs()) {
                    databaseHelper.getCityDao().createOrUpdate(city);
                }

                return null;
            }
        };

        databaseHelper.callInTransaction(callable);
    }

    /**
     * Each status is upserted separately with no transaction, so a failure leaves the earlier ones
     * stored and throws.
     */
    public void insertOrderStatus(List<OrderStatus> orderStatuses) throws SQLException {


        if (orderStatuses != null) {
            for (OrderStatus orderStatus : orderStatuses)
                databaseHelper.getOrderStatusDao().createOrUpdate(orderStatus);
        }

    }

    /**
     * Stores outlets and their timings in one transaction, creating an empty DataSync row per
     * outlet that insertOutletMenuInTx later stamps. create fails on an existing id and rolls back
     * everything, so clearOutletData normally runs first; the failure is only logged.
     */
    public void insertOutletDataInTx(final OutletResponse response) {

        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws SQLException {


                if (response.getOutlets().size() > 0) {


                    for (Outlet outlet : response.getOutlets()) {
                        databaseHelper.getOutletDao().create(outlet);
                        DataSync dataSync = new DataSync();
                        dataSync.setOutletId(outlet.getId());
                        databaseHelper.getDataSyncDao().create(dataSync);
                    }
                }


                if (response.getOutletTiming().size() > 0) {

                    for (OutletTiming outletTiming : response.getOutletTiming()) {
                        databaseHelper.getOutletTimingDao().create(outletTiming);
                    }
                }

                return null;
            }
        };

        try {
            databaseHelper.callInTransaction(callable);
        } catch (SQLException e) {
            Toolbox.logMessage(Log.ERROR, TAG, "Can't insert data of outlets");
            e.printStackTrace();
        }

    }

    /**
     * Stores each menu response's mappings, categories, products and attribute data, then stamps
     * that outlet's last_product_sync. A failing response is rolled back and printed, and the loop
     * moves on to the next one.
     */
    public void insertOutletMenuInTx(List<OutletMenuResponse> menuResponses) {

        Callable<Void> callable = null;

        // each response is stored in a transaction of its own
        if (menuResponses != null && menuResponses.size() > 0)
            for (OutletMenuResponse menuResponse : menuResponses) {
                final OutletMenuResponse response = menuResponse;

                callable = new Callable<Void>() {
                    @Override
                    public Void call() throws SQLException {


                        Long outletId = null;

                        // outletId is taken from the response only when it has at least one outlet
                        // product mapping; otherwise categories are stored with a null outlet and
                        // no sync time is written.
                        if (response.getOutletProductMapping().size() > 0) {
                            for (OutletProductMapping mapping : response.getOutletProductMapping()) {
                                databaseHelper.getOutletProductMappingDao().create(mapping);
                                outletId = response.getOutletId();
                            }
                        }

                        if (response.getCategories() != null && response.getCategories().size() > 0) {
                            for (Category category : response.getCategories()) {

                                category.setOutletId(outletId);

                                databaseHelper.getCategoryDao().create(category);

                            }
                        }
                        if (response.getProducts() != null && response.getProducts().size() > 0) {
                            for (Product product : response.getProducts()) {
                                databaseHelper.getProductDao().create(product);
                            }
                        }
                        if (response.getProductCategoryMapping() != null && response.getProductCategoryMapping().size() > 0) {
                            for (ProductCategoryMapping productCategoryMapping : response.getProductCategoryMapping()) {
                                databaseHelper.getProductCategoryMappingDao().create(productCategoryMapping);
                            }

                        }


                        if (response.getProductAttributes() != null && response.getProductAttributes().size() > 0) {
                            for (ProductAttribute productAttribute : response.getProductAttributes()) {
                                databaseHelper.getProductAttributeDao().create(productAttribute);
                            }

                        }


                        if (response.getProductAttributeGroup() != null && response.getProductAttributeGroup().size() > 0) {
                            for (ProductAttributeGroup productAttributeGroup : response.getProductAttributeGroup()) {
                                databaseHelper.getProductAttributeGroupDao().create(productAttributeGroup);
                            }

                        }


                        if (response.getProductAttributeMapping() != null && response.getProductAttributeMapping().size() > 0) {
                            for (ProductAttributeMapping productAttributeMapping : response.getProductAttributeMapping()) {
                                databaseHelper.getProductAttributeMappingDao().create(productAttributeMapping);
                            }

                        }

                        // Updates only an existing data_sync row for the outlet; with none, the
                        // update changes nothing and the menu still commits.
                        if (outletId != null) {
                            UpdateBuilder<DataSync, Integer> updateBuilder = databaseHelper.getDataSyncDao().updateBuilder();

                            updateBuilder.where().eq("outlet_id", outletId);
                            updateBuilder.updateColumnValue("last_product_sync", new Date().getTime());
                            updateBuilder.update();

                        }


                        return null;
                    }
                };

                // Runs once per response; a null or empty list runs none.
                if (callable != null) {
                    try {
                        databaseHelper.callInTransaction(callable);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

    }

    /**
     * Inserts or updates the user; null is ignored.
     */
    public void insertUser(User user) throws SQLException {


        if (user != null) {
            databaseHelper.getUserDao().createOrUpdate(user);
        }

    }

    /**
     * Builds the user from the response before the transaction, then upserts the user and each
     * address in one transaction. Every address gets the response's user id and the outlet's state
     * and city, so outlet must be non-null whenever the response has addresses. Failures are only
     * printed.
     */
    public void insertUserAndAddressInTx(final FindMeResponse response, final Outlet outlet) {

        final User user = new User();

        user.setId(response.getId());
        user.setName(response.getName());
        user.setPrimaryEmail(response.getPrimaryEmail());
        user.setPrimaryPhone(response.getPrimaryPhone());

        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws SQLException {

                databaseHelper.getUserDao().createOrUpdate(user);

                for (Address address : response.getAddresses()) {

                    address.setUserId(response.getId());
                    address.setStateId(outlet.getStateId());
                    address.setCityId(outlet.getCityId());

                    databaseHelper.getAddressDao().createOrUpdate(address);

                }

                return null;
            }
        };

        if (callable != null) {
            try {
                databaseHelper.callInTransaction(callable);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true when the given time falls inside an opening window for that weekday. BETWEEN is
     * inclusive and compares text: opening at 10:00:00 with a computed close of 22:00:00, the time
     * 21:30:00 counts one row and gives true. Any failure gives false.
     */
    public boolean isOutletOpenAt(long outletId, Calendar calendar) {

        boolean outletOpen = false;
        // Formats the time in open_time's 24-hour "HH:mm:ss" form, with Western digits, so it
        // compares as text against open_time from the opening second on.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

        String currentTime = dateFormat.format(calendar.getTime());

        String openCloseTime = "SELECT TIME(open_time,duration) AS close_time FROM outlet_timing WHERE outlet_id='" + outletId + "' AND day_of_week='" + calendar.get(Calendar.DAY_OF_WEEK) + "'";
        String countQuery = "SELECT COUNT(*) FROM outlet_timing WHERE '" + currentTime + "' BETWEEN open_time AND time(open_time,duration) AND outlet_id='" + outletId + "' AND day_of_week='" + calendar.get(Calendar.DAY_OF_WEEK) + "'";

        Toolbox.logDebug(TAG, "isOutletOpenAt " + countQuery);

        try {

            // Without a mapper, ORMLite returns each row as a String array; COUNT(*) always yields
            // one row, so the first cell holds the count.
            GenericRawResults<String[]> result = databaseHelper.getOutletTimingDao().queryRaw(countQuery);

            String firstResult = result.getFirstResult()[0];
            Toolbox.logDebug(TAG, "firstresult: " + firstResult);

            try {
                outletOpen = Integer.parseInt(firstResult) > 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return outletOpen;

    }

    /**
     * Checks against the device's current time and weekday.
     */
    public boolean isOutletOpenNow(long outletId) {
        return isOutletOpenAt(outletId, Calendar.getInstance());
    }

    /**
     * Rebuilds the shared helper only when releaseHelper has nulled it; an existing helper is kept
     * and the context ignored.
     */
    public void refreshHelper(Context context) {

        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(context);

    }

    /**
     * Closes the helper and sets the static to null, so every method here fails until
     * refreshHelper runs again.
     */
    public void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper.close();
        databaseHelper = null;
    }

    /**
     * Searches an outlet's top-level products whose name or description contains the search text,
     * using the same columns and grouping as getProductsForOutletByFilters and sorting by name.
     */
    public List<Product> searchProducts(long outletId, String searchString){

        StringBuilder filterQuery = new StringBuilder();

        Toolbox.logDebug(TAG,"search -> "+searchString);

        StringBuilder query = new StringBuilder();

        query.append("SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id,");
        query.append("opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, p.current_stock, ");
        query.append(" count(def_opm.id) AS cust_count, def_opm.id AS default_outlet_product_id, ");
        query.append(" def_opm.product_id AS default_product_id, def_opm.parent_outlet_product_id AS default_parent_outlet_product_id, ");
        query.append(" CASE WHEN def_opm.default_selected = 1 THEN def_opm.price ELSE 0 END AS default_price, ");
        query.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.name ELSE '' END AS default_name, ");
        query.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.description ELSE '' END AS default_description,  ");
        query.append(" pcm.category_id, MAX(def_opm.default_selected) AS default_selected ");
        query.append(" FROM product p INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ");
        query.append(" LEFT JOIN outlet_product_mapping def_opm ON opm.id=def_opm.parent_outlet_product_id ");
        query.append(" LEFT JOIN product def_p ON def_p.id=def_opm.product_id ");
        query.append(" LEFT JOIN product_attribute_mapping pam ON pam.product_id=p.id ");
        query.append(" INNER JOIN product_category_mapping pcm ON pcm.product_id=p.id");
        query.append(" INNER JOIN category c ON c.id=pcm.category_id ");

        query.append(" WHERE opm.parent_outlet_product_id IS NULL ");
        query.append(" AND opm.outlet_id='" + outletId + "'");
        query.append(" AND (lower(p.name) like ?");
        query.append(" OR lower(p.description) like ?)");
        query.append(" GROUP BY p.id ");
        query.append(" ORDER BY p.name ASC ");

        // Wrapped in % for a substring match and bound twice as parameters, once for each LIKE; an
        // empty search gives %% and matches every product with a non-null name or description.
        String likeArgument = "%" + searchString + "%";

        List<Product> products = null;
        try {
            products = databaseHelper.getProductDao().queryRaw(query.toString(), new ProductMapper(), likeArgument, likeArgument).getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Toolbox.logDebug(TAG,"getProductsForOutletByFilters -> "+query.toString());


        // As in the filtered listing, one attribute query runs per product found.
        for (Product product : products) {
            List<ProductAttribute> productAttributes = getAttributesForProduct(product.getId());

            product.setProductAttributes(productAttributes);
        }

        return products;
    }
}
