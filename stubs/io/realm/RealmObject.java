// Stand-in for Realm, whose native library cannot load on the JVM: the base of stored classes.
package io.realm;

public abstract class RealmObject {
}
