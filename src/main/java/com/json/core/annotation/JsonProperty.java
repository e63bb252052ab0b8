package com.json.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定属性的 JSON 名称，或通过 isEnabled = false 排除该属性。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER })
public @interface JsonProperty {

	/** 属性名，空串表示使用默认名。 */
	String value() default "";

	/** 为 false 时忽略该属性。 */
	boolean isEnabled() default true;
}
