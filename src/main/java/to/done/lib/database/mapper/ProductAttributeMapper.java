/*
 * Builds a ProductAttribute from one raw ORMLite result row, setting each field whose column name
 * it recognizes. Null names and values are skipped, which leaves those fields at their defaults,
 * and unrecognized columns are ignored.
 */
package to.done.lib.database.mapper;

import com.j256.ormlite.dao.RawRowMapper;

import to.done.lib.database.entities.products.ProductAttribute;

public class ProductAttributeMapper implements RawRowMapper {
    
    private static final String TAG = ProductAttributeMapper.class.getSimpleName();
    
    @Override
    public ProductAttribute mapRow(String[] columnNames, String[] resultColumns) {
        ProductAttribute productAttribute = new ProductAttribute();
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i] == null || resultColumns[i] == null) {
                continue;
            }
            if (columnNames[i].equals("id")) {
                productAttribute.setId(Long.parseLong(resultColumns[i]));
            }
            // Timestamps are copied as the text the query returned, without parsing.
            if (columnNames[i].equals("created_at")) {
                productAttribute.setCreatedAt(resultColumns[i]);
            }
            if (columnNames[i].equals("modified_at")) {
                productAttribute.setModifiedAt(resultColumns[i]);
            }
            if (columnNames[i].equals("name")) {
                productAttribute.setName(resultColumns[i]);
            }
            if (columnNames[i].equals("value_type")) {
                productAttribute.setValueType(resultColumns[i]);
            }
            // Parsed with Long.parseLong, so a non-numeric group id throws NumberFormatException
            // out of mapRow.
            if (columnNames[i].equals("product_attribute_group_id")) {
                productAttribute.setProductAttributeGroupId(Long.parseLong(resultColumns[i]));
            }
            // products_count fills setProductCount; a value such as "3" becomes 3, while
            // non-integer text throws NumberFormatException.
            if (columnNames[i].equals("products_count")) {
                productAttribute.setProductCount(Integer.parseInt(resultColumns[i]));
            }
        }
        return productAttribute;
    }
}
