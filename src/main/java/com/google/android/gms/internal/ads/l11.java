/*
 * Routes each entry of the list held in kt2.b.c to a receiver chosen by the entry's key a. If the
 * key is in the first map, its o11 gets the entry's JSONObject as is. Otherwise a matching n11
 * from the second map gets the object flattened into a String map. Entries whose key is in neither
 * map are skipped.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class l11
{
    private final Map a;
    private final Map b;

    public final void a(final kt2 kt2) throws Exception {
        for(final it2 next : (List<it2>) kt2.b.c) {
            // The first map is checked first, so a key present in both maps reaches only the o11.
            if (a.containsKey(next.a)) {
                ((o11)a.get(next.a)).a(next.b);
            }
            else {
                if (!this.b.containsKey(next.a)) {
                    continue;
                }
                n11 n11 = (n11)this.b.get(next.a);
                final JSONObject b = next.b;
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                // Copies each top-level key with its value as text; for example, {"w":5} becomes w
                // -> "5". Nested objects are passed on as their JSON text.
                final Iterator keys = b.keys();
                while (keys.hasNext()) {
                    final String s = (String)keys.next();
                    final String optString = b.optString(s);
                    if (optString != null) {
                        hashMap.put(s, optString);
                    }
                }
                n11.a(hashMap);
            }
        }
    }

    l11(final Map listeners, final Map handlers) {
        this.a = listeners;
        this.b = handlers;
    }
}
