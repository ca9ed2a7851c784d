/*
 * Wraps another throwable for I/O failures, keeping its message, logging its stack trace at info
 * level and prefixing the message on output.
 */
package com.garleria.ruk.android.exception;

import android.util.Log;

public class GeneralIOException extends RukException {

	private static final long serialVersionUID = 1L;
	
	public GeneralIOException(Throwable t) {
		
		this.message = t.getMessage();
		Log.i("GeneralIOException", getStackTrace(t));
	}
	
	@Override
	public String getMessage() {
		
		return "General IO Exception: " + this.message;
	}
	
}
