// Stand-in for LitePal (org.litepal, not served here): a small replacement written from the app's
// calls. Only unique is read: the column gets a UNIQUE constraint when its table is created.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
