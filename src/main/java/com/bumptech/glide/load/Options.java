/*
 * Holds option values keyed by Option and acts as a cache key. The typed getter falls back to the
 * option's default value when nothing is stored for it. updateDiskCacheKey walks the stored
 * entries by index and lets each option write its own value into the digest. Equality and hash
 * code come only from the stored values.
 */
package com.bumptech.glide.load;

import java.security.MessageDigest;

/** Contains a set of options. */
public final class Options implements Key {
  private final b.e.b_2<Option<?>, Object> values = new c.c.a.h.b_2<>();

  public void a(Options other) {
    values.a(other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }

  public <T> Options a(Option<T> option, T value) {
    values.put(option, value);
    return this;
  }

  public <T> T a(Option<T> option) {
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> key = values.b(i);
      Object value = values.d(i);
      a(key, value, messageDigest);
    }
  }

  /**
   * The unchecked cast lets a wildcard Option receive its value as T. It relies on each value
   * having been stored through the typed setter for that same option.
   */
  @SuppressWarnings("unchecked")
  private static <T> void a(Option<T> option, Object value, MessageDigest digest) {
    option.update((T) value, digest);
  }
}
