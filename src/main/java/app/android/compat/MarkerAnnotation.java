package app.android.compat;

@f3.a_2
public @interface MarkerAnnotation {
}
