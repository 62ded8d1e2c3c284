/*
 * Holds the string keys for splash-screen settings as compile-time constants. Code that writes a
 * setting and code that reads it must use the identical string, since a one-character difference
 * makes the lookup miss.
 */
package splash;

public final class SplashScreenKeys {
   public static final String KEY_SPLASH_SCREEN_VERSION = "androidx.browser.trusted.KEY_SPLASH_SCREEN_VERSION";
   public static final String KEY_SPLASH_SCREEN_BACKGROUND_COLOR = "androidx.browser.trusted.trusted.KEY_SPLASH_SCREEN_BACKGROUND_COLOR";
   public static final String KEY_SPLASH_SCREEN_SCALE_TYPE = "androidx.browser.trusted.KEY_SPLASH_SCREEN_SCALE_TYPE";
   public static final String KEY_SPLASH_SCREEN_TRANSFORMATION_MATRIX = "androidx.browser.trusted.KEY_SPLASH_SCREEN_TRANSFORMATION_MATRIX";
   public static final String KEY_SPLASH_SCREEN_FADE_OUT_DURATION = "androidx.browser.trusted.KEY_SPLASH_SCREEN_FADE_OUT_DURATION";

   private SplashScreenKeys() {
   }
}
