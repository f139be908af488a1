/*
 * Runtime retention lets AuthAspect read it with getAnnotation; type has no default, so every use
 * must give it.
 */
package com.dorrano.framework.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The authentication a service method needs: "oauth" or "admin". Checked by AuthAspect.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Auth {

    String type();

}
