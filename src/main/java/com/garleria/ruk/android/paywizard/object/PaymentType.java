/*
 * Holds a payment type reply. Only the return code can be read back; error and paymentType have
 * setters only.
 */
package com.garleria.ruk.android.paywizard.object;

/**
 * Reply of a payment type request.
 */
public class PaymentType {

	private int returnCode;
	private String error;
	private String paymentType;

	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
}
