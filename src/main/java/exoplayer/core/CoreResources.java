/*
 * Defines int resource identifier constants of the same kinds as AppResources, in nested holder
 * classes with private constructors, but over a larger set. It carries every Attr, Dimen,
 * Drawable2, Id, Layout, Mipmap, StringRes, Style and Styleable value of AppResources, but only
 * two of its four Color2 values. Names are assigned independently in the two classes, so one
 * number often has different names, and callers must match values. Most fields are compile-time
 * constants, but seven StringRes fields are blank finals assigned in a static initializer, which
 * changes how code reading them is compiled.
 */
package exoplayer.core;

@SuppressWarnings("all")
public final class CoreResources {
  private CoreResources() {}

  /**
   * Values are in ascending order. attr1 to attr8 equal AppResources.Attr.attr1 to attr8. From
   * attr9 the names drift because 2130969042 is added here, so AppResources attr9 (2130969043) is
   * attr10 in this class.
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
    public static final int attr9=2130969042;
    public static final int attr10=2130969043;
    public static final int attr11=2130969044;
    public static final int attr12=2130969045;
    /**
     * attr13 is entry 4 of styleableAttrs2.
     */
    public static final int attr13=2130969137;
    public static final int attr14=2130969391;
    /**
     * attr15 and attr16 make up styleableAttrs1, at indices 0 and 1.
     */
    public static final int attr15=2130969461;
    public static final int attr16=2130969527;
    public static final int attr17=2130969753;
    private Attr() {}
  }

  /**
   * color3 and color4 equal AppResources.Color2.color1 and color2. color1 and color2 are a
   * consecutive pair absent from that class.
   */
  public static final class Color2 {
    public static final int color1=2131099675;
    public static final int color2=2131099676;
    public static final int color3=2131099917;
    public static final int color4=2131099918;
    private Color2() {}
  }

  /**
   * Identical name for name to AppResources.Dimen.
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
   * Declared in an interleaved order that differs from numeric order. idLa to idLz (2131361821 to
   * 2131361846), followed by idA to idG (2131361847 to 2131361853), form one consecutive run. Each
   * idLx0 field holds a value from a higher range, for example idLa0 is 2131362540. Each
   * AppResources.Id value recurs here under another name, for example its idLa is idH
   * (2131361866).
   */
  public static final class Id {
    public static final int idA=2131361847;
    public static final int idB=2131361848;
    public static final int idC=2131361849;
    public static final int idD=2131361850;
    public static final int idE=2131361851;
    public static final int idF=2131361852;
    public static final int idG=2131361853;
    public static final int idH=2131361866;
    public static final int idI=2131361869;
    public static final int idJ=2131361870;
    public static final int idK=2131361878;
    public static final int idL=2131361879;
    public static final int idM=2131361909;
    public static final int idN=2131361924;
    public static final int idO=2131362041;
    public static final int idP=2131362107;
    public static final int idQ=2131362251;
    public static final int idR=2131362302;
    public static final int idS=2131362303;
    public static final int idT=2131362337;
    public static final int idU=2131362340;
    public static final int idV=2131362436;
    public static final int idW=2131362437;
    public static final int idX=2131362535;
    public static final int idY=2131362538;
    public static final int idZ=2131362539;
    public static final int idLa=2131361821;
    public static final int idLa0=2131362540;
    public static final int idLb=2131361822;
    public static final int idLb0=2131362606;
    public static final int idLc=2131361823;
    public static final int idLc0=2131362607;
    public static final int idLd=2131361824;
    public static final int idLd0=2131362720;
    public static final int idLe=2131361825;
    public static final int idLe0=2131362721;
    public static final int idLf=2131361826;
    public static final int idLf0=2131362722;
    public static final int idLg=2131361827;
    public static final int idLg0=2131362723;
    public static final int idLh=2131361828;
    public static final int idLh0=2131362724;
    public static final int idLi=2131361829;
    public static final int idLi0=2131362725;
    public static final int idLj=2131361830;
    public static final int idLj0=2131362726;
    public static final int idLk=2131361831;
    public static final int idLk0=2131362727;
    public static final int idLl=2131361832;
    public static final int idLl0=2131362728;
    public static final int idLm=2131361833;
    public static final int idLm0=2131362729;
    public static final int idLn=2131361834;
    public static final int idLn0=2131362730;
    public static final int idLo=2131361835;
    public static final int idLo0=2131362731;
    public static final int idLp=2131361836;
    public static final int idLp0=2131362732;
    public static final int idLq=2131361837;
    public static final int idLq0=2131362737;
    public static final int idLr=2131361838;
    public static final int idLr0=2131362738;
    public static final int idLs=2131361839;
    public static final int idLs0=2131362766;
    public static final int idLt=2131361840;
    public static final int idLt0=2131362767;
    public static final int idLu=2131361841;
    public static final int idLu0=2131362916;
    public static final int idLv=2131361842;
    public static final int idLw=2131361843;
    public static final int idLx=2131361844;
    public static final int idLy=2131361845;
    public static final int idLz=2131361846;
    private Id() {}
  }

  public static final class Layout {
    public static final int layout1=2131427358;
    private Layout() {}
  }

  /**
   * mipmap1 (2131558442) is the value AppResources.Mipmap lacks, so each later name here is one
   * higher than there: mipmap2 here is mipmap1 there.
   */
  public static final class Mipmap {
    public static final int mipmap1=2131558442;
    public static final int mipmap2=2131558625;
    public static final int mipmap3=2131558626;
    public static final int mipmap4=2131558633;
    public static final int mipmap5=2131558634;
    public static final int mipmap6=2131558638;
    public static final int mipmap7=2131558639;
    private Mipmap() {}
  }

  /**
   * Taken in letter order, stringResA to stringResI hold the consecutive values 2131886231 to
   * 2131886239. stringResJ, 2131886957, is AppResources.StringRes.string1.
   */
  public static final class StringRes {
    /**
     * Declared without an initializer, this is a blank final rather than a Java constant variable.
     * Other classes read it from the field at run time instead of having the number compiled into
     * their own code, and it cannot serve as a switch case label or an annotation argument.
     * stringResB, stringResE and stringResJ have initializers and are constants.
     */
    public static final int stringResA;
    public static final int stringResB=2131886232;
    public static final int stringResC;
    public static final int stringResD;
    public static final int stringResE=2131886235;
    public static final int stringResF;
    public static final int stringResG;
    public static final int stringResH;
    public static final int stringResI;
    public static final int stringResJ=2131886957;

    static {
      stringResA=2131886231;
      stringResC=2131886233;
      stringResD=2131886234;
      stringResF=2131886236;
      stringResG=2131886237;
      stringResH=2131886238;
      stringResI=2131886239;
    }

    private StringRes() {}
  }

  /**
   * Identical name for name to AppResources.Style. The values are not one consecutive run.
   */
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
   * Follows the same rule as AppResources.Styleable: each array is ascending and IndexK equals K.
   * styleableAttrs1 exists only here, and styleableAttrs2 to styleableAttrs6 hold the same values
   * as AppResources styleableAttrs1 to styleableAttrs5, so each numeral is one higher than there.
   */
  public static final class Styleable {
    /**
     * Holds attr15 and attr16.
     */
    public static final int[] styleableAttrs1 = {2130969461, 2130969527};
    public static final int styleableAttrs1Index0 = 0;
    public static final int styleableAttrs1Index1 = 1;
    /**
     * Entries 3 and 4 are attr1 and attr13.
     */
    public static final int[] styleableAttrs2 = {16843173, 16843551, 16844359, 2130968629, 2130969137};
    public static final int styleableAttrs2Index0 = 0;
    public static final int styleableAttrs2Index1 = 1;
    public static final int styleableAttrs2Index2 = 2;
    public static final int styleableAttrs2Index3 = 3;
    public static final int styleableAttrs2Index4 = 4;
    /**
     * Indices 0 to 6 are attr3 through attr9, the full consecutive run 2130969036 to 2130969042.
     */
    public static final int[] styleableAttrs3 = {2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041,
        2130969042};
    public static final int styleableAttrs3Index0 = 0;
    public static final int styleableAttrs3Index1 = 1;
    public static final int styleableAttrs3Index2 = 2;
    public static final int styleableAttrs3Index3 = 3;
    public static final int styleableAttrs3Index4 = 4;
    public static final int styleableAttrs3Index5 = 5;
    public static final int styleableAttrs3Index6 = 6;
    /**
     * Indices 5 to 9 hold attr2, attr10, attr11, attr12 and attr17.
     */
    public static final int[] styleableAttrs4 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969034, 2130969043,
        2130969044, 2130969045, 2130969753};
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
    /**
     * Twelve entries with indices 0 to 11, none equal to a field of this Attr class.
     */
    public static final int[] styleableAttrs5 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051};
    public static final int styleableAttrs5Index0 = 0;
    public static final int styleableAttrs5Index1 = 1;
    public static final int styleableAttrs5Index2 = 2;
    public static final int styleableAttrs5Index3 = 3;
    public static final int styleableAttrs5Index4 = 4;
    public static final int styleableAttrs5Index5 = 5;
    public static final int styleableAttrs5Index6 = 6;
    public static final int styleableAttrs5Index7 = 7;
    public static final int styleableAttrs5Index8 = 8;
    public static final int styleableAttrs5Index9 = 9;
    public static final int styleableAttrs5Index10 = 10;
    public static final int styleableAttrs5Index11 = 11;
    /**
     * Its first value, 16843173, is also entry 0 of styleableAttrs2.
     */
    public static final int[] styleableAttrs6 = {16843173, 16844052};
    public static final int styleableAttrs6Index0 = 0;
    public static final int styleableAttrs6Index1 = 1;
    private Styleable() {}
  }
}
