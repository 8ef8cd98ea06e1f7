// Stand-in for Realm, whose native library cannot load on the JVM: filters, sorts and limits the
// in-memory store by the field names that the stored class declares.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> equalities = new LinkedHashMap<>();
    private String sortField;
    private Sort sortOrder;
    private long limit = Long.MAX_VALUE;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        equalities.put(field, value);
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the query on the store as it is now. */
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Comparator<E> order = Comparator.comparing(object -> (Comparable) value(object, sortField));
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return found.subList(0, (int) Math.min(limit, found.size()));
    }

    private boolean matches(RealmObject object) {
        for (Map.Entry<String, Object> equality : equalities.entrySet()) {
            if (!Objects.equals(value(object, equality.getKey()), equality.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Field names are checked only when the query runs, whereas Realm rejects an unknown field
     * already in equalTo or sort.
     */
    private static Object value(RealmObject object, String field) {
        try {
            Field declared = object.getClass().getDeclaredField(field);
            declared.setAccessible(true);
            return declared.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + field, e);
        }
    }
}
