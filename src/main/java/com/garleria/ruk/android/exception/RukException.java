package com.garleria.ruk.android.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base of the app's own exceptions. Subclasses keep the cause's message in message and build
 * getMessage from it.
 */
public class RukException extends Exception {

	private static final long serialVersionUID = 1L;

	protected String message;

	public RukException() {
		super();
	}

	/**
	 * The stack trace of t as text, as printStackTrace would print it.
	 */
	public String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
