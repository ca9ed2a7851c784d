package com.garleria.ruk.android.paywizard.object;

/**
 * Reply of a contract validation or receipt lookup: the return code, the refs and the receipt,
 * null when the reply holds none.
 */
public class ReceiptHolder {

	private int returnCode;
	private String error;
	private String transactionRef;
	private String customerRef;
	private Receipt receipt;

	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getTransactionRef() {
		return transactionRef;
	}
	public void setTransactionRef(String transactionRef) {
		this.transactionRef = transactionRef;
	}
	public String getCustomerRef() {
		return customerRef;
	}
	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
	}
	public Receipt getReceipt() {
		return receipt;
	}
	public void setReceipt(Receipt receipt) {
		this.receipt = receipt;
	}
}
