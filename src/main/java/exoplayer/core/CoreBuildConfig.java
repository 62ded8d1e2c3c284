package exoplayer.core;

/**
 * The build configuration for the core module.
 */
@SuppressWarnings("all")
public final class CoreBuildConfig {
  /** The package name of the library. */
  public static final String libraryPackageName = "com.google.android.exoplayer2.core";
  /** The name of the build type */
  public static final String buildType = "release";
  /** Whether to build with debug features enabled. */
  public static final boolean debug = false;
}
