/*
 * Marks a field as its table's primary key, auto-incrementing unless set false; kept in class
 * files but not readable by runtime reflection.
 */
package us.renbenix.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键注解
 */
@Retention(RetentionPolicy.CLASS)
@Target(value = ElementType.FIELD)
public @interface DbPrimaryKey {
    boolean autoincrement() default true;
}
