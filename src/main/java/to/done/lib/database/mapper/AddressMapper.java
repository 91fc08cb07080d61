/*
 * Turns one row of a raw ORMLite query into an Address by matching each column name against the
 * names it knows. Columns may come in any order, and unknown names are ignored. A null name or
 * value is skipped, so that field keeps its default (null, 0 or false). Numeric columns go through
 * Long.parseLong or Integer.parseInt, so a non-numeric value throws NumberFormatException out of
 * mapRow.
 */
package to.done.lib.database.mapper;

import com.j256.ormlite.dao.RawRowMapper;

import to.done.lib.database.entities.user.Address;
import to.done.lib.utils.WordUtils;

public class AddressMapper implements RawRowMapper {
    
    @Override
    public Address mapRow(String[] columnNames, String[] resultColumns) {
        Address address = new Address();
        for (int i = 0; i < columnNames.length; i++) {
            // resultColumns is indexed by the same i, so it must be at least as long as
            // columnNames.
            if (columnNames[i] == null || resultColumns[i] == null) {
                continue;
            }
            // Each test runs for every column, so if a name appears twice the later column
            // overwrites the earlier value.
            if (columnNames[i].equals("id")) {
                address.setId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("flat_no")) {
                address.setFlatNo(resultColumns[i]);
            }
            // Text columns other than flat_no and tag are stored capitalized through
            // WordUtils.capitalizeFully; flat_no and tag keep their raw text.
            if (columnNames[i].equals("society")) {
                address.setSociety(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("street")) {
                address.setStreet(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("landmark")) {
                address.setLandmark(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("subarea_id")) {
                address.setSubareaId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("subarea_name")) {
                address.setSubAreaName(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("area_id")) {
                address.setAreaId(Long.parseLong(resultColumns[i]));
            }
            if (columnNames[i].equals("area_name")) {
                address.setAreaName(WordUtils.capitalizeFully(resultColumns[i]));
            }
            if (columnNames[i].equals("state_id")) {
                address.setStateId(Integer.parseInt(resultColumns[i]));
            }
            if (columnNames[i].equals("city_id")) {
                address.setCityId(Integer.parseInt(resultColumns[i]));
            }
            if (columnNames[i].equals("tag")) {
                address.setTag(resultColumns[i]);
            }
            if (columnNames[i].equals("user_id")) {
                address.setUserId(Long.parseLong(resultColumns[i]));
            }
            // Only the exact string "1" gives true; "0", "true" or any other text gives false.
            if (columnNames[i].equals("new_address")) {
                address.setNewAddress(resultColumns[i].equals("1"));
            }
        }
        return address;
    }
}
