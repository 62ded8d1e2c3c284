/*
 * Two no-argument hooks, one for start events and one for stop events.
 */
package app.player.events;

public interface LifecycleCallbacks {
  void onStart();

  void onStop();
}
