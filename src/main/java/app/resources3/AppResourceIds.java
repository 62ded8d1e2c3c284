/*
 * Constant int ids grouped by kind into nested holder classes, following the R-class pattern. The
 * anim, drawable, attr, bool, color, layout, view, menu, string, text and style holders each list
 * plain ids. StyleableIds instead pairs arrays of attribute ids with index constants giving
 * positions inside them. Every plain id is a static final int set by a literal, so it is a
 * compile-time constant that the compiler copies into each caller. A changed value therefore
 * reaches other classes only after they are recompiled.
 */
package app.resources3;

public final class AppResourceIds {

    /**
     * Private constructors here and in each nested class block instantiation; the classes serve
     * only as namespaces.
     */
    private AppResourceIds() {}
	
	public static final class AnimIds {
		public static final int ANIM_1 = 2130772004;
		
		private AnimIds(){
			
		}
	}
	
	/**
	 * DRAWABLE_1 to DRAWABLE_6 are the consecutive values 2130837507 to 2130837512.
	 */
	public static final class DrawableIds {
		public static final int DRAWABLE_1 = 2130837507;
		
		public static final int DRAWABLE_2 = 2130837508;
		public static final int DRAWABLE_3 = 2130837509;
		public static final int DRAWABLE_4 = 2130837510;
		public static final int DRAWABLE_5 = 2130837511;
		public static final int DRAWABLE_6 = 2130837512;
		
		private DrawableIds() {
			
		}
	}
	
	/**
	 * Several values here reappear in the StyleableIds arrays: ATTR_1 in STYLEABLE_ATTRS_1, ATTR_3
	 * to ATTR_8 in STYLEABLE_ATTRS_2, and ATTR_2 with ATTR_9 to ATTR_12 in STYLEABLE_ATTRS_3. The
	 * arrays repeat the numbers as literals rather than referring to these constants, so a value
	 * changed here must be changed there too.
	 */
	public static final class AttrIds 
	{
		public static final int ATTR_1 = 2130968629;
		public static final int ATTR_2 = 2130969034;
		public static final int ATTR_3 = 2130969036;
		public static final int ATTR_4 = 2130969037;
		public static final int ATTR_5 = 2130969038;
		public static final int ATTR_6 = 2130969039;
		public static final int ATTR_7 = 2130969040;
		public static final int ATTR_8 = 2130969041;
		/**
		 * 2130969042, which falls between ATTR_8 and ATTR_9, has no constant here but is the last
		 * entry of STYLEABLE_ATTRS_2.
		 */
		public static final int ATTR_9 = 2130969043;
		public static final int ATTR_10 = 2130969044;
		public static final int ATTR_11 = 2130969045;
		public static final int ATTR_12 = 2130969753;
		
		private AttrIds(){
			
		}
	}
	
	public static final class BoolIds {
		private BoolIds(){
			
		}
		public static final int BOOL_1 = 2131099917;
		public static final int BOOL_2 = 2131099918;
		public static final int BOOL_3 = 2131099932;
		public static final int BOOL_4 = 2131099934;
		
		
	}
	
	/**
	 * Two consecutive runs: COLOR_1 to COLOR_7 cover 2131166050 to 2131166056, and COLOR_8 to
	 * COLOR_22 cover 2131166460 to 2131166474.
	 */
	public static final class ColorIds {
		private ColorIds(){
			
		}
		public static final int COLOR_1 = 2131166050;
		public static final int COLOR_2 = 2131166051;
		public static final int COLOR_3 = 2131166052;
		public static final int COLOR_4 = 2131166053;
		public static final int COLOR_5 = 2131166054;
		public static final int COLOR_6 = 2131166055;
		public static final int COLOR_7 = 2131166056;
		public static final int COLOR_8 = 2131166460;
		public static final int COLOR_9 = 2131166461;
		public static final int COLOR_10 = 2131166462;
		public static final int COLOR_11 = 2131166463;
		public static final int COLOR_12 = 2131166464;
		public static final int COLOR_13 = 2131166465;
		public static final int COLOR_14 = 2131166466;
		public static final int COLOR_15 = 2131166467;
		public static final int COLOR_16 = 2131166468;
		public static final int COLOR_17 = 2131166469;
		public static final int COLOR_18 = 2131166470;
		public static final int COLOR_19 = 2131166471;
		public static final int COLOR_20 = 2131166472;
		public static final int COLOR_21 = 2131166473;
		public static final int COLOR_22 = 2131166474;
		
		
	}
	
