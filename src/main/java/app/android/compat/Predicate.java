package app.android.compat;

import b.m0_2;

/**
 * Single-method test on one value; apply returns whether it matches.
 */
@f3.a_2
public interface Predicate<T> {
    @f3.a_2
    boolean apply(@m0_2 T t);
}
