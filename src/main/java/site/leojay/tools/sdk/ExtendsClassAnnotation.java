/*
 * Marks a type with a target package and class name; CLASS retention keeps the mark in class files
 * but hides it from runtime reflection.
 */
package site.leojay.tools.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记渠道基类：生成器据此写出 packageName.className，继承被标记的类
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExtendsClassAnnotation {
    String className();

    String packageName();
}
