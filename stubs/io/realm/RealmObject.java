// Stand-in for Realm's base class of stored objects (see Realm.java): objects are kept whole.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
