/*
 * HashMap whose get returns a set fallback for absent keys. A key that is present with a null
 * value still yields null.
 */
package app.gif;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class DefaultValueMap<K, V> extends HashMap<K, V> {
  private V defaultValue;

  public void setDefaultValue(V defaultValue) {
    this.defaultValue = defaultValue;
  }

  @NonNull
  @Override
  public V get(Object key) {
    if (containsKey(key)) {
      return super.get(key);
    } else {
      return defaultValue;
    }
  }
}
