// A replacement for LitePal's query builder (org.litepal, not served here): where(...).order(...).find(Class).
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /**
     * Only plain rows are read: unlike LitePal, this stub has no find(Class, boolean) overload for
     * eagerly loading associated models.
     */
    public <T> List<T> find(Class<T> modelClass) {
        Store.Table table = Store.table(modelClass);
        String clause = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        try (Cursor cursor = Store.database().query(table.name, null, clause, args(conditions),
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                result.add(table.read(modelClass, cursor));
            }
        }
        return result;
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
