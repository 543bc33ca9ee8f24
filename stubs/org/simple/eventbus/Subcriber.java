// Replacement for AndroidEventBus's Subcriber annotation (org.simple.eventbus), which can't be had
// here (not served). Marks a method of a registered object that receives events posted under tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {

    /** 事件标签；不写时收 post(event) 发出的事件. */
    String tag() default "";
}
