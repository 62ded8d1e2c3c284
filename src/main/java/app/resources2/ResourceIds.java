/*
 * The nested holder sets its id in a static block, so the id is not a compile-time constant and
 * callers read it at runtime.
 */
package app.resources2;

public final class ResourceIds {
  private ResourceIds() {
  }

  public static final class IdHolder {
    public static final int resourceId;

    static {
      resourceId = 2131362916;
    }

    private IdHolder() {
    }
  }

}