	public static final class LayoutIds {
		private LayoutIds() {
			
		}
		public static final int LAYOUT_1 = 2131231265;
		public static final int LAYOUT_2 = 2131231266;
		public static final int LAYOUT_3 = 2131231267;
		public static final int LAYOUT_4 = 2131231268;
		public static final int LAYOUT_5 = 2131231269;
		public static final int LAYOUT_6 = 2131231270;
		public static final int LAYOUT_7 = 2131231271;
		public static final int LAYOUT_8 = 2131231272;
		public static final int LAYOUT_9 = 2131231273;
		public static final int LAYOUT_10 = 2131231274;
		public static final int LAYOUT_11 = 2131231275;
		public static final int LAYOUT_12 = 2131231276;
		
		
		
	}
	
	/**
	 * No two constants in this class share a value, so any of them can serve as a separate case
	 * label in one switch.
	 */
	public static final class ViewIds {
		
		public static final int VIEW_1 = 2131361847;
		public static final int VIEW_2 = 2131361848;
		public static final int VIEW_3 = 2131361849;
		public static final int VIEW_4 = 2131361850;
		public static final int VIEW_5 = 2131361851;
		public static final int VIEW_6 = 2131361852;
		public static final int VIEW_7 = 2131361853;
		public static final int VIEW_8 = 2131361866;
		public static final int VIEW_9 = 2131361869;
		public static final int VIEW_10 = 2131361870;
		public static final int VIEW_11 = 2131361878;
		public static final int VIEW_12 = 2131361879;
		public static final int VIEW_13 = 2131361909;
		public static final int VIEW_14 = 2131361924;
		public static final int VIEW_15 = 2131362041;
		public static final int VIEW_16 = 2131362107;
		public static final int VIEW_17 = 2131362251;
		public static final int VIEW_18 = 2131362252;
		public static final int VIEW_19 = 2131362302;
		public static final int VIEW_20 = 2131362303;
		public static final int VIEW_21 = 2131362337;
		public static final int VIEW_22 = 2131362340;
		public static final int VIEW_23 = 2131362436;
		public static final int VIEW_24 = 2131362437;
		public static final int VIEW_25 = 2131362535;
		public static final int VIEW_26 = 2131362538;
        /**
         * From here the values stop ascending. The odd names VIEW_27 to VIEW_69, then VIEW_70 to
         * VIEW_73 and VIEW_1 to VIEW_7, together fill the unbroken run 2131361821 to 2131361853.
         * The even names VIEW_28 to VIEW_68 take higher values.
         */
        public static final int VIEW_27 = 2131361821;
        public static final int VIEW_28 = 2131362539;
        public static final int VIEW_29 = 2131361822;
        public static final int VIEW_30 = 2131362540;
        public static final int VIEW_31 = 2131361823;
        public static final int VIEW_32 = 2131362606;
        public static final int VIEW_33 = 2131361824;
        public static final int VIEW_34 = 2131362607;
        public static final int VIEW_35 = 2131361825;
        public static final int VIEW_36 = 2131362680;
        public static final int VIEW_37 = 2131361826;

