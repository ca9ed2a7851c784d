/*
 * Carries the parsed fields of a pre-purchase reply (a return code, error text, and customer,
 * retailer and transaction references) through plain getters and setters.
 */
package com.garleria.ruk.android.paywizard.object;

public class PrePurchaseResponse {

	/**
	 * Int fields start at 0 and String fields at null, so a field that was never set reads the
	 * same as a reply that held 0.
	 */
	private int returnCode;
	private String error;
	private int customerRef;
	private String retailerRef;
	private int transactionRef;
	
	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public int getCustomerRef() {
		return customerRef;
	}
	public void setCustomerRef(int customerRef) {
		this.customerRef = customerRef;
	}
	public String getRetailerRef() {
		return retailerRef;
	}
	public void setRetailerRef(String retailerRef) {
		this.retailerRef = retailerRef;
	}
	public int getTransactionRef() {
		return transactionRef;
	}
	public void setTransactionRef(int transactionRef) {
		this.transactionRef = transactionRef;
	}
	
	
}
