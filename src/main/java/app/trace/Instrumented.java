/*
 * Runtime-retained type annotation with two nested method annotations, one taking an inline flag
 * and a name and one a bare marker. All three can be read by reflection at runtime.
 */
package app.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Instrumented {

  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD})
  @interface TraceMethod {
    boolean inline() default false;

    String name() default "";
  }

  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.METHOD})
  @interface TraceMarker {
  }
}
