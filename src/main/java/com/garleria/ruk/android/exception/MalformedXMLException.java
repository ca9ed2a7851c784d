/*
 * Wraps an XML parse failure, keeping the cause's message and logging its stack trace at info
 * level; getMessage adds a hint to check the XML.
 */
package com.garleria.ruk.android.exception;

import android.util.Log;

public class MalformedXMLException extends RukException {

	private static final long serialVersionUID = 1L;
	
	public MalformedXMLException(Throwable t) {
		
		this.message = t.getMessage();
		Log.i("MalformedXMLException", getStackTrace(t));
	}

	@Override
	public String getMessage() {
		
		return "XML not parsed correctly, check for errors: " + this.message;
	}
	
}
