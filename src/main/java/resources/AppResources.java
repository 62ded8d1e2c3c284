/*
 * Holds int resource constants grouped by kind into nested holder classes, each with a private
 * constructor so that nothing is instantiated. Styleable pairs int arrays with index constants
 * that name positions inside them. Every int field is a compile-time constant, so Java copies its
 * value into the classes that read it. A changed value therefore only reaches those callers once
 * they are recompiled too.
 */
package resources;

public final class AppResources {
   private AppResources() {
   }

   /**
    * The values are not consecutive: string02 is 2131952027 and string03 is 2131952029. No id may
    * be computed from another by adding an offset.
    */
   public static final class StringRes {
      public static final int string01 = 2131952026;
      public static final int string02 = 2131952027;
      public static final int string03 = 2131952029;
      public static final int string04 = 2131952032;
      public static final int string05 = 2131952034;
      public static final int string06 = 2131952268;
      public static final int string07 = 2131952269;

      private StringRes() {
      }
   }

   /**
    * Name order does not follow value order. viewId01 and viewId02 (2131362766, 2131362767) are
    * larger than viewId03 (2131361866), so sorting by name and sorting by value give different
    * sequences.
    */
   public static final class Id {
      public static final int viewId01 = 2131362766;
      public static final int viewId02 = 2131362767;
      public static final int viewId03 = 2131361866;
      public static final int viewId04 = 2131361869;
      public static final int viewId05 = 2131361870;
      public static final int viewId06 = 2131361878;
      public static final int viewId07 = 2131361879;
      public static final int viewId08 = 2131361909;
      public static final int viewId09 = 2131361924;
      public static final int viewId10 = 2131362041;
      public static final int viewId11 = 2131362251;
      public static final int viewId12 = 2131362302;
      public static final int viewId13 = 2131362303;
      public static final int viewId14 = 2131362337;
      public static final int viewId15 = 2131362340;
      public static final int viewId16 = 2131362436;
      public static final int viewId17 = 2131362437;
      public static final int viewId18 = 2131362535;
      public static final int viewId19 = 2131362538;
      public static final int viewId20 = 2131362539;
      public static final int viewId21 = 2131362540;
      public static final int viewId22 = 2131362606;
      public static final int viewId23 = 2131362607;
      public static final int viewId24 = 2131362729;
      public static final int viewId25 = 2131362730;
      public static final int viewId26 = 2131362731;
      public static final int viewId27 = 2131362737;
      public static final int viewId28 = 2131362738;

      private Id() {
      }
   }

   /**
    * The twelve values are consecutive, from 2131231265 to 2131231276, so drawable01 plus 11
    * equals drawable12. Most other groups here have gaps.
    */
   public static final class Drawable2 {
      public static final int drawable01 = 2131231265;
      public static final int drawable02 = 2131231266;
      public static final int drawable03 = 2131231267;
      public static final int drawable04 = 2131231268;
      public static final int drawable05 = 2131231269;
      public static final int drawable06 = 2131231270;
      public static final int drawable07 = 2131231271;
      public static final int drawable08 = 2131231272;
      public static final int drawable09 = 2131231273;
      public static final int drawable10 = 2131231274;
      public static final int drawable11 = 2131231275;
      public static final int drawable12 = 2131231276;

      private Drawable2() {
      }
   }

   public static final class Color2 {
      public static final int color01 = 2131099917;
      public static final int color02 = 2131099918;
      public static final int color03 = 2131099932;
      public static final int color04 = 2131099934;

      private Color2() {
      }
   }

   /**
    * Several of these values reappear inside the Styleable arrays. attr01 is styleableAttrs01[3],
    * attr03 to attr08 fill styleableAttrs02[0] to [5], and attr02 with attr09 to attr12 are the
    * last five entries of styleableAttrs03. Editing one here without the matching array entry
    * leaves the two out of step.
    */
   public static final class Attr {
      public static final int attr01 = 2130968629;
      public static final int attr02 = 2130969034;
      public static final int attr03 = 2130969036;
      public static final int attr04 = 2130969037;
      public static final int attr05 = 2130969038;
      public static final int attr06 = 2130969039;
      public static final int attr07 = 2130969040;
      public static final int attr08 = 2130969041;
      public static final int attr09 = 2130969043;
      public static final int attr10 = 2130969044;
      public static final int attr11 = 2130969045;
      public static final int attr12 = 2130969753;

      private Attr() {
      }
   }

