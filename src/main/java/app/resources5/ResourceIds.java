/*
 * Groups int id constants by kind into nested holder classes that cannot be instantiated.
 * Styleable also holds int arrays of ids, and runs of index constants that count positions 0, 1, 2
 * and so on. Several array entries equal constants declared in AttrIds, while others appear only
 * inside the arrays. Every int constant except indexD0 is a compile-time constant, so classes
 * compiled against these values keep their own copies and must be rebuilt when a value here
 * changes.
 */
package app.resources5;

public final class ResourceIds {

    /**
     * Sole constructor and private, so the outer class is never instantiated and serves only as a
     * namespace for the nested classes.
     */
    private ResourceIds() {
    }

    /**
     * Most of these values reappear in Styleable arrays: attr1 in attrsA, attr7, attr14 to attr16
     * and attr22 in attrsO, attr8 to attr13 in attrsG, and attr2 to attr6, attr17 and attr19 to
     * attr21 in attrsP, while attr18 is in none of them.
     */
    public static final class AttrIds {

        /**
         * Numbered by declaration, and values ascend from attr1 to attr22 with gaps, such as the
         * one value between attr13 and attr14 that attrsG uses as its last entry.
         */
        public static final int attr1 = 0x7f040035;
        public static final int attr2 = 0x7f0401b0;
        public static final int attr3 = 0x7f0401b1;
        public static final int attr4 = 0x7f0401b2;
        public static final int attr5 = 0x7f0401b3;
        public static final int attr6 = 0x7f0401b4;
        public static final int attr7 = 0x7f0401ca;
        public static final int attr8 = 0x7f0401cc;
        public static final int attr9 = 0x7f0401cd;
        public static final int attr10 = 0x7f0401ce;
        public static final int attr11 = 0x7f0401cf;
        public static final int attr12 = 0x7f0401d0;
        public static final int attr13 = 0x7f0401d1;
        public static final int attr14 = 0x7f0401d3;
        public static final int attr15 = 0x7f0401d4;
        public static final int attr16 = 0x7f0401d5;
        public static final int attr17 = 0x7f040239;
        public static final int attr18 = 0x7f04037f;
        public static final int attr19 = 0x7f040386;
        public static final int attr20 = 0x7f0403d7;
        public static final int attr21 = 0x7f0403e2;
        public static final int attr22 = 0x7f040499;

        /**
         * Private like every nested constructor here, so each holder class serves only as a
         * namespace for its static fields.
         */
        private AttrIds() {
        }

    }

    /**
     * Four values that ascend in declaration order but are not contiguous.
     */
    public static final class IntegerIds {

        public static final int integerA = 0x7f06010d;
        public static final int integerB = 0x7f06010e;
        public static final int integerC = 0x7f06011c;
        public static final int integerD = 0x7f06011e;

        private IntegerIds() {
        }

    }

    /**
     * Values from dimenN to dimenZ run consecutively, and dimenExtraA and dimenExtraB, though
     * declared first, continue that run as the two values right after dimenZ.
     */
    public static final class DimenIds {

        public static final int dimenExtraA = 0x7f070509;
        public static final int dimenExtraB = 0x7f07050a;
        /**
         * dimenA to dimenG form one consecutive run, dimenH to dimenJ a second and dimenK to
         * dimenM a third, with letter order following value order across all three.
         */
        public static final int dimenA = 0x7f070362;
        public static final int dimenB = 0x7f070363;
        public static final int dimenC = 0x7f070364;
        public static final int dimenD = 0x7f070365;
        public static final int dimenE = 0x7f070366;
        public static final int dimenF = 0x7f070367;
        public static final int dimenG = 0x7f070368;
        public static final int dimenH = 0x7f0703cc;
        public static final int dimenI = 0x7f0703cd;
        public static final int dimenJ = 0x7f0703ce;
        public static final int dimenK = 0x7f0703fc;
        public static final int dimenL = 0x7f0703fd;
        public static final int dimenM = 0x7f0703fe;
        public static final int dimenN = 0x7f0704fc;
        public static final int dimenO = 0x7f0704fd;
        public static final int dimenP = 0x7f0704fe;
        public static final int dimenQ = 0x7f0704ff;
        public static final int dimenR = 0x7f070500;
        public static final int dimenS = 0x7f070501;
        public static final int dimenT = 0x7f070502;
        public static final int dimenU = 0x7f070503;
        public static final int dimenV = 0x7f070504;
        public static final int dimenW = 0x7f070505;
        public static final int dimenX = 0x7f070506;
        public static final int dimenY = 0x7f070507;
        public static final int dimenZ = 0x7f070508;

