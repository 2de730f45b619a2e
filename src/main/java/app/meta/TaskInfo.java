/*
 * Runtime-visible type annotation carrying a required integer type, readable through reflection at
 * runtime.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解Task，为Task分类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface TaskInfo {
    
    int type();
    
}
