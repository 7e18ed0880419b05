// Stand-in for Realm's query (see Realm.java): all stored objects of one class.
package io.realm;

import java.util.Collection;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        return new RealmResults<>((Collection<E>) (Collection<?>) realm.table(clazz).values());
    }
}
