/*
 * Turns a set of Scope objects into an array of their URI strings, in the order the set's iterator
 * yields them.
 */
package app.android.compat;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Set;

@ApiMarker
public final class ScopeUtils {
    private ScopeUtils() {
    }

    @NonNull
    @ApiMarker
    public static String[] toScopeStrings(@NonNull Set<Scope> scopes) {
        Preconditions.checkNotNull(scopes, "scopes can't be null.");
        Scope[] scopeArray = scopes.toArray(new Scope[scopes.size()]);
        Preconditions.checkNotNull(scopeArray, "scopes can't be null.");
        // An empty set gives an empty array, and a null set fails the first check with its
        // message.
        String[] scopeStrings = new String[scopeArray.length];
        for (int i = 0; i < scopeArray.length; i++) {
            scopeStrings[i] = scopeArray[i].getScopeUri();
        }
        return scopeStrings;
    }
}
