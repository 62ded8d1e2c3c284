/*
 * Implements m_2 by handing the b_2 and reader to b_2.c and returning its result.
 */
package com.google.android.gms.common.server.response;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;

final class h_2 implements m_2 {
    @Override
    @Nullable
    public final Object a(b_2 parser, BufferedReader reader)
            throws b_2.a_2, IOException {
        return b_2.c(parser, reader);
    }
}
