/*
 * Standalone program that has OrmLite write ormlite_config.txt, the table config DatabaseHelper
 * loads as R.raw.ormlite_config.
 */
package to.done.lib.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args)
            throws IOException, SQLException {
        writeConfigFile("ormlite_config.txt");
    }
}
