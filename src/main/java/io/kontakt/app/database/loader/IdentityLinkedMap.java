package io.kontakt.app.database.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapping from key->value using '==' instead of 'equals()' for deciding
 * if a value is equal.
 * <p/>
 * CAUTION: This collection is significantly slower than a 'normal' map
 */
final class IdentityLinkedMap<K, V> {

  /**
   * A mutable entry lets put replace a value in place, keeping the entry's position.
   */
  private static class Entry<Key, Value> {

    Key key;
    Value value;

    private Entry(Key key, Value value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * Entries are kept in insertion order. Every lookup is a linear scan, O(n) per call.
   */
  private List<Entry<K, V>> entries = new ArrayList<>();

  /**
   * Put the provided key value pair into the underlying structure.
   *
   * @param key   Key for the pair.
   * @param value Value for the pair.
   * @return The previous value removed from the collection. Null if no value existed.
   */
  public synchronized V put(K key, V value) {
    // A new key is appended. An existing key keeps its slot, and its old value is returned.
    V removedValue = null;
    int index = indexOf(key);
    if (index == -1) {
      entries.add(new Entry<>(key, value));
    } else {
      Entry<K, V> entry = entries.get(index);
      removedValue = entry.value;
      entry.value = value;
    }
    return removedValue;
  }

  /**
   * Remove the given key from the underlying collection
   *
   * @param key The key to be removed. Result will be null if it doesn't exist.
   * @return The value removed.
   */
  public synchronized V remove(K key) {
    V removedValue = null;
    int index = indexOf(key);
    if (index != -1) {
      removedValue = entries.remove(index).value;
    }
    return removedValue;
  }

  private int indexOf(K key) {
    int i = 0;
    for (Entry<K, V> entry : entries) {
      // Reference equality: two keys that are equal() but distinct objects occupy separate
      // entries. Null is a valid key.
      if (entry.key == key) {
        return i;
      }
      i++;
    }

    return -1;
  }

  /**
   * Get the value for the provided key.
   *
   * @param key The key whose value needs to be retrieved.
   * @return Either the value or null if it doesn't exist.
   */
  public synchronized V get(K key) {
    V returnVal = null;
    int index = indexOf(key);
    if (index != -1) {
      returnVal = entries.get(index).value;
    }
    return returnVal;
  }
}