        public static final int VIEW_38 = 2131362720;
        public static final int VIEW_39 = 2131361827;
        public static final int VIEW_40 = 2131362721;
        public static final int VIEW_41 = 2131361828;
        public static final int VIEW_42 = 2131362722;
        public static final int VIEW_43 = 2131361829;
        public static final int VIEW_44 = 2131362723;
        public static final int VIEW_45 = 2131361830;
        public static final int VIEW_46 = 2131362727;
        public static final int VIEW_47 = 2131361831;
        public static final int VIEW_48 = 2131362729;
        public static final int VIEW_49 = 2131361832;
        public static final int VIEW_50 = 2131362730;
        public static final int VIEW_51 = 2131361833;
        public static final int VIEW_52 = 2131362731;
        public static final int VIEW_53 = 2131361834;
        public static final int VIEW_54 = 2131362737;
        public static final int VIEW_55 = 2131361835;
        public static final int VIEW_56 = 2131362738;
        public static final int VIEW_57 = 2131361836;
        public static final int VIEW_58 = 2131362766;
        public static final int VIEW_59 = 2131361837;
        public static final int VIEW_60 = 2131362767;
        public static final int VIEW_61 = 2131361838;
        public static final int VIEW_62 = 2131362916;
        public static final int VIEW_63 = 2131361839;
        public static final int VIEW_64 = 2131362917;
        public static final int VIEW_65 = 2131361840;
        public static final int VIEW_66 = 2131362918;
        public static final int VIEW_67 = 2131361841;
        public static final int VIEW_68 = 2131362924;
        public static final int VIEW_69 = 2131361842;
        public static final int VIEW_70 = 2131361843;
        public static final int VIEW_71 = 2131361844;
        public static final int VIEW_72 = 2131361845;
        public static final int VIEW_73 = 2131361846;

		
		
		private ViewIds() {
		}
		
	}
	
	public static final class MenuIds {
		
		public static final int MENU_1 = 2131427358;
		
		private MenuIds()
		{
			
		}
	}
	
	public static final class StringIds {
		public static final int STRING_1 = 2131558442;
		public static final int STRING_2 = 2131558625;
		public static final int STRING_3 = 2131558626;
		public static final int STRING_4 = 2131558633;
		public static final int STRING_5 = 2131558634;
		public static final int STRING_6 = 2131558638;
		public static final int STRING_7 = 2131558639;
		
		private StringIds() {
			
		}
	}

	public static final class TextIds {
		public static final int TEXT_1 = 2131886957;

		private TextIds() {
		}
	}

	public static final class StyleIds
	{
		public static final int STYLE_1 = 2131952026;
		public static final int STYLE_2 = 2131952027;
		public static final int STYLE_3 = 2131952029;
		public static final int STYLE_4 = 2131952032;
		public static final int STYLE_5 = 2131952034;
		public static final int STYLE_6 = 2131952268;
		public static final int STYLE_7 = 2131952269;

		private StyleIds() 	{
		}
	}

	/**
	 * Each STYLEABLE_ATTRS array is followed by index constants 0, 1, 2 and so on, one per entry
	 * in entry order. An index is meaningful only for the array it follows. Every array lists its
	 * ids in ascending order, so inserting or removing an entry shifts each later position, and
	 * the index constants after it must be renumbered to match.
	 */
	public static final class StyleableIds
	{
		/**
		 * Indexed by STYLEABLE_1 to STYLEABLE_5. For example, STYLEABLE_4 = 3 picks 2130968629,
		 * the value of ATTR_1, while the last entry, 2130969137, has no AttrIds constant.
		 */
		public static final int[] STYLEABLE_ATTRS_1 = new int[]{
				16843173,
				16843551,
				16844359,
				2130968629,
				2130969137};
		public static final int STYLEABLE_1 = 0;
		public static final int STYLEABLE_2 = 1;
		public static final int STYLEABLE_3 = 2;
		public static final int STYLEABLE_4 = 3;
		public static final int STYLEABLE_5 = 4;

