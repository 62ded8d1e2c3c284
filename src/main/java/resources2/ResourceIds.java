/*
 * Groups int resource ID constants into six nested holders, each with a private constructor so
 * none is instantiated. Being compile-time constants, the values are inlined into code that reads
 * them, so a change takes effect only after that code is recompiled.
 */
package resources2;

/**
 * The resource IDs.
 */
public final class ResourceIds {
    private ResourceIds() {}

    public static final class IdsPrimary {
        /**
         * Within each holder the values share their upper half, here 0x7f06, and run one apart.
         */
        public static final int IDS_PRIMARY_A = 0x7f06002d;
        public static final int IDS_PRIMARY_B = 0x7f06002e;
        public static final int IDS_PRIMARY_C = 0x7f06002f;
        public static final int IDS_PRIMARY_D = 0x7f060030;
        private IdsPrimary() {}
    }
    public static final class IdsSecondary {
        /**
         * Two adjacent values, 0x7f07034f then 0x7f070350.
         */
        public static final int IDS_SECONDARY_A = 0x7f07034f;
        public static final int IDS_SECONDARY_B = 0x7f070350;
        private IdsSecondary() {}
    }
    public static final class IdsTertiary {
        /**
         * Five values in a row, from 0x7f0a008b to 0x7f0a008f.
         */
        public static final int IDS_TERTIARY_A = 0x7f0a008b;
        public static final int IDS_TERTIARY_B = 0x7f0a008c;
        public static final int IDS_TERTIARY_C = 0x7f0a008d;
        public static final int IDS_TERTIARY_D = 0x7f0a008e;
        public static final int IDS_TERTIARY_E = 0x7f0a008f;
        private IdsTertiary() {}
    }
    public static final class IdsQuaternary {
        /**
         * Two adjacent values sharing the 0x7f0d upper half.
         */
        public static final int IDS_QUATERNARY_A = 0x7f0d0022;
        public static final int IDS_QUATERNARY_B = 0x7f0d0023;
        private IdsQuaternary() {}
    }
    public static final class IdsQuinary {
        /**
         * This value stands apart from the next three, which run in a row from 0x7f1200b9.
         */
        public static final int IDS_QUINARY_A = 0x7f12005a;
        public static final int IDS_QUINARY_B = 0x7f1200b9;
        public static final int IDS_QUINARY_C = 0x7f1200ba;
        public static final int IDS_QUINARY_D = 0x7f1200bb;
        private IdsQuinary() {}
    }
    public static final class IdsSenary {
        /**
         * The only constant in its holder.
         */
        public static final int IDS_SENARY_A = 0x7f150000;
        private IdsSenary() {}
    }
}
