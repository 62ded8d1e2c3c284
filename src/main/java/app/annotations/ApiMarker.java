/*
 * Documented marker annotation with no members, usable on types, fields, methods and constructors;
 * its default class-file retention keeps it out of reflection.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ApiMarker {
}
