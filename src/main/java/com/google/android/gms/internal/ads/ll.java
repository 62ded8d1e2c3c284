/*
 * Reads variable-length integers from an ExtractorInput, where the byte count is given by the
 * first set bit of the leading byte. e reads the lead byte, gets the length from b, and reads the
 * remaining bytes into buffer a. c then decodes them, and can strip the length marker bit. The
 * field b records that a lead byte is already buffered, so a call that fails mid-read resumes at
 * the stored length c. d clears both fields.
 */
package com.google.android.gms.internal.ads;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

final class ll
{
    /**
     * Masks for bits 7 down to 0; index k marks a length of k+1 bytes.
     */
    private static final long[] d = {128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};
    private final byte[] a;
    private int c;
    private int b;

    /**
     * Builds a big-endian value from the first i bytes, clearing the marker bit of the lead byte
     * when b is true. For example, bytes 0x40 0x02 with i=2 give 0x4002, or 0x0002 when the marker
     * is stripped.
     */
    public static long c(final byte[] array, int i, final boolean b) {
        long n = array[0] & 0xFFL;
        if (b) {
            n &= ~d[i - 1];
        }
        for (int j = 1; j < i; j++) {
            n = n << 8 | (array[j] & 0xFFL);
        }
        return n;
    }

    public ll() {
        this.a = new byte[8];
        this.b = 0;
    }

    // Returns the varint length given by the first set high bit of the leading byte, or -1 if none is set.
    public static int b(final int n) {
        // For example, lead byte 0x1A first matches mask 16, the fourth entry, so the result is 4.
        int n2 = 0;
        while (n2 < 8) {
            final long masked = d[n2] & n;
            n2++;
            if (masked != 0L) {
                return n2;
            }
        }
        return -1;
    }

    /**
     * Length in bytes derived from the most recent lead byte.
     */
    public final int a() {
        return this.c;
    }

    public final void d() {
        this.b = 0;
        this.c = 0;
    }

    public final long e(final ExtractorInput pk, final boolean b, final boolean b2, final int n) throws IOException, InterruptedException {
        // A nonzero b means the lead byte was read by an earlier call that stopped while reading
        // the rest, so it is not read again.
        if (this.b == 0) {
            if (!pk.readFully(this.a, 0, 1, b)) {
                // Returns -1 when pk.readFully cannot supply the first byte.
                return -1L;
            }
            this.c = b(this.a[0] & 0xFF);
            if (this.c != -1) {
                this.b = 1;
            }
            else {
                throw new IllegalStateException("No valid varint length mask found");
            }
        }
        final int length = this.c;
        // A length above the caller's limit n returns -2 and clears the state, leaving the
        // remaining bytes unread.
        if (length > n) {
            this.b = 0;
            return -2L;
        }
        if (length != 1) {
            // Reads the remaining length-1 bytes; end of input is not allowed here.
            pk.readFully(this.a, 1, length - 1, false);
        }
        // The state is cleared before decoding, so the next call starts with a fresh lead byte.
        this.b = 0;
        return c(this.a, this.c, b2);
    }
}
