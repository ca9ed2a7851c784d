/*
 * Defines the XML element names used to read payment-service replies, and groups them into one
 * lookup list per reply kind: products, receipts, registration, payment type, pre-purchase and
 * cancellation. The lists are static but only this constructor fills them, so they stay null until
 * a PwParser or subclass is built. Each later construction replaces them with fresh lists of the
 * same contents. Subclass parsers test an element name with contains, which compares with equals,
 * so matching is case-sensitive. A shared date pattern for turning date text into dates is also
 * kept here.
 */
package com.garleria.ruk.android.paywizard.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PwParser
{
    /**
     * Runs on every construction, including through a subclass's super() call, and code that reads
     * the static lists depends on it having run at least once.
     */
    public PwParser()
    {
        // Used for parsing the product data
        TAGS_PW_PRODUCT            = new ArrayList();
        // Arrays.asList wraps this array as a fixed-size list, so the stored list replaces the
        // ArrayList assigned just above, and add or remove on it throws
        // UnsupportedOperationException.
        String [] tempPwProduct    = {
            PRODUCT_TAG, PRODUCT_ID_TAG, PRODUCT_IDENTIFIER_TAG,
            PRODUCT_NAME_TAG, PRODUCT_DURATION_TAG,
            PRODUCT_CURRENCY_TAG, PRODUCT_PRICE_TAG
        };
        TAGS_PW_PRODUCT            = Arrays.asList(tempPwProduct);
        
        // Used for parsing Receipt data
        TAGS_PW_RECEIPT            = new ArrayList();
        String [] tempPwReceipt    = {
            RECEIPT_TAG, RECEIPT_RETURN_CODE_TAG, RECEIPT_ERROR_TAG,
            RECEIPT_TRANSACTION_REF_TAG, RECEIPT_CUSTOMER_REF_TAG,
            RECEIPT_ID_TAG, RECEIPT_CSN_TAG,
            RECEIPT_PRODUCT_CODE_TAG, RECEIPT_PRODUCT_DESCRIPTION_TAG,
            RECEIPT_DATE_PURCHASED_TAG, RECEIPT_CANCELLED_TAG, RECEIPT_DATE_CANCELLED_TAG
        };
        TAGS_PW_RECEIPT            = Arrays.asList(tempPwReceipt);
        
        // Used for parsing registration data
        TAGS_PW_REGISTRATION       = new ArrayList();
        String [] tempPwRegistration = {
            ERROR_CODE_TAG, RECEIPT_RETURN_CODE_TAG, USER_CREATED_TAG
        };
        TAGS_PW_REGISTRATION = Arrays.asList(tempPwRegistration);
        
        // Used for parsing payment types
        TAGS_PW_PAYMENT_TYPE       = new ArrayList();
        String [] tempPwPaymentType   = {
            RECEIPT_ERROR_TAG, RECEIPT_RETURN_CODE_TAG,
            PAYMENT_TYPE_TAG
        };
        TAGS_PW_PAYMENT_TYPE = Arrays.asList(tempPwPaymentType);
        
        // Used for parsing pre purchase data
        TAGS_PW_PRE_PURCHASE       = new ArrayList();
        String [] tempPwPrePurchase   = {
            RECEIPT_ERROR_TAG, RECEIPT_RETURN_CODE_TAG,
            CUSTOMER_REF_TAG, RETAILER_REF_TAG, TRANSACTION_REF_TAG
        };
        TAGS_PW_PRE_PURCHASE = Arrays.asList(tempPwPrePurchase);
        
        // Used for parsing cancellation data
        TAGS_PW_CANCELLATION       = new ArrayList();
        String [] tempPwCancellation   = {
            RECEIPT_ERROR_TAG, RECEIPT_RETURN_CODE_TAG,
            CANCELLATION_SUCCESSFUL_TAG, CANCELLATION_DATE_TAG
        };
        TAGS_PW_CANCELLATION = Arrays.asList(tempPwCancellation);
    }
    
    // List of PayWizard XML tags...
    // Used for parsing
    public static List<String>  TAGS_PW_PRODUCT;
    public static List<String>  TAGS_PW_RECEIPT;
    public static List<String>  TAGS_PW_REGISTRATION;
    public static List<String>  TAGS_PW_PAYMENT_TYPE;
    public static List<String>  TAGS_PW_PRE_PURCHASE;
    public static List<String>  TAGS_PW_CANCELLATION;
    
    // Product XML tags
    public static final String PRODUCT_TAG = "product";
    public static final String PRODUCT_ID_TAG = "productid";
    /**
     * Holds the same text as RECEIPT_CUSTOMER_REF_TAG, and TRANSACTION_REF_TAG holds the same text
     * as RECEIPT_TRANSACTION_REF_TAG, so an element named customerRef or transactionRef equals
     * either constant of its pair.
     */
    public static final String CUSTOMER_REF_TAG = "customerRef";
    public static final String RETAILER_REF_TAG = "retailerRef";
    public static final String TRANSACTION_REF_TAG = "transactionRef";
    public static final String PRODUCT_IDENTIFIER_TAG = "productIdentifier";
    public static final String PRODUCT_NAME_TAG = "productName";
    public static final String PRODUCT_DURATION_TAG = "productDuration";
    public static final String PRODUCT_CURRENCY_TAG = "productCurrency";
    public static final String PRODUCT_PRICE_TAG = "productPrice";
	public static final String PRODUCT_PLATFORM_TAG = "PayWizardAndroid";
	
    // Receipt XML tags
    public static final String RECEIPT_TAG = "Receipt";
    /**
     * Shared by the receipt, registration, payment type, pre-purchase and cancellation lists.
     * Matching is exact, so an element named ReturnCode is found but returncode is not.
     */
    public static final String RECEIPT_RETURN_CODE_TAG = "ReturnCode";
    public static final String RECEIPT_ERROR_TAG = "Error";
    public static final String RECEIPT_TRANSACTION_REF_TAG = "transactionRef";
    public static final String RECEIPT_CUSTOMER_REF_TAG = "customerRef";
    public static final String RECEIPT_ID_TAG = "ReceiptID";
    public static final String RECEIPT_CSN_TAG = "CSN";
    public static final String RECEIPT_PRODUCT_CODE_TAG = "ProductCode";
    public static final String RECEIPT_PRODUCT_DESCRIPTION_TAG = "ProductDescription";
    public static final String RECEIPT_DATE_PURCHASED_TAG = "DateOfPurchase";
    public static final String RECEIPT_CANCELLED_TAG = "Cancelled";
    public static final String RECEIPT_DATE_CANCELLED_TAG = "DateCancelled";
    
    // Registration XML tags
    public static final String ERROR_CODE_TAG = "ErrorCode";
    public static final String USER_EXISTS_TAG = "UserExists";
    public static final String USER_CREATED_TAG = "UserCreated";
    
    // Payment XML tags
    public static final String PAYMENT_TYPE_TAG = "PaymentType";
    
    // Cancellation XML tags
    public static final String CANCELLATION_SUCCESSFUL_TAG = "CancellationSuccessful";
    public static final String CANCELLATION_DATE_TAG = "CancellationDate";
    
    // Set the dateformat to parse dates into
    public static DateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
}
