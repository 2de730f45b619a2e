/*
 * Runtime-visible field annotation carrying a required order number and an enabled flag that
 * defaults to true.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface FieldOption {
    
    boolean enabled() default true;
    
    int order();

}
