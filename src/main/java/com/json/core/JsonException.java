/*
 * Unchecked, so callers need not declare it; it carries only a message and no cause.
 */
package com.json.core;

/**
 * JSON 处理中出现的非受检异常。
 */
public class JsonException extends RuntimeException {

	public JsonException(final String message) {
		super(message);
	}
}
