/*
 * Holds the fields of a cancellation reply. Setters store values unchecked.
 */
package com.garleria.ruk.android.paywizard.object;

import java.util.Date;

/**
 * Reply of a contract cancellation. cancellationSuccessfull is 1 when the contract was cancelled.
 */
public class Cancellation {

	/**
	 * The two int fields are 0 until set, so a reply that was never filled in looks the same as
	 * one whose return code is 0.
	 */
	private int returnCode;
	private int cancellationSuccessfull;
	/**
	 * The cancellation date has a setter but no getter, so it cannot be read back through this
	 * class.
	 */
	private Date cancellationDate;
	private String error;

	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public int getCancellationSuccessfull() {
		return cancellationSuccessfull;
	}
	public void setCancellationSuccessfull(int cancellationSuccessfull) {
		this.cancellationSuccessfull = cancellationSuccessfull;
	}
	public void setCancellationDate(Date cancellationDate) {
		this.cancellationDate = cancellationDate;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
}
