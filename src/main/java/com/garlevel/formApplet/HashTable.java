/*
 * A Hashtable whose get, put and remove upper-case String keys in the English locale, so lookups
 * ignore case.
 */
package com.garlevel.formApplet;

import java.util.Hashtable;
import java.util.Locale;

class HashTable extends Hashtable {
    HashTable(int pCapacity) {
        // Sized so pCapacity entries fit under the default 0.75 load factor: 30 gives 41, and 41 ×
        // 0.75 = 30.75.
        super((pCapacity * 4) / 3 + 1);
    }

    // override methods and convert to uppercase
    public synchronized Object get(Object key) {
        return super.get(((String) key).toUpperCase(Locale.ENGLISH));
    }

    public synchronized Object put(Object key, Object value) {
        return super.put(((String) key).toUpperCase(Locale.ENGLISH), value);
    }

    public synchronized Object remove(Object key) {
        return super.remove(((String) key).toUpperCase(Locale.ENGLISH));
    }
}
