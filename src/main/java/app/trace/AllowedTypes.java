/*
 * Runtime-visible meta-annotation, placed only on other annotation types, that lists allowed
 * classes; the list is empty by default.
 */
package app.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface AllowedTypes {

  Class<?>[] allowedTypes() default {};
}
