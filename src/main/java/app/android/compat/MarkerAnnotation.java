/*
 * Empty annotation with default class retention, invisible to run-time reflection.
 */
package app.android.compat;

import app.annotations.ApiMarker;

@ApiMarker
public @interface MarkerAnnotation {
}
