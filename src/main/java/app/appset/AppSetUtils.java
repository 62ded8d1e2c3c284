/*
 * Empty holder class whose only constructor is private, so no code outside it can create an
 * instance.
 */
package app.appset;

public final class AppSetUtils {
    private AppSetUtils() {
    }
}
