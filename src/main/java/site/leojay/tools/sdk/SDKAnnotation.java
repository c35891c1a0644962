/*
 * Kept in class files only, not at runtime. interInstanceMethodNames defaults to getInstance,
 * which fits the no-argument static call that Auto.instance makes.
 */
package site.leojay.tools.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记SDK实现类：生成器据此写出 packageName.sdkName 提供类（实现 interClasses），
 * 由 Auto 按类名调用 interInstanceMethodNames 取得实例
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SDKAnnotation {
    Class<?>[] interClasses();

    String packageName();

    String sdkName();

    String key() default "";

    String interInstanceMethodNames() default "getInstance";
}
