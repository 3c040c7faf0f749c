/*
 * Checked exception for a service binding that is not connected; it stores the caller's code.
 */
package com.cmcm.cloud.e.connection;

public class EngineUnavailableException extends Exception {
    /** 错误码*/
	private int errorCode = 0;

	public EngineUnavailableException(int code) {
		super("engine is not available. ");
		errorCode = code;
	}
}
