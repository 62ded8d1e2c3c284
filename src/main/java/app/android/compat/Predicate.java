/*
 * Generic one-method test on a non-null value, returning true or false.
 */
package app.android.compat;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;

@ApiMarker
public interface Predicate<T> {
    @ApiMarker
    boolean apply(@NonNull T t);
}