        private DimenIds() {
        }

    }

    /**
     * Twelve consecutive values, each one above the previous, from drawableA through drawableL.
     */
    public static final class DrawableIds {

        public static final int drawableA = 0x7f080221;
        public static final int drawableB = 0x7f080222;
        public static final int drawableC = 0x7f080223;
        public static final int drawableD = 0x7f080224;
        public static final int drawableE = 0x7f080225;
        public static final int drawableF = 0x7f080226;
        public static final int drawableG = 0x7f080227;
        public static final int drawableH = 0x7f080228;
        public static final int drawableI = 0x7f080229;
        public static final int drawableJ = 0x7f08022a;
        public static final int drawableK = 0x7f08022b;
        public static final int drawableL = 0x7f08022c;

        private DrawableIds() {
        }

    }

    /**
     * Two lettered series: viewA to viewZ ascend with gaps, and itemA to itemZ form a consecutive
     * run of 26 values ending just below viewA.
     */
    public static final class ViewIds {

        public static final int viewA = 0x7f0a0037;
        public static final int viewB = 0x7f0a0038;
        public static final int viewC = 0x7f0a0039;
        public static final int viewD = 0x7f0a003a;
        public static final int viewE = 0x7f0a003b;
        public static final int viewF = 0x7f0a003c;
        public static final int viewG = 0x7f0a003d;
        public static final int viewH = 0x7f0a004a;
        public static final int viewI = 0x7f0a004d;
        public static final int viewJ = 0x7f0a004e;
        public static final int viewK = 0x7f0a0056;
        public static final int viewL = 0x7f0a0057;
        public static final int viewM = 0x7f0a0075;
        public static final int viewN = 0x7f0a0084;
        public static final int viewO = 0x7f0a00f9;
        public static final int viewP = 0x7f0a013b;
        public static final int viewQ = 0x7f0a01cb;
        public static final int viewR = 0x7f0a01fe;
        public static final int viewS = 0x7f0a01ff;
        public static final int viewT = 0x7f0a0221;
        public static final int viewU = 0x7f0a0224;
        public static final int viewV = 0x7f0a022c;
        public static final int viewW = 0x7f0a0284;
        public static final int viewX = 0x7f0a0285;
        public static final int viewY = 0x7f0a02e7;
        public static final int viewZ = 0x7f0a02ea;
        /**
         * Each itemX is declared next to an itemX0, but the two values are unrelated in number:
         * the X0 series starts at the value right after viewZ and ascends from itemA0 to itemP0.
         */
        public static final int itemA = 0x7f0a001d;
        public static final int itemA0 = 0x7f0a02eb;
        public static final int itemB = 0x7f0a001e;
        public static final int itemB0 = 0x7f0a02ec;
        public static final int itemC = 0x7f0a001f;
        public static final int itemC0 = 0x7f0a032e;
        public static final int itemD = 0x7f0a0020;
        public static final int itemD0 = 0x7f0a032f;
        public static final int itemE = 0x7f0a0021;
        public static final int itemE0 = 0x7f0a03a0;
        public static final int itemF = 0x7f0a0022;
        public static final int itemF0 = 0x7f0a03a1;
        public static final int itemG = 0x7f0a0023;
        public static final int itemG0 = 0x7f0a03a2;
        public static final int itemH = 0x7f0a0024;
        public static final int itemH0 = 0x7f0a03a3;
        public static final int itemI = 0x7f0a0025;
        public static final int itemI0 = 0x7f0a03a7;
        public static final int itemJ = 0x7f0a0026;
        public static final int itemJ0 = 0x7f0a03a9;
        public static final int itemK = 0x7f0a0027;
        public static final int itemK0 = 0x7f0a03aa;
        public static final int itemL = 0x7f0a0028;
        public static final int itemL0 = 0x7f0a03ab;
        public static final int itemM = 0x7f0a0029;
        public static final int itemM0 = 0x7f0a03b1;
        public static final int itemN = 0x7f0a002a;
        public static final int itemN0 = 0x7f0a03b2;
        public static final int itemO = 0x7f0a002b;
        public static final int itemO0 = 0x7f0a03ce;
        public static final int itemP = 0x7f0a002c;
        public static final int itemP0 = 0x7f0a03cf;
        /**
         * From itemQ to itemZ there is no matching X0 constant, because the X0 series stops at
         * itemP0.
         */
        public static final int itemQ = 0x7f0a002d;
        public static final int itemR = 0x7f0a002e;
        public static final int itemS = 0x7f0a002f;
        public static final int itemT = 0x7f0a0030;
        public static final int itemU = 0x7f0a0031;
        public static final int itemV = 0x7f0a0032;
        public static final int itemW = 0x7f0a0033;
        public static final int itemX = 0x7f0a0034;
        public static final int itemY = 0x7f0a0035;
        public static final int itemZ = 0x7f0a0036;

