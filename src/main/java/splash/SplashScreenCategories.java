/*
 * Holds one string constant naming a category, and its private constructor prevents instantiation.
 */
package splash;

public final class SplashScreenCategories {
   public static final String CATEGORY_SPLASH_SCREENS = "androidx.browser.trusted.category.TrustedWebActivitySplashScreensV1";

   private SplashScreenCategories() {
   }
}
