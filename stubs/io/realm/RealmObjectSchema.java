// Stand-in for io.realm.RealmObjectSchema (Realm Java): one dynamic table of the in-memory store, its fields and
// rows. Adding a field gives existing rows its default (null when nullable, else 0, false, "" or the epoch);
// transform() runs a Function on every row still present.
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    static final class FieldDef {
        final RealmFieldType type;
        boolean required;
        final RealmObjectSchema linked;

        FieldDef(RealmFieldType type, boolean required, RealmObjectSchema linked) {
            this.type = type;
            this.required = required;
            this.linked = linked;
        }

        Object defaultValue() {
            if (type == RealmFieldType.LIST) {
                return new ArrayList<DynamicRealmObject>();
            }
            if (!required) {
                return null;
            }
            switch (type) {
                case INTEGER: return 0L;
                case BOOLEAN: return false;
                case STRING: return "";
                case BINARY: return new byte[0];
                case DATE: return new Date(0);
                case FLOAT: return 0f;
                case DOUBLE: return 0d;
                default: return null;
            }
        }

        /** The value as stored in a field of this type. */
        Object accept(String fieldName, Object value) {
            if (value == null) {
                if (required) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + fieldName + "' to null.");
                }
                return null;
            }
            switch (type) {
                case INTEGER:
                    if (value instanceof Number) return ((Number) value).longValue();
                    break;
                case FLOAT:
                    if (value instanceof Number) return ((Number) value).floatValue();
                    break;
                case DOUBLE:
                    if (value instanceof Number) return ((Number) value).doubleValue();
                    break;
                case BOOLEAN:
                    if (value instanceof Boolean) return value;
                    break;
                case STRING:
                    if (value instanceof String) return value;
                    break;
                case DATE:
                    if (value instanceof Date) return value;
                    break;
                case BINARY:
                    if (value instanceof byte[]) return value;
                    break;
                case OBJECT:
                    if (value instanceof DynamicRealmObject && ((DynamicRealmObject) value).table == linked) return value;
                    break;
                default:
                    break;
            }
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + type + " cannot hold " + value);
        }
    }

    private final RealmStore store;
    private final String className;
    private final Map<String, FieldDef> fields = new LinkedHashMap<>();
    private String primaryKey;
    final List<DynamicRealmObject> rows = new ArrayList<>();

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    FieldDef field(String fieldName) {
        FieldDef def = fields.get(fieldName);
        if (def == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return def;
    }

    RealmObjectSchema linkedSchema(String fieldName) {
        return field(fieldName).linked;
    }

    DynamicRealmObject newRow() {
        DynamicRealmObject row = new DynamicRealmObject(this);
        for (Map.Entry<String, FieldDef> e : fields.entrySet()) {
            row.values.put(e.getKey(), e.getValue().defaultValue());
        }
        row.realmStore = store;
        rows.add(row);
        store.modCount++;
        return row;
    }

    private static RealmFieldType typeOf(Class<?> type) {
        if (type == String.class) return RealmFieldType.STRING;
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return RealmFieldType.INTEGER;
        }
        if (type == boolean.class || type == Boolean.class) return RealmFieldType.BOOLEAN;
        if (type == float.class || type == Float.class) return RealmFieldType.FLOAT;
        if (type == double.class || type == Double.class) return RealmFieldType.DOUBLE;
        if (type == Date.class) return RealmFieldType.DATE;
        if (type == byte[].class) return RealmFieldType.BINARY;
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type);
    }

    private void newField(String fieldName, FieldDef def) {
        store.requireWrite();
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, def);
        for (DynamicRealmObject row : rows) {
            row.values.put(fieldName, def.defaultValue());
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        boolean required = fieldType.isPrimitive();
        boolean key = false;
        for (FieldAttribute a : attributes) {
            if (a == FieldAttribute.REQUIRED) required = true;
            if (a == FieldAttribute.PRIMARY_KEY) key = true;
        }
        newField(fieldName, new FieldDef(typeOf(fieldType), required, null));
        if (key) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        newField(fieldName, new FieldDef(RealmFieldType.OBJECT, false, objectSchema));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        store.requireWrite();
        field(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (DynamicRealmObject row : rows) {
            row.values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        store.requireWrite();
        FieldDef def = field(currentFieldName);
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        Map<String, FieldDef> reordered = new LinkedHashMap<>();
        for (Map.Entry<String, FieldDef> e : fields.entrySet()) {
            reordered.put(e.getKey().equals(currentFieldName) ? newFieldName : e.getKey(), e.getValue());
        }
        fields.clear();
        fields.putAll(reordered);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (DynamicRealmObject row : rows) {
            row.values.put(newFieldName, row.values.remove(currentFieldName));
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        store.requireWrite();
        field(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("Field '" + primaryKey + "' has been already defined as primary key.");
        }
        // Neither the field's type nor its stored values are checked here, so any type and
        // duplicate values are accepted; Realm Java throws for a type such as boolean, float or
        // Date, and when existing rows already hold duplicate values.
        primaryKey = fieldName;
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public RealmFieldType getFieldType(String fieldName) {
        return field(fieldName).type;
    }

    public boolean isRequired(String fieldName) {
        return field(fieldName).required;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        store.requireWrite();
        FieldDef def = field(fieldName);
        def.required = required;
        if (required) {
            for (DynamicRealmObject row : rows) {
                if (row.values.get(fieldName) == null) {
                    row.values.put(fieldName, def.defaultValue());
                }
            }
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(rows)) {
            if (row.isValid()) {
                function.apply(row);
            }
        }
        return this;
    }
}
