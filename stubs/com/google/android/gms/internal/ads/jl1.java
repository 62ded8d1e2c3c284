// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): the value
// that ll1 holds; no member of it is used.
package com.google.android.gms.internal.ads;

public class jl1 {
}
