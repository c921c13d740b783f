/*
 * Stand-in for the phone platform's hidden interface com.android.internal.util.Predicate, which
 * ACRA 4.9.2 was compiled against and which Robolectric's android-all lacks. It belongs on the
 * class path of the tests and of the start only, never in the app: a phone has its own.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
