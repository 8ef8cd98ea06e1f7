// Stand-in for Realm, whose native library cannot load on the JVM: a live list that runs its
// query again on each read, so later writes show.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    public void deleteAllFromRealm() {
        query.realm.objects.removeAll(query.run());
    }
}
