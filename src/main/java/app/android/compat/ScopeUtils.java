package app.android.compat;

import b.m0_2;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Set;

@f3.a_2
public final class ScopeUtils {
    private ScopeUtils() {
    }

    @m0_2
    @f3.a_2
    public static String[] toScopeStrings(@m0_2 Set<Scope> scopes) {
        Preconditions.checkNotNull(scopes, "scopes can't be null.");
        Scope[] scopeArray = scopes.toArray(new Scope[scopes.size()]);
        Preconditions.checkNotNull(scopeArray, "scopes can't be null.");
        String[] scopeStrings = new String[scopeArray.length];
        for (int i = 0; i < scopeArray.length; i++) {
            scopeStrings[i] = scopeArray[i].getScopeUri();
        }
        return scopeStrings;
    }
}