		/**
		 * Indexed by STYLEABLE_6 to STYLEABLE_12. STYLEABLE_7 = 1 picks 2130969037, equal to
		 * ATTR_4, and STYLEABLE_12 = 6 picks 2130969042.
		 */
		public static final int[] STYLEABLE_ATTRS_2 = new int[]{
				2130969036,
				2130969037,
				2130969038,
				2130969039,
				2130969040,
				2130969041,
				2130969042};
		public static final int STYLEABLE_6 = 0;
		public static final int STYLEABLE_7 = 1;
		public static final int STYLEABLE_8 = 2;
		public static final int STYLEABLE_9 = 3;
		public static final int STYLEABLE_10 = 4;
		public static final int STYLEABLE_11 = 5;
		public static final int STYLEABLE_12 = 6;

		/**
		 * Indexed by STYLEABLE_13 to STYLEABLE_22. Positions 5 to 9 hold ATTR_2, ATTR_9, ATTR_10,
		 * ATTR_11 and ATTR_12, so STYLEABLE_18 = 5 reads 2130969034.
		 */
		public static final int[] STYLEABLE_ATTRS_3 = new int[]{
				16844082,
				16844083,
				16844095,
				16844143,
				16844144,
				2130969034,
				2130969043,
				2130969044,
				2130969045,
				2130969753};
		public static final int STYLEABLE_13 = 0;
		public static final int STYLEABLE_14 = 1;
		public static final int STYLEABLE_15 = 2;
		public static final int STYLEABLE_16 = 3;
		public static final int STYLEABLE_17 = 4;
		public static final int STYLEABLE_18 = 5;
		public static final int STYLEABLE_19 = 6;
		public static final int STYLEABLE_20 = 7;
		public static final int STYLEABLE_21 = 8;
		public static final int STYLEABLE_22 = 9;

		public static final int[] STYLEABLE_ATTRS_4 = new int[]{
				16842755,
				16842960,
				16842961};
		/**
		 * The index names resume at 25 after 22, but the positions restart at 0 for this array, as
		 * they do for every array.
		 */
		public static final int STYLEABLE_25 = 0;
		public static final int STYLEABLE_26 = 1;
		public static final int STYLEABLE_27 = 2;

		/**
		 * Shares 16842755 and 16842961 with STYLEABLE_ATTRS_4, yet 16842961 sits at position 2
		 * there (STYLEABLE_27) and at position 1 here (STYLEABLE_29). This is why an index works
		 * only with its own array.
		 */
		public static final int[] STYLEABLE_ATTRS_5 = new int[]{
				16842755,
				16842961};
		public static final int STYLEABLE_28 = 0;
		public static final int STYLEABLE_29 = 1;

		/**
		 * Twelve entries, so the indices STYLEABLE_30 to STYLEABLE_41 run from 0 to 11, the array
		 * length minus one.
		 */
		public static final int[] STYLEABLE_ATTRS_6 = new int[]{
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
				16844051};
		public static final int STYLEABLE_30 = 0;
		public static final int STYLEABLE_31 = 1;
		public static final int STYLEABLE_32 = 2;
		public static final int STYLEABLE_33 = 3;
		public static final int STYLEABLE_34 = 4;
		public static final int STYLEABLE_35 = 5;
		public static final int STYLEABLE_36 = 6;
		public static final int STYLEABLE_37 = 7;
		public static final int STYLEABLE_38 = 8;
		public static final int STYLEABLE_39 = 9;
		public static final int STYLEABLE_40 = 10;
		public static final int STYLEABLE_41 = 11;

		/**
		 * Its first entry, 16843173, is also the first entry of STYLEABLE_ATTRS_1, so STYLEABLE_42
		 * and STYLEABLE_1 (both 0) read the same value from their own arrays.
		 */
		public static final int[] STYLEABLE_ATTRS_7 = new int[]{
				16843173,
				16844052};
		public static final int STYLEABLE_42 = 0;
		public static final int STYLEABLE_43 = 1;


		private StyleableIds()
		{
		}
	}
}
