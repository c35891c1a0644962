// A replacement for LitePal's entity base class (org.litepal, not served here): save() stores the
// object's fields as a row of its class's table.
package org.litepal.crud;

public class LitePalSupport {
    /** the row id once saved; not a column of its own */
    transient long baseObjId;

    /** Inserts the object, or updates its row when it was saved or found before; false when that fails. */
    public boolean save() {
        try {
            baseObjId = Store.table(getClass()).save(this, baseObjId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
