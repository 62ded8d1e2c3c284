/*
 * Holds int resource identifiers as compile-time constants, grouped by resource kind into nested
 * holder classes for attributes, colors, dimensions, drawables, ids, a layout, mipmaps, a string,
 * styles and styleables. Nothing here has state or behaviour. Each nested class exposes only
 * static final values and has a private constructor, so neither it nor the outer class can be
 * instantiated. Each Styleable array holds attribute ids, and its matching IndexN constants give
 * the position of each id in that array. Many values recur in CoreResources under different names,
 * so match by value, not by name.
 */
package app.resources4;

@SuppressWarnings("all")
public final class AppResources {
  private AppResources() {}

  /**
   * Values are in ascending order, and several recur in the Styleable arrays. For example, attr3
   * through attr8 (2130969036 to 2130969041) are the first six entries of styleableAttrs2, and
   * attr1 is entry 3 of styleableAttrs1.
   */
  public static final class Attr {
    public static final int attr1=2130968629;
    public static final int attr2=2130969034;
    public static final int attr3=2130969036;
    public static final int attr4=2130969037;
    public static final int attr5=2130969038;
    public static final int attr6=2130969039;
    public static final int attr7=2130969040;
    public static final int attr8=2130969041;
    public static final int attr9=2130969043;
    public static final int attr10=2130969044;
    public static final int attr11=2130969045;
    public static final int attr12=2130969753;
    private Attr() {}
  }

  /**
   * color1 and color2 carry the same values as color3 and color4 of CoreResources.Color2. color3
   * and color4 have no counterpart there.
   */
  public static final class Color2 {
    public static final int color1=2131099917;
    public static final int color2=2131099918;
    public static final int color3=2131099932;
    public static final int color4=2131099934;
    private Color2() {}
  }

  /**
   * These 22 values match CoreResources.Dimen name for name. dimen1 to dimen7 and dimen8 to
   * dimen22 are each runs of consecutive numbers (2131166050 to 2131166056 and 2131166460 to
   * 2131166474).
   */
  public static final class Dimen {
    public static final int dimen1=2131166050;
    public static final int dimen2=2131166051;
    public static final int dimen3=2131166052;
    public static final int dimen4=2131166053;
    public static final int dimen5=2131166054;
    public static final int dimen6=2131166055;
    public static final int dimen7=2131166056;
    public static final int dimen8=2131166460;
    public static final int dimen9=2131166461;
    public static final int dimen10=2131166462;
    public static final int dimen11=2131166463;
    public static final int dimen12=2131166464;
    public static final int dimen13=2131166465;
    public static final int dimen14=2131166466;
    public static final int dimen15=2131166467;
    public static final int dimen16=2131166468;
    public static final int dimen17=2131166469;
    public static final int dimen18=2131166470;
    public static final int dimen19=2131166471;
    public static final int dimen20=2131166472;
    public static final int dimen21=2131166473;
    public static final int dimen22=2131166474;
    private Dimen() {}
  }

  /**
   * A single consecutive run, 2131231265 to 2131231276, identical name for name to
   * CoreResources.Drawable2.
   */
  public static final class Drawable2 {
    public static final int drawable1=2131231265;
    public static final int drawable2=2131231266;
    public static final int drawable3=2131231267;
    public static final int drawable4=2131231268;
    public static final int drawable5=2131231269;
    public static final int drawable6=2131231270;
    public static final int drawable7=2131231271;
    public static final int drawable8=2131231272;
    public static final int drawable9=2131231273;
    public static final int drawable10=2131231274;
    public static final int drawable11=2131231275;
    public static final int drawable12=2131231276;
    private Drawable2() {}
  }

  /**
   * Each value here also appears in CoreResources.Id under another name: idLa (2131361866) is idH
   * there, and idA (2131362766) is idLs0. Declaration order is not numeric order, because idA and
   * idB are larger than every idL field.
   */
  public static final class Id {
    public static final int idA=2131362766;
    public static final int idB=2131362767;
    public static final int idLa=2131361866;
    public static final int idLb=2131361869;
    public static final int idLc=2131361870;
    public static final int idLd=2131361878;
    public static final int idLe=2131361879;
    public static final int idLf=2131361909;
    public static final int idLg=2131361924;
    public static final int idLh=2131362041;
    public static final int idLi=2131362251;
    public static final int idLj=2131362302;
    public static final int idLk=2131362303;
    public static final int idLl=2131362337;
    public static final int idLm=2131362340;
    public static final int idLn=2131362436;
    public static final int idLo=2131362437;
    public static final int idLp=2131362535;
    public static final int idLq=2131362538;
    public static final int idLr=2131362539;
    public static final int idLs=2131362540;
    public static final int idLt=2131362606;
    public static final int idLu=2131362607;
    public static final int idLv=2131362729;
    public static final int idLw=2131362730;
    public static final int idLx=2131362731;
    public static final int idLy=2131362737;
    public static final int idLz=2131362738;
    private Id() {}
  }

