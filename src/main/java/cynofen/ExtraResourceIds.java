/*
 * Holds two int resource ID constants in a nested class. As compile-time constants they are
 * inlined where read, so new values need that code recompiled.
 */
package cynofen;

/**
 * The resource IDs.
 */
public final class ExtraResourceIds {
    private ExtraResourceIds() {}

    public static final class ExtraIds {
        public static final int EXTRA_ID_A = 0x7f0a0465;
        public static final int EXTRA_ID_B = 0x7f0a0466;
        private ExtraIds() {}
    }
}
