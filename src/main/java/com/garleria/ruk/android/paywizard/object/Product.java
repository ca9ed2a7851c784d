/*
 * A plain holder for a subscription product. Setters store text unchecked.
 */
package com.garleria.ruk.android.paywizard.object;

/**
 * A subscription product. The price stays text, e.g. "9.99".
 */
public class Product {

	/**
	 * The productid field is separate from productIdentifier and has a setter only, so it cannot
	 * be read back through this class.
	 */
	private String productid;
	private String productIdentifier;
	private String productName;
	/**
	 * The duration has a setter but no getter, so it cannot be read back through this class.
	 */
	private String productDuration;
	private String productCurrency;
	/**
	 * The price is held as text and returned exactly as it was stored. The currency is kept in its
	 * own field, so a caller must join them for display.
	 */
	private String productPrice;

	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductIdentifier() {
		return productIdentifier;
	}
	public void setProductIdentifier(String productIdentifier) {
		this.productIdentifier = productIdentifier;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductDuration(String productDuration) {
		this.productDuration = productDuration;
	}
	public String getProductCurrency() {
		return productCurrency;
	}
	public void setProductCurrency(String productCurrency) {
		this.productCurrency = productCurrency;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
