package exoplayer.common;

/**
 * The build configuration for the common module.
 */
@SuppressWarnings("all")
public final class CommonBuildConfig {
  /** The package name of the library. */
  public static final String libraryPackageName = "com.google.android.exoplayer2.common";
  /** The name of the build type */
  public static final String buildType = "release";
  /** Whether to build with debug features enabled. */
  public static final boolean debug = false;
}
