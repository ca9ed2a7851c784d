/*
 * A plain holder for one receipt. Setters store values unchecked. The receipt id, CSN, cancelled
 * flag and cancellation date have setters only, so they cannot be read back through this class.
 */
package com.garleria.ruk.android.paywizard.object;

import java.util.Date;

/**
 * A subscription receipt as the payment service reports it. The purchase date stays text; the
 * cancellation date is parsed.
 */
public class Receipt {

	private String receiptId;
	/**
	 * The setter for this field is named setCSN, in capitals, so code that looks accessors up by
	 * name must use that spelling.
	 */
	private String csn;
	private String productCode;
	private String productDescription;
	/**
	 * The purchase date is kept as text and is returned exactly as it was given.
	 */
	private String dateOfPurchase;
	/**
	 * The flag is false until set, and the cancellation date is null until set. Setting one does
	 * not set the other.
	 */
	private boolean cancelled;
	private Date dateCancelled;

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}
	public void setCSN(String csn) {
		this.csn = csn;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getProductDescription() {
		return productDescription;
	}
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	public String getDateOfPurchase() {
		return dateOfPurchase;
	}
	public void setDateOfPurchase(String dateOfPurchase) {
		this.dateOfPurchase = dateOfPurchase;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	public void setDateCancelled(Date dateCancelled) {
		this.dateCancelled = dateCancelled;
	}
}
