// Stand-in for io.realm.DynamicRealmObject (Realm Java): one row of a dynamic table, its values in a map keyed by
// field name. Getters check the field's type as Realm does; set() stores the value in the field's type.
package io.realm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {
    final RealmObjectSchema table;
    final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject(RealmObjectSchema table) {
        this.table = table;
    }

    private Object get(String fieldName, RealmFieldType type) {
        RealmObjectSchema.FieldDef def = table.field(fieldName);
        if (def.type != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of the expected type: " + type + ", but " + def.type);
        }
        return values.get(fieldName);
    }

    public String getString(String fieldName) {
        return (String) get(fieldName, RealmFieldType.STRING);
    }

    public Date getDate(String fieldName) {
        return (Date) get(fieldName, RealmFieldType.DATE);
    }

    public void set(String fieldName, Object value) {
        RealmObjectSchema.FieldDef def = table.field(fieldName);
        values.put(fieldName, def.accept(fieldName, value));
    }
}
