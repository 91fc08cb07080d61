/*
 * Builds a Product from one raw ORMLite result row by comparing each column name against a fixed
 * set and parsing the text into the type the matching setter takes. Besides the product's own
 * columns, it accepts outlet columns and a group of default_* columns that fill separate default
 * fields, so one row can carry both sets. Null names or values are skipped and unknown columns are
 * ignored. Numbers that fail to parse throw out of mapRow.
 */
package to.done.lib.database.mapper;

import com.j256.ormlite.dao.RawRowMapper;

import to.done.lib.database.entities.products.Product;

public class ProductMapper implements RawRowMapper {
    
    private static final String TAG = ProductMapper.class.getSimpleName();
    
    @Override
    public Product mapRow(String[] columnNames, String[] resultColumns) {
        Product product = new Product();
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i] == null || resultColumns[i] == null) {
                continue;
            }
            // Every test runs for each column, so when a query returns two columns with the same
            // name, such as id from two joined tables, the later one wins.
            if (columnNames[i].equals("outlet_product_id")) {
                product.setOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("outlet_id")) {
                product.setOutletId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("parent_outlet_product_id")) {
                product.setParentOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_outlet_product_id")) {
                product.setDefaultOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_parent_outlet_product_id")) {
                product.setDefaultParentOutletProductId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_product_id")) {
                product.setDefaultProductId(Long.parseLong(resultColumns[i]));
            }
            // Prices are parsed as double, so "120.50" becomes 120.5; an empty string throws
            // NumberFormatException.
            if (columnNames[i].equals("default_price")) {
                product.setDefaultPrice(Double.parseDouble(resultColumns[i]));
            }
            if (columnNames[i].equals("default_name")) {
                product.setDefaultName(resultColumns[i]);
            }
            // default_selected is held as a Long, so a value of "1" becomes 1L rather than a
            // boolean.
            if (columnNames[i].equals("default_selected")) {
                product.setDefaultSelected(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("default_description")) {
                product.setDefaultDescription(resultColumns[i]);
            }
            if (columnNames[i].equals("sort_no")) {
                product.setSortNo(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("id")) {
                product.setId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("code")) {
                product.setCode(resultColumns[i]);
            }
            if (columnNames[i].equals("company_id")) {
                product.setCompanyId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("name")) {
                product.setName(resultColumns[i]);
            }
            if (columnNames[i].equals("description")) {
                product.setDescription(resultColumns[i]);
            }
            if (columnNames[i].equals("price")) {
                product.setPrice(Double.parseDouble(resultColumns[i]));
            }
            if (columnNames[i].equals("photo_url")) {
                product.setPhotoUrl(resultColumns[i]);
            }
            if (columnNames[i].equals("category_id")) {
                product.setCategoryId(Long.parseLong(resultColumns[i]));
            }
            // Counts are parsed with Integer.parseInt, so decimal text such as "2.0" throws
            // instead of being rounded.
            if (columnNames[i].equals("cust_count")) {
                product.setCustCount(Integer.parseInt(resultColumns[i]));
            }
            if (columnNames[i].equals("current_stock")) {
                product.setCurrentStock(Integer.parseInt(resultColumns[i]));
            }
        }
        return product;
    }
}
