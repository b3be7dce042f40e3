// Stand-in for io.realm.RealmFieldType (Realm Java): the stored type of a field in the dynamic schema.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST
}
