/*
 * Marks a type with its database table name and an optional constraint string; kept in class files
 * but not readable by runtime reflection.
 */
package us.renbenix.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(value = ElementType.TYPE)
public @interface DbTable {
    String tableName();

    String tableConstraint() default "";
}
