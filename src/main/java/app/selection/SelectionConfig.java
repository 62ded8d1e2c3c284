/*
 * Compile-time build constants: debug off, the library package name, and the release build type.
 */
package app.selection;

public final class SelectionConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yalantis.multiselection";
  public static final String BUILD_TYPE = "release";
}