   /**
    * Each indexNN constant is a position in the array declared just before it, restarting at zero
    * for each array. For example, index08 is 2, and styleableAttrs02[2] is 2130969038, the same
    * value as attr05. Every array is in ascending order, so inserting a value shifts all later
    * positions, and the index constants after it must be renumbered.
    */
   public static final class Styleable {
      /**
       * Five entries, read through index01 to index05. The last value, 2130969137, has no matching
       * Attr constant.
       */
      public static final int[] styleableAttrs01 = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969137};
      public static final int index01 = 0;
      public static final int index02 = 1;
      public static final int index03 = 2;
      public static final int index04 = 3;
      public static final int index05 = 4;
      /**
       * Seven entries for index06 to index12. The final value, 2130969042, falls between attr08
       * and attr09 but has no Attr constant of its own.
       */
      public static final int[] styleableAttrs02 = new int[]{2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042};
      public static final int index06 = 0;
      public static final int index07 = 1;
      public static final int index08 = 2;
      public static final int index09 = 3;
      public static final int index10 = 4;
      public static final int index11 = 5;
      public static final int index12 = 6;
      /**
       * Ten entries for index13 to index22: five values below 2130000000, followed by five that
       * match Attr constants.
       */
      public static final int[] styleableAttrs03 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969034, 2130969043, 2130969044, 2130969045, 2130969753};
      public static final int index13 = 0;
      public static final int index14 = 1;
      public static final int index15 = 2;
      public static final int index16 = 3;
      public static final int index17 = 4;
      public static final int index18 = 5;
      public static final int index19 = 6;
      public static final int index20 = 7;
      public static final int index21 = 8;
      public static final int index22 = 9;
      /**
       * Twelve entries for index23 to index34, none of which matches an Attr constant.
       */
      public static final int[] styleableAttrs04 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      public static final int index23 = 0;
      public static final int index24 = 1;
      public static final int index25 = 2;
      public static final int index26 = 3;
      public static final int index27 = 4;
      public static final int index28 = 5;
      public static final int index29 = 6;
      public static final int index30 = 7;
      public static final int index31 = 8;
      public static final int index32 = 9;
      public static final int index33 = 10;
      public static final int index34 = 11;
      /**
       * Two entries for index35 and index36. The first value, 16843173, is also the first entry of
       * styleableAttrs01.
       */
      public static final int[] styleableAttrs05 = new int[]{16843173, 16844052};
      public static final int index35 = 0;
      public static final int index36 = 1;

      private Styleable() {
      }
   }

   /**
    * The values come in three adjacent pairs, such as 2131558625 and 2131558626, with gaps between
    * the pairs.
    */
   public static final class Mipmap {
      public static final int mipmap01 = 2131558625;
      public static final int mipmap02 = 2131558626;
      public static final int mipmap03 = 2131558633;
      public static final int mipmap04 = 2131558634;
      public static final int mipmap05 = 2131558638;
      public static final int mipmap06 = 2131558639;

      private Mipmap() {
      }
   }

   public static final class Layout {
      public static final int layout01 = 2131427358;

      private Layout() {
      }
   }

   public static final class Style {
      public static final int style01 = 2131886957;

      private Style() {
      }
   }

   /**
    * dimen01 to dimen07 run from 2131166050 to 2131166056, and dimen08 to dimen22 run from
    * 2131166460 to 2131166474, with a gap between the two runs.
    */
   public static final class Dimen {
      public static final int dimen01 = 2131166050;
      public static final int dimen02 = 2131166051;
      public static final int dimen03 = 2131166052;
      public static final int dimen04 = 2131166053;
      public static final int dimen05 = 2131166054;
      public static final int dimen06 = 2131166055;
      public static final int dimen07 = 2131166056;
      public static final int dimen08 = 2131166460;
      public static final int dimen09 = 2131166461;
      public static final int dimen10 = 2131166462;
      public static final int dimen11 = 2131166463;
      public static final int dimen12 = 2131166464;
      public static final int dimen13 = 2131166465;
      public static final int dimen14 = 2131166466;
      public static final int dimen15 = 2131166467;
      public static final int dimen16 = 2131166468;
      public static final int dimen17 = 2131166469;
      public static final int dimen18 = 2131166470;
      public static final int dimen19 = 2131166471;
      public static final int dimen20 = 2131166472;
      public static final int dimen21 = 2131166473;
      public static final int dimen22 = 2131166474;

      private Dimen() {
      }
   }
}
