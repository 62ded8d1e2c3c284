/*
 * Deprecated marker interface with no methods; implementing it only tags a type.
 */
package app.ads.mediation;

@Deprecated
public interface LegacyMediationMarker {}
