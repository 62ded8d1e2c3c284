/*
 * Answers, through static checks, whether the running platform is at least a given SDK level. Ten
 * of the methods return true with no lookup, and the rest compare VERSION.SDK_INT with a fixed
 * level. The S and T checks also accept a preview build on the level before them by reading its
 * codename. isAtLeastT builds on isAtLeastS, which builds on isAtLeastR, so a change to a lower
 * check shifts the higher ones.
 */
package app.android.compat;

import app.annotations.ApiMarker;

import android.os.Build.VERSION;

@ApiMarker
@MarkerAnnotation
public final class AndroidVersion {
    private AndroidVersion() {
    }

    @ApiMarker
    public static boolean isAtLeastIceCreamSandwich() {
        // Returns a constant true without reading the SDK level, as do the nine other constant
        // checks.
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastHoneycomb() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastGingerbread() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastFroyo() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastEclair() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastDonut() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastCupcake() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastKitKat() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastBaseOne() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastBaseTwo() {
        return true;
    }

    @ApiMarker
    public static boolean isAtLeastLollipopMr1() {
        // Compares SDK_INT with a fixed number, here 22, so a device reporting 21 gets false.
        return VERSION.SDK_INT >= 22;
    }

    @ApiMarker
    public static boolean isAtLeastMarshmallow() {
        return VERSION.SDK_INT >= 23;
    }

    @ApiMarker
    public static boolean isAtLeastNougat() {
        return VERSION.SDK_INT >= 24;
    }

    @ApiMarker
    public static boolean isAtLeastOreo() {
        return VERSION.SDK_INT >= 26;
    }

    @ApiMarker
    public static boolean isAtLeastPie() {
        return VERSION.SDK_INT >= 28;
    }

    @ApiMarker
    public static boolean isAtLeastQ() {
        return VERSION.SDK_INT >= 29;
    }

    @ApiMarker
    public static boolean isAtLeastR() {
        return VERSION.SDK_INT >= 30;
    }

    @ApiMarker
    public static boolean isAtLeastS() {
        // SDK 31 and up passes at once, and below 30 fails, so only SDK 30 reaches the codename
        // test.
        if (VERSION.SDK_INT >= 31) {
            return true;
        } else if (!isAtLeastR()) {
            return false;
        } else {
            // Preview builds report a single-letter codename
            String codename = VERSION.CODENAME;
            // Example: codename S gives true, while a release build's REL fails the length test.
            return codename.length() == 1 && codename.charAt(0) >= 'S' && codename.charAt(0) <= 'Z';
        }
    }

    @ApiMarker
    public static boolean isAtLeastT() {
        // SDK 33 or newer counts directly; below that, a preview build qualifies by its codename.
        if (VERSION.SDK_INT >= 33) {
            return true;
        } else if (!isAtLeastS()) {
            return false;
        } else {
            String codename = VERSION.CODENAME;
            // Only the first character is tested, with no length check: a first letter from T to Z
            // gives true, so REL or S gives false.
            return codename.charAt(0) >= 'T' && codename.charAt(0) <= 'Z';
        }
    }
}
