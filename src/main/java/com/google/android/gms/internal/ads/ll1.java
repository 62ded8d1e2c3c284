/*
 * Holds one jl1 and returns it either as a plain Object through b34.a or typed as jl1 through b.
 */
package com.google.android.gms.internal.ads;

public final class ll1 implements b34
{
    private final jl1 a;

    public ll1(final jl1 delegate) {
        this.a = delegate;
    }

    @Override
    public final Object a() {
        return this.a;
    }

    public final jl1 b() {
        return this.a;
    }
}
