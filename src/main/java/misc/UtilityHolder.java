/*
 * Empty final class; its private constructor blocks outside instantiation.
 */
package misc;

public final class UtilityHolder {
    private UtilityHolder() {}
}
