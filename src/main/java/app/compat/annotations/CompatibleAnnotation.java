/*
 * Empty annotation tagged with CompatibilityMarker. It has no members, and with no @Retention it
 * gets CLASS retention.
 */
package app.compat.annotations;

@CompatibilityMarker
public @interface CompatibleAnnotation{}
