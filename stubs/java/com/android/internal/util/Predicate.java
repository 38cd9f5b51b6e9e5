// Stand-in for Android's hidden com.android.internal.util.Predicate (gone from the SDK): a test on a value.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
