/*
 * Opens the app's local SQLite database, done.db, through OrmLite, with table definitions read
 * from the raw ormlite_config resource. Most entities get a Dao that its getter creates on first
 * request and caches in a field, so callers share one Dao per entity. onCreate builds all the
 * tables when the file is first made; onUpgrade, run when DATABASE_VERSION is raised, drops those
 * same tables and calls onCreate, so a version change discards every stored row instead of
 * migrating. callInTransaction lets callers group several DAO calls so they commit or roll back
 * together.
 */
package to.done.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import to.done.lib.R;
import to.done.lib.database.entities.DataSync;
import to.done.lib.database.entities.areas.Area;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.database.entities.order.OfferRules;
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
import to.done.lib.utils.Toolbox;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database in the app's databases directory; changing it makes the app start
     * from a new, empty database.
     */
    private static final String DATABASE_NAME = "done.db";
    /**
     * Raising this makes the platform call onUpgrade on existing installs, which wipes and
     * recreates every table listed there.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Null until the matching getter runs; close resets some of these so they are fetched again
     * after reopening.
     */
    private Dao<Outlet, Integer> outletDao = null;
    private Dao<OutletAttribute, Integer> outletAttributeDao = null;
    private Dao<OutletTiming, Integer> outletTimingDao = null;
    private Dao<OutletAttributesGroup, Integer> outletAttributesGroupDao = null;
    private Dao<OutletAttributesMapping, Integer>
            outletAttributesMappingDao = null;
    private Dao<Category, Integer> categoryDao = null;
    private Dao<Product, Integer> productDao = null;
    private Dao<ProductCategoryMapping, Integer> productCategoryMappingDao =
            null;
    private Dao<OutletProductMapping, Integer> outletProductMappingDao = null;
    private Dao<ProductAttribute, Integer> productAttributeDao = null;
    private Dao<ProductAttributeGroup, Integer> productAttributeGroupDao = null;
    private Dao<ProductAttributeMapping, Integer>
            productAttributeMappingDao = null;
    private Dao<DataSync, Integer> dataSyncDao = null;
    private Dao<Area, Integer> areaDao = null;
    private Dao<Subarea, Integer> subAreaDao = null;

    private Dao<User, Integer> userDao = null;
    private Dao<Address, Integer> addressDao = null;
    private Dao<SolrCity, Integer> cityDao = null;
    private Dao<OrderStatus, Integer> orderStatusDao = null;

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * The null cursor factory means the platform default is used; the last argument is the raw
     * resource holding the table config that DatabaseConfigUtil generates.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw
                .ormlite_config);
    }

    /**
     * Runs call() inside one transaction on this helper's connection source: it commits when
     * call() returns and rolls back when it throws, with the failure surfacing as SQLException.
     * The callable's return value is dropped.
     */
    public void callInTransaction(Callable callable) throws SQLException {
        TransactionManager.callInTransaction(getConnectionSource(), callable);
    }

    /**
     * Closes the connection first, then clears the cached outlet DAOs so their getters ask getDao
     * again; the other cached DAOs are not cleared here.
     */
    @Override
    public void close() {
        super.close();
        outletDao = null;
        outletAttributeDao = null;
        outletTimingDao = null;
        outletAttributesGroupDao = null;
        outletAttributesMappingDao = null;
    }

    /**
     * Every getter follows this pattern: the first call asks OrmLite's getDao for the class and
     * stores the result, and later calls return the stored Dao. If getDao throws, the SQLException
     * reaches the caller and the field stays null, so the next call tries again.
     */
    public Dao<Address, Integer> getAddressDao() throws SQLException {
        if (addressDao == null) {
            addressDao = getDao(Address.class);
        }
        return addressDao;
    }

    public Dao<Area, Integer> getAreaDao() throws SQLException {
        if (areaDao == null) {
            areaDao = getDao(Area.class);
        }
        return areaDao;
    }

    public Dao<Category, Integer> getCategoryDao() throws SQLException {
        if (categoryDao == null) {
            categoryDao = getDao(Category.class);
        }
        return categoryDao;
    }

    public Dao<SolrCity, Integer> getCityDao() throws SQLException {
        if (cityDao == null) {
            cityDao = getDao(SolrCity.class);
        }
        return cityDao;
    }

    public Dao<DataSync, Integer> getDataSyncDao() throws SQLException {
        if (dataSyncDao == null) {
            dataSyncDao = getDao(DataSync.class);
        }
        return dataSyncDao;
    }

    public Dao<OrderStatus, Integer> getOrderStatusDao() throws SQLException {
        if (orderStatusDao == null) {
            orderStatusDao = getDao(OrderStatus.class);
        }
        return orderStatusDao;
    }

    public Dao<OutletAttribute, Integer>
    getOutletAttributeDao() throws SQLException {
        if (outletAttributeDao == null) {
            outletAttributeDao = getDao(OutletAttribute.class);
        }
        return outletAttributeDao;
    }

    public Dao<OutletAttributesGroup, Integer>
    getOutletAttributesGroupDao() throws SQLException {
        if (outletAttributesGroupDao == null) {
            outletAttributesGroupDao = getDao(OutletAttributesGroup.class);
        }
        return outletAttributesGroupDao;
    }

    public Dao<OutletAttributesMapping, Integer>
    getOutletAttributesMappingDao() throws SQLException {
        if (outletAttributesMappingDao == null) {
            outletAttributesMappingDao = getDao(OutletAttributesMapping.class);
        }
        return outletAttributesMappingDao;
    }

    public Dao<Outlet, Integer> getOutletDao() throws SQLException {
        if (outletDao == null) {
            outletDao = getDao(Outlet.class);
        }
        return outletDao;
    }

    public Dao<OutletProductMapping, Integer>
    getOutletProductMappingDao() throws SQLException {
        if (outletProductMappingDao == null) {
            outletProductMappingDao = getDao(OutletProductMapping.class);
        }
        return outletProductMappingDao;
    }

    public Dao<OutletTiming, Integer> getOutletTimingDao() throws SQLException {
        if (outletTimingDao == null) {
            outletTimingDao = getDao(OutletTiming.class);
        }
        return outletTimingDao;
    }

    public Dao<ProductAttribute, Integer>
    getProductAttributeDao() throws SQLException {
        if (productAttributeDao == null) {
            productAttributeDao = getDao(ProductAttribute.class);
        }
        return productAttributeDao;
    }

    public Dao<ProductAttributeGroup, Integer>
    getProductAttributeGroupDao() throws SQLException {
        if (productAttributeGroupDao == null) {
            productAttributeGroupDao = getDao(ProductAttributeGroup.class);
        }
        return productAttributeGroupDao;
    }

    public Dao<ProductAttributeMapping, Integer>
    getProductAttributeMappingDao() throws SQLException {
        if (productAttributeMappingDao == null) {
            productAttributeMappingDao = getDao(ProductAttributeMapping.class);
        }
        return productAttributeMappingDao;
    }

    public Dao<ProductCategoryMapping, Integer>
    getProductCategoryMappingDao() throws SQLException {
        if (productCategoryMappingDao == null) {
            productCategoryMappingDao = getDao(ProductCategoryMapping.class);
        }
        return productCategoryMappingDao;
    }

    public Dao<Product, Integer> getProductDao() throws SQLException {
        if (productDao == null) {
            productDao = getDao(Product.class);
        }
        return productDao;
    }


    public Dao<Subarea, Integer> getSubareaDao() throws SQLException {
        if (subAreaDao == null) {
            subAreaDao = getDao(Subarea.class);
        }
        return subAreaDao;
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    /**
     * Called by the platform only when the database file is first created; each createTable issues
     * one CREATE TABLE built from that entity's configured fields.
     */
    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        try {
            Toolbox.logDebug(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, Outlet.class);
            TableUtils.createTable(connectionSource, OutletAttribute.class);
            TableUtils.createTable(connectionSource,
                    OutletAttributesGroup.class);
            TableUtils.createTable(connectionSource,
                    OutletAttributesMapping.class);
            TableUtils.createTable(connectionSource, OutletTiming.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource,
                    ProductCategoryMapping.class);
            TableUtils.createTable(connectionSource,
                    OutletProductMapping.class);
            TableUtils.createTable(connectionSource, ProductAttribute.class);
            TableUtils.createTable(connectionSource,
                    ProductAttributeMapping.class);
            TableUtils.createTable(connectionSource,
                    ProductAttributeGroup.class);
            TableUtils.createTable(connectionSource, OfferRules.class);
            TableUtils.createTable(connectionSource, Area.class);
            TableUtils.createTable(connectionSource, Subarea.class);
            TableUtils.createTable(connectionSource, DataSync.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Address.class);
            TableUtils.createTable(connectionSource, SolrCity.class);
            TableUtils.createTable(connectionSource, OrderStatus.class);

        } catch (SQLException e) {
            Toolbox.logMessage(Log.ERROR, DatabaseHelper.class.getName(),
                    "Can't create database");
            // onCreate cannot declare SQLException, so the failure is logged and rethrown
            // unchecked, which aborts opening the database.
            throw new RuntimeException(e);
        }
    }

    /**
     * Called when the stored version is lower than DATABASE_VERSION. It does not migrate: it drops
     * every table, then calls onCreate to rebuild them empty, so saved users, addresses and synced
     * data are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            Toolbox.logDebug(DatabaseHelper.class.getName(), "onUpgrade");
            // The true flag makes dropTable ignore errors, so a table that is already missing does
            // not stop the remaining drops.
            TableUtils.dropTable(connectionSource, Outlet.class, true);
            TableUtils
                    .dropTable(connectionSource, OutletAttribute.class, true);
            TableUtils.dropTable(connectionSource,
                    OutletAttributesMapping.class, true);
            TableUtils.dropTable(connectionSource,
                    OutletAttributesGroup.class, true);
            TableUtils.dropTable(connectionSource, OutletTiming.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.dropTable(connectionSource, Product.class, true);
            TableUtils.dropTable(connectionSource,
                    ProductCategoryMapping.class, true);
            TableUtils.dropTable(connectionSource,
                    OutletProductMapping.class, true);
            TableUtils.dropTable(connectionSource, ProductAttribute.class,
                    true);
            TableUtils.dropTable(connectionSource,
                    ProductAttributeMapping.class, true);
            TableUtils.dropTable(connectionSource,
                    ProductAttributeGroup.class, true);
            TableUtils.dropTable(connectionSource, OfferRules.class, true);
            TableUtils.dropTable(connectionSource, Area.class, true);
            TableUtils.dropTable(connectionSource, Subarea.class, true);
            TableUtils.dropTable(connectionSource, DataSync.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, Address.class, true);
            TableUtils.dropTable(connectionSource, SolrCity.class, true);
            TableUtils.dropTable(connectionSource, OrderStatus.class, true);
            // Recreates the tables with the current entity definitions; a failure there is handled
            // by onCreate's own catch, not the one below.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Toolbox.logMessage(Log.ERROR, DatabaseHelper.class.getName(),
                    "Can't drop databases");
            // Same as onCreate: the SQLException is logged, then rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
