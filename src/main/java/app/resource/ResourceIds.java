/*
 * Fixed int constants grouped by resource kind into nested holder classes, each with only a
 * private constructor, so they act purely as namespaces. The values are literals rather than
 * references to a generated R class, so nothing keeps them in step if the resources they stand for
 * are renumbered. StyleableIds ties the groups together: its arrays repeat many AttrIds values
 * next to smaller values that no constant here names, and its index constants give positions
 * inside those arrays.
 */
package app.resource;

/**
 * 这里存了资源id中对应的id
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * The 21 attribute ids rise in value from attrA to attrU, so a letter's place matches its
     * value's rank. Most of them appear again as literals inside StyleableIds arrays, for example
     * attrD through attrI as the first six entries of attrsR_, so changing a value here alone
     * leaves those arrays holding the old number.
     */
    public static final class AttrIds {
        public static final int attrA = 2130968629;
        public static final int attrB = 2130968876;
        public static final int attrC = 2130969034;
        public static final int attrD = 2130969036;
        public static final int attrE = 2130969037;
        public static final int attrF = 2130969038;
        public static final int attrG = 2130969039;
        public static final int attrH = 2130969040;
        public static final int attrI = 2130969041;
        public static final int attrJ = 2130969043;
        public static final int attrK = 2130969044;
        public static final int attrL = 2130969045;
        public static final int attrM = 2130969136;
        public static final int attrN = 2130969146;
        public static final int attrO = 2130969147;
        public static final int attrP = 2130969148;
        public static final int attrQ = 2130969197;
        public static final int attrR = 2130969207;
        public static final int attrS = 2130969208;
        public static final int attrT = 2130969583;
        public static final int attrU = 2130969753;
        private AttrIds() {
        }
    }
    /**
     * Seven ids in ascending order: two runs of three consecutive values, 2131099917 to 2131099919
     * and 2131099932 to 2131099934, with 2131099925 standing alone between them.
     */
    public static final class BoolIds {
        public static final int boolA = 2131099917;
        public static final int boolB = 2131099918;
        public static final int boolC = 2131099919;
        public static final int boolD = 2131099925;
        public static final int boolE = 2131099932;
        public static final int boolF = 2131099933;
        public static final int boolG = 2131099934;
        private BoolIds() {
        }

    }
    /**
     * 22 ids in two consecutive runs: colorA to colorG cover 2131166050 to 2131166056, and colorH
     * to colorV cover 2131166460 to 2131166474, so within a run each letter is one above the
     * previous.
     */
    public static final class ColorIds {
        public static final int colorA = 2131166050;
        public static final int colorB = 2131166051;
        public static final int colorC = 2131166052;
        public static final int colorD = 2131166053;
        public static final int colorE = 2131166054;
        public static final int colorF = 2131166055;
        public static final int colorG = 2131166056;
        public static final int colorH = 2131166460;
        public static final int colorI = 2131166461;
        public static final int colorJ = 2131166462;
        public static final int colorK = 2131166463;
        public static final int colorL = 2131166464;
        public static final int colorM = 2131166465;
        public static final int colorN = 2131166466;
        public static final int colorO = 2131166467;
        public static final int colorP = 2131166468;
        public static final int colorQ = 2131166469;
        public static final int colorR = 2131166470;
        public static final int colorS = 2131166471;
        public static final int colorT = 2131166472;
        public static final int colorU = 2131166473;
        public static final int colorV = 2131166474;
        private ColorIds() {
        }
    }
    /**
     * Twelve consecutive values, so drawableA plus n gives the constant n letters further on, e.g.
     * 2131231265 + 11 = 2131231276, which is drawableL.
     */
    public static final class DrawableIds {
        public static final int drawableA = 2131231265;
        public static final int drawableB = 2131231266;
        public static final int drawableC = 2131231267;
        public static final int drawableD = 2131231268;
        public static final int drawableE = 2131231269;
        public static final int drawableF = 2131231270;
        public static final int drawableG = 2131231271;
        public static final int drawableH = 2131231272;
        public static final int drawableI = 2131231273;
        public static final int drawableJ = 2131231274;
        public static final int drawableK = 2131231275;
        public static final int drawableL = 2131231276;
        private DrawableIds() {
        }
    }
    /**
     * The 14 idUpper constants come first in the source but hold larger values than the 26
     * single-letter ones; sorted by value the order is idA through idZ and then idUpperA through
     * idUpperN, with idZ (2131362539) directly below idUpperA (2131362540).
     */
    public static final class IdIds {
        public static final int idUpperA = 2131362540;
        public static final int idUpperB = 2131362604;
        public static final int idUpperC = 2131362606;
        public static final int idUpperD = 2131362607;
        public static final int idUpperE = 2131362698;
        public static final int idUpperF = 2131362705;
        public static final int idUpperG = 2131362729;
        public static final int idUpperH = 2131362730;
        public static final int idUpperI = 2131362731;
        public static final int idUpperJ = 2131362737;
        public static final int idUpperK = 2131362738;
        public static final int idUpperL = 2131362766;
        public static final int idUpperM = 2131362767;
        public static final int idUpperN = 2131362772;
        public static final int idA = 2131361854;
        public static final int idB = 2131361866;
        public static final int idC = 2131361869;
        public static final int idD = 2131361870;
        public static final int idE = 2131361878;
        public static final int idF = 2131361879;
        public static final int idG = 2131361909;
        public static final int idH = 2131361924;
        public static final int idI = 2131361925;
        public static final int idJ = 2131362022;
        public static final int idK = 2131362041;
        public static final int idL = 2131362144;
        public static final int idM = 2131362146;
        public static final int idN = 2131362251;
        public static final int idO = 2131362302;
        public static final int idP = 2131362303;
        public static final int idQ = 2131362337;
        public static final int idR = 2131362340;
        public static final int idS = 2131362431;
        public static final int idT = 2131362436;
        public static final int idU = 2131362437;
        public static final int idV = 2131362474;
        public static final int idW = 2131362534;
        public static final int idX = 2131362535;
        public static final int idY = 2131362538;
        public static final int idZ = 2131362539;
        private IdIds() {
        }
    }
    public static final class LayoutIds {
        public static final int layoutA = 2131427332;
        public static final int layoutB = 2131427358;
        private LayoutIds() {
        }
    }
    /**
     * 15 consecutive values, from 2131558625 for stringA up to 2131558639 for stringO.
     */
    public static final class StringIds {
        public static final int stringA = 2131558625;
        public static final int stringB = 2131558626;
        public static final int stringC = 2131558627;
        public static final int stringD = 2131558628;
        public static final int stringE = 2131558629;
        public static final int stringF = 2131558630;
        public static final int stringG = 2131558631;
        public static final int stringH = 2131558632;
        public static final int stringI = 2131558633;
        public static final int stringJ = 2131558634;
        public static final int stringK = 2131558635;
        public static final int stringL = 2131558636;
        public static final int stringM = 2131558637;
        public static final int stringN = 2131558638;
        public static final int stringO = 2131558639;
        private StringIds() {
        }
    }
    public static final class StyleIds {
        public static final int styleA = 2131886957;
        private StyleIds() {
        }
    }
    /**
     * 13 ids: textStyleA to textStyleJ are ten consecutive values from 2131952026 to 2131952035,
     * textStyleK and textStyleL are adjacent at 2131952268 and 2131952269, and textStyleM stands
     * alone at 2131952410.
     */
    public static final class TextStyleIds {
        public static final int textStyleA = 2131952026;
        public static final int textStyleB = 2131952027;
        public static final int textStyleC = 2131952028;
        public static final int textStyleD = 2131952029;
        public static final int textStyleE = 2131952030;
        public static final int textStyleF = 2131952031;
        public static final int textStyleG = 2131952032;
        public static final int textStyleH = 2131952033;
        public static final int textStyleI = 2131952034;
        public static final int textStyleJ = 2131952035;
        public static final int textStyleK = 2131952268;
        public static final int textStyleL = 2131952269;
        public static final int textStyleM = 2131952410;
        private TextStyleIds() {
        }
    }
    /**
     * Each int[] is followed by index constants that number its slots from 0, in the layout of
     * Android's R.styleable: the array goes to obtainStyledAttributes and the returned TypedArray
     * is read at an index, e.g. index 2 of an array obtained with attrsA_ gives the value for
     * 16844359. Every array is in ascending order, which obtainStyledAttributes expects of its
     * attribute list, so a new id has to be inserted in order and each later index in that block
     * raised by one. Index letters carry on across blocks instead of restarting, so a letter alone
     * does not show which array an index belongs to.
     */
    public static final class StyleableIds {
        /**
         * Five entries; slot 3 equals AttrIds.attrA, slot 4 is one above attrM with no AttrIds
         * constant of its own, and slot 0 is the same value as slot 0 of attrsX_.
         */
        public static final int[] attrsA_ = {
            16843173,
            16843551,
            16844359,
            2130968629,
            2130969137
        };
        /**
         * indexA through indexE are 0 to 4, one for each slot of attrsA_ in order.
         */
        public static final int indexA = 0;
        public static final int indexB = 1;
        public static final int indexC = 2;
        public static final int indexD = 3;
        public static final int indexE = 4;
        /**
         * Both entries come from AttrIds: attrM at slot 0, selected by indexF, and attrT at slot
         * 1, selected by indexG.
         */
        public static final int[] attrsG_ = {
            2130969136,
            2130969583
        };
        public static final int indexF = 0;
        public static final int indexG = 1;
        /**
         * Slot 0 is a smaller id named nowhere here; slots 1 to 6 equal attrN through attrS in
         * order, so indexI selects attrN and indexN selects attrS.
         */
        public static final int[] attrsJ_ = {
            16842931,
            2130969146,
            2130969147,
            2130969148,
            2130969197,
            2130969207,
            2130969208
        };
        /**
         * indexH to indexN number the seven slots of attrsJ_ from 0 to 6, with the letters
         * continuing from indexG.
         */
        public static final int indexH = 0;
        public static final int indexI = 1;
        public static final int indexJ = 2;
        public static final int indexK = 3;
        public static final int indexL = 4;
        public static final int indexM = 5;
        public static final int indexN = 6;
        /**
         * Slots 0 to 5 equal attrD through attrI; slot 6, 2130969042, lies between attrI and attrJ
         * and has no AttrIds constant.
         */
        public static final int[] attrsR_ = {
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969041,
            2130969042
        };
        /**
         * indexO to indexU cover slots 0 to 6 of attrsR_, so indexU selects that unnamed last
         * entry.
         */
        public static final int indexO = 0;
        public static final int indexP = 1;
        public static final int indexQ = 2;
        public static final int indexR = 3;
        public static final int indexS = 4;
        public static final int indexT = 5;
        public static final int indexU = 6;
        /**
         * Ten entries: five smaller ids not named in this file, then attrC, attrJ, attrK, attrL
         * and attrU in slots 5 to 9.
         */
        public static final int[] attrsZ_ = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969034,
            2130969043,
            2130969044,
            2130969045,
            2130969753
        };
        /**
         * The letters wrap from indexZ to indexLowerA at slot 5, the first slot that holds an
         * AttrIds value.
         */
        public static final int indexV = 0;
        public static final int indexW = 1;
        public static final int indexX = 2;
        public static final int indexY = 3;
        public static final int indexZ = 4;
        public static final int indexLowerA = 5;
        public static final int indexLowerB = 6;
        public static final int indexLowerC = 7;
        public static final int indexLowerD = 8;
        public static final int indexLowerE = 9;
        /**
         * Twelve entries, none of them AttrIds values; indexLowerF to indexLowerQ number them 0 to
         * 11.
         */
        public static final int[] attrsK_ = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
        };
        public static final int indexLowerF = 0;
        public static final int indexLowerG = 1;
        public static final int indexLowerH = 2;
        public static final int indexLowerI = 3;
        public static final int indexLowerJ = 4;
        public static final int indexLowerK = 5;
        public static final int indexLowerL = 6;
        public static final int indexLowerM = 7;
        public static final int indexLowerN = 8;
        public static final int indexLowerO = 9;
        public static final int indexLowerP = 10;
        public static final int indexLowerQ = 11;
        /**
         * Two entries, the first also at slot 0 of attrsA_; indexLowerR and indexLowerS are 0 and
         * 1.
         */
        public static final int[] attrsX_ = {
            16843173,
            16844052
        };
        public static final int indexLowerR = 0;
        public static final int indexLowerS = 1;

        private StyleableIds() {
        }
    }
}
