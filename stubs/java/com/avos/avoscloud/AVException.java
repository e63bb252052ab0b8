// Stand-in for the cloud SDK's error type.
package com.avos.avoscloud;

public class AVException extends Exception {
	public AVException(String message, Throwable cause) {
		super(message, cause);
	}
}
