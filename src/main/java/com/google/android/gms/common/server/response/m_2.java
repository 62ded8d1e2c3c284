/*
 * One method that reads from a BufferedReader using a b_2, possibly returning null.
 */
package com.google.android.gms.common.server.response;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;

interface m_2<O> {
    @Nullable
    O a(b_2 parser, BufferedReader reader)
            throws b_2.a_2, IOException;
}
