/*
 * A plain holder of stored sign-in values with unchecked setters. The transaction ref has a setter
 * only, so it cannot be read back through this class.
 */
package com.garleria.ruk.android.paywizard.object;

/**
 * The sign-in kept on the device (see PwUtil): email, password, product code and customer ref.
 */
public class StoredReceipt {

	private String email;
	private String password;
	private String productCode;
	/**
	 * This field is an int, whereas ReceiptHolder keeps customerRef as a String. Moving a value
	 * between the two classes therefore needs a conversion.
	 */
	private int customerRef;
	private int transactionRef;

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public int getCustomerRef() {
		return customerRef;
	}
	public void setCustomerRef(int customerRef) {
		this.customerRef = customerRef;
	}
	public void setTransactionRef(int transactionRef) {
		this.transactionRef = transactionRef;
	}
}
