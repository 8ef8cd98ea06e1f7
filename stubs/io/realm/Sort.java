// Stand-in for Realm, whose native library cannot load on the JVM: a sort order.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
