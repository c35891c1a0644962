// A replacement for LitePal (org.litepal, not served here): a small object store over Android's
// SQLite. A table per entity class (its simple name, lower case), a column per field; conditions
// are an SQL where clause followed by its values, which go in as bind parameters.
package org.litepal;

import android.content.Context;

import org.litepal.crud.Store;

public class LitePal {
    private LitePal() {
    }

    public static void initialize(Context context) {
        // No litepal.xml is read here, while LitePal takes its database name, version and mapped
        // classes from that file.
        Store.init(context);
    }

    /** where("order_number = ? and uid = ?", orderNumber, uid) */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the rows of modelClass matching the conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Store.Table table = Store.table(modelClass);
        String clause = conditions == null || conditions.length == 0 ? null : conditions[0];
        return Store.database().delete(table.name, clause, FluentQuery.args(conditions));
    }
}
