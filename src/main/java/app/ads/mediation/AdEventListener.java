package app.ads.mediation;

/**
 * Common type of the mediation ad listeners (RewardedMediationListener).
 */
public interface AdEventListener {
}