  public static final class Layout {
    public static final int layout1=2131427358;
    private Layout() {}
  }

  /**
   * mipmapN here equals mipmap(N+1) in CoreResources.Mipmap, which adds a lower value as its
   * mipmap1.
   */
  public static final class Mipmap {
    public static final int mipmap1=2131558625;
    public static final int mipmap2=2131558626;
    public static final int mipmap3=2131558633;
    public static final int mipmap4=2131558634;
    public static final int mipmap5=2131558638;
    public static final int mipmap6=2131558639;
    private Mipmap() {}
  }

  /**
   * Same value as CoreResources.StringRes.stringResJ.
   */
  public static final class StringRes {
    public static final int string1=2131886957;
    private StringRes() {}
  }

  public static final class Style {
    public static final int style1=2131952026;
    public static final int style2=2131952027;
    public static final int style3=2131952029;
    public static final int style4=2131952032;
    public static final int style5=2131952034;
    public static final int style6=2131952268;
    public static final int style7=2131952269;
    private Style() {}
  }

  /**
   * Each array lists attribute ids in ascending order, and styleableAttrsNIndexK is simply K, the
   * position of that entry. Inserting or reordering an entry shifts every later position, so the
   * index constants must change with it. The five arrays hold the same values as styleableAttrs2
   * to styleableAttrs6 of CoreResources.Styleable.
   */
  public static final class Styleable {
    /**
     * Entry 3 (2130968629) is Attr.attr1. Entry 4, 2130969137, has no field in this Attr class but
     * is CoreResources.Attr.attr13.
     */
    public static final int[] styleableAttrs1 = {16843173, 16843551, 16844359, 2130968629, 2130969137};
    public static final int styleableAttrs1Index0 = 0;
    public static final int styleableAttrs1Index1 = 1;
    public static final int styleableAttrs1Index2 = 2;
    public static final int styleableAttrs1Index3 = 3;
    public static final int styleableAttrs1Index4 = 4;
    /**
     * Indices 0 to 5 are Attr.attr3 to attr8. The last entry, 2130969042, is
     * CoreResources.Attr.attr9 and matches no field here, since this Attr goes from 2130969041
     * straight to 2130969043.
     */
    public static final int[] styleableAttrs2 = {2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041,
        2130969042};
    public static final int styleableAttrs2Index0 = 0;
    public static final int styleableAttrs2Index1 = 1;
    public static final int styleableAttrs2Index2 = 2;
    public static final int styleableAttrs2Index3 = 3;
    public static final int styleableAttrs2Index4 = 4;
    public static final int styleableAttrs2Index5 = 5;
    public static final int styleableAttrs2Index6 = 6;
    /**
     * Indices 5 to 9 hold Attr.attr2, attr9, attr10, attr11 and attr12, in that order.
     */
    public static final int[] styleableAttrs3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969034, 2130969043,
        2130969044, 2130969045, 2130969753};
    public static final int styleableAttrs3Index0 = 0;
    public static final int styleableAttrs3Index1 = 1;
    public static final int styleableAttrs3Index2 = 2;
    public static final int styleableAttrs3Index3 = 3;
    public static final int styleableAttrs3Index4 = 4;
    public static final int styleableAttrs3Index5 = 5;
    public static final int styleableAttrs3Index6 = 6;
    public static final int styleableAttrs3Index7 = 7;
    public static final int styleableAttrs3Index8 = 8;
    public static final int styleableAttrs3Index9 = 9;
    /**
     * Twelve entries with indices 0 to 11, none of which equals a field of this Attr class.
     */
    public static final int[] styleableAttrs4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051};
    public static final int styleableAttrs4Index0 = 0;
    public static final int styleableAttrs4Index1 = 1;
    public static final int styleableAttrs4Index2 = 2;
    public static final int styleableAttrs4Index3 = 3;
    public static final int styleableAttrs4Index4 = 4;
    public static final int styleableAttrs4Index5 = 5;
    public static final int styleableAttrs4Index6 = 6;
    public static final int styleableAttrs4Index7 = 7;
    public static final int styleableAttrs4Index8 = 8;
    public static final int styleableAttrs4Index9 = 9;
    public static final int styleableAttrs4Index10 = 10;
    public static final int styleableAttrs4Index11 = 11;
    /**
     * Its first value, 16843173, is also entry 0 of styleableAttrs1.
     */
    public static final int[] styleableAttrs5 = {16843173, 16844052};
    public static final int styleableAttrs5Index0 = 0;
    public static final int styleableAttrs5Index1 = 1;
    private Styleable() {}
  }
}