        private ViewIds() {
        }

    }

    public static final class LayoutIds {

        public static final int layoutA = 0x7f0b001e;

        private LayoutIds() {
        }

    }

    /**
     * Seven values that ascend in declaration order with gaps between most of them.
     */
    public static final class RawIds {

        public static final int rawA = 0x7f0d002a;
        public static final int rawB = 0x7f0d00e1;
        public static final int rawC = 0x7f0d00e2;
        public static final int rawD = 0x7f0d00e9;
        public static final int rawE = 0x7f0d00ea;
        public static final int rawF = 0x7f0d00ee;
        public static final int rawG = 0x7f0d00ef;

        private RawIds() {
        }

    }

    public static final class StyleIds {

        public static final int styleA = 0x7f12036d;

        private StyleIds() {
        }

    }

    /**
     * Values ascend from stringA to stringG, with the last two far above the first five.
     */
    public static final class StringIds {

        public static final int stringA = 0x7f13019a;
        public static final int stringB = 0x7f13019b;
        public static final int stringC = 0x7f13019d;
        public static final int stringD = 0x7f1301a0;
        public static final int stringE = 0x7f1301a2;
        public static final int stringF = 0x7f13028c;
        public static final int stringG = 0x7f13028d;

        private StringIds() {
        }

    }

    /**
     * The runs of index constants have 12, 2, 12, 5, 1, 7 and 10 members, and the arrays here hold
     * 5, 7, 10, 12, 2, 12 and 1 entries, so every run length matches some array length. Using an
     * index with an array shorter than its run would read past that array's end.
     */
    public static final class Styleable {

