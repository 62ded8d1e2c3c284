/*
 * Annotation for types and methods carrying two boolean flags that default to false. It is kept in
 * class files but not exposed through reflection at runtime, and it is applied to itself.
 */
package app.compat.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@CompatibilityMarker
public @interface CompatibilityMarker {
    boolean emulated() default false;
    boolean serializable() default false;
}
