/*
 * Declares an annotation, kept at runtime, that attaches a single int identifier to a field so
 * that reflection can read it.
 */
package com.obdera.chinaacc.pad.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 名称：域注解
 * 
 * 描述：为字段指定一个整型标示
 * 
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldId {
    int value();
}