        /**
         * First run, 0 to 11: twelve positions, as many as attrsZ and attrsP each hold.
         */
        public static final int optA = 0;
        public static final int optB = 1;
        public static final int optC = 2;
        public static final int optD = 3;
        public static final int optE = 4;
        public static final int optF = 5;
        public static final int optG = 6;
        public static final int optH = 7;
        public static final int optI = 8;
        public static final int optJ = 9;
        public static final int optK = 10;
        public static final int optL = 11;
        /**
         * The run restarts at 0 and has two positions, as many as attrsM holds.
         */
        public static final int optN = 0;
        public static final int optO = 1;
        /**
         * Restarts at 0 and goes to 9 here, then continues as indexA0 and indexB0 with 10 and 11,
         * so this run has twelve positions despite the change of name.
         */
        public static final int optQ = 0;
        public static final int optR = 1;
        public static final int optS = 2;
        public static final int optT = 3;
        public static final int optU = 4;
        public static final int optV = 5;
        public static final int optW = 6;
        public static final int optX = 7;
        public static final int optY = 8;
        public static final int optZ = 9;
        public static final int indexA0 = 10;
        public static final int indexB0 = 11;
        /**
         * Five positions, 0 to 4, as many as attrsA holds.
         */
        public static final int indexB = 0;
        public static final int indexC = 1;
        public static final int indexD = 2;
        public static final int indexE = 3;
        public static final int indexF = 4;
        /**
         * Blank final, set in the static block below and not here, so unlike its neighbours it is
         * not a compile-time constant: callers read the field at run time, which triggers
         * initialization of Styleable, and it cannot serve as a switch case label. Its single
         * position 0 fits the one-entry attrsC0.
         */
        public static final int indexD0;
        /**
         * Seven positions, 0 to 6, as many as attrsG holds.
         */
        public static final int indexH = 0;
        public static final int indexI = 1;
        public static final int indexJ = 2;
        public static final int indexK = 3;
        public static final int indexL = 4;
        public static final int indexM = 5;
        public static final int indexN = 6;
        /**
         * Ten positions, 0 to 9, as many as attrsO holds.
         */
        public static final int indexP = 0;
        public static final int indexQ = 1;
        public static final int indexR = 2;
        public static final int indexS = 3;
        public static final int indexT = 4;
        public static final int indexU = 5;
        public static final int indexV = 6;
        public static final int indexW = 7;
        public static final int indexX = 8;
        public static final int indexY = 9;

        /**
         * Values ascend, as in every array here; the fourth entry equals AttrIds.attr1 and the
         * fifth has no named constant. Inserting or removing an entry shifts every later position,
         * so any index constant used with this array would then select a different id.
         */
        public static final int[] attrsA = {
            0x010101a5, 0x0101031f, 0x01010647, 0x7f040035, 0x7f040231
        };

        /**
         * Entries 0 to 5 equal attr8 to attr13 in order, and the seventh value fills the gap
         * between attr13 and attr14 without a constant of its own.
         */
        public static final int[] attrsG = {
            0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2
        };

        /**
         * The first five entries match no AttrIds constant; the last five equal attr7, attr14,
         * attr15, attr16 and attr22.
         */
        public static final int[] attrsO = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401ca,
            0x7f0401d3, 0x7f0401d4, 0x7f0401d5, 0x7f040499
        };

        /**
         * Twelve ascending entries, and none of them equals any AttrIds constant.
         */
        public static final int[] attrsZ = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
            0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
        };

        /**
         * Its first value is the same as the first entry of attrsA.
         */
        public static final int[] attrsM = {
            0x010101a5, 0x01010514
        };

        /**
         * Its first value also makes up all of attrsC0. Entries 3 to 7 equal attr2 to attr6, then
         * attr17, attr19, attr20 and attr21 follow, while attr18, which lies between attr17 and
         * attr19 in value, is left out.
         */
        public static final int[] attrsP = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401b0, 0x7f0401b1, 0x7f0401b2,
            0x7f0401b3, 0x7f0401b4, 0x7f040239, 0x7f040386, 0x7f0403d7, 0x7f0403e2
        };

        /**
         * One entry, equal to the first entry of attrsP.
         */
        public static final int[] attrsC0 = {
            0x010100c4
        };

        static {
            // Runs once while Styleable is initialized; as the only assignment to indexD0, it
            // fixes the value at 0 before code outside the class can read it.
            indexD0 = 0;
        }

        private Styleable() {
        }

    }
}
