/*
 * Holds fixed endpoints, status codes and a few names for the app's payment backend, all as static
 * members with no methods. The three stream URLs differ only by quality tier. The XML service
 * endpoints are built by appending a path to PW_BASE_URL, and the signup pages by appending a path
 * to URL_PW_SIGNUP_BASE_URL. The integer constants form groups of status values for users,
 * receipts and purchases. SUBSCRIPTION_VALIDATED is the one mutable field and is shared by the
 * whole process.
 */
package com.garleria.ruk.android.paywizard;

public class PwConstants {

	/**
	 * Three fixed streaming endpoints, one per quality tier; nothing in this class chooses between
	 * them.
	 */
	public final static String PW_MOBILE_LIVE_URL_LOW = "rtsp://a411.l6770550410.c67705.g.lq.akamaistream.net/D/411/67705/v0001/reflector:50410";
	public final static String PW_MOBILE_LIVE_URL_MEDIUM = "rtsp://a1622.l6770559621.c67705.g.lq.akamaistream.net/D/1622/67705/v0001/reflector:59621";
	public final static String PW_MOBILE_LIVE_URL_HIGH = "rtsp://a179.l6770558178.c67705.g.lq.akamaistream.net/D/179/67705/v0001/reflector:58178";

	//HTTP live video stream
	public final static String RUK_LIVE_VIDEO_URL = "http://live-video.example/enc01/index.m3u8";
	
	//XML URL's
	public final static String PW_BASE_URL = "http://api.example/";
	/**
	 * Each endpoint is PW_BASE_URL plus a path, so editing PW_BASE_URL moves all eight at once. As
	 * final static String constant expressions they are inlined into the classes that use them at
	 * compile time, so a change needs those classes recompiled.
	 */
	public final static String URL_PW_REGISTER = PW_BASE_URL + "/x/user_creation";
	public final static String URL_PW_GET_FULL_PRODUCT_LIST = PW_BASE_URL + "/x/get_full_product_list";
	public final static String URL_PW_VALIDATE_CONTRACT = PW_BASE_URL + "/x/validate_paywizard_contract";
	public final static String URL_PW_CANCELLATION = PW_BASE_URL + "/x/cancel_paywizard_contract";
	public final static String URL_PW_PREPURCHASE = PW_BASE_URL + "/x/paywizard_prepurchase";
	public final static String URL_PW_PASSWORD_REQUEST = PW_BASE_URL + "/x/password_retrieval";
	public final static String URL_PW_GET_PAYMENT_TYPE = PW_BASE_URL + "/x/get_payment_type";
	public final static String URL_PW_GET_RECEIPT = PW_BASE_URL + "/x/find_paywizard_receipt";
	
	//PayWizard Signup Service URLs
	public final static String URL_PW_SIGNUP_BASE_URL = "https://secure.paywizard.com/";
    /**
     * URL_PW_SIGNUP_BASE_URL already ends in a slash, so the appended signup paths start without
     * one.
     */
    public final static String URL_PW_SIGNUP_NEW = URL_PW_SIGNUP_BASE_URL + "paywizardweb/DualLogin1.aspx";
    public final static String URL_PW_SIGNUP_REINSTATE = URL_PW_SIGNUP_BASE_URL + "paywizardweb/login-1.aspx";
    public final static String URL_PW_SIGNUP_SUCCESS_URL = URL_PW_SIGNUP_BASE_URL + "paywizardweb/DualSuccess1.aspx";
    /**
     * A bare marker string, not a full URL, and unlike its neighbours it is not built from a base
     * constant.
     */
    public final static String URL_PW_SUCCESS_CHECK_URL = "paywizard_finished";
    /**
     * Built from PW_BASE_URL rather than the signup base, so this page is on the app's own service
     * host.
     */
    public final static String URL_PW_SIGNUP_FAILURE_URL = PW_BASE_URL + "x/paywizard_failure";
    
	/**
	 * Codes 12 to 30 share one numbering space with the USER_ codes 6, 7 and 9. Values 21 and 22
	 * are reused below by PW_SUBSCRIPTION_VALID and PW_PURCHASE_SUCCESS, so an int identifies a
	 * code only together with the call it came from.
	 */
	public final static int PW_SYSTEM_FAILURE = 12;
	public final static int PW_EMAIL_INVALID = 13;
	public final static int PW_CUSTOMER_EXISTS = 14;
	public final static int PW_CONTRACT_CANCELLED = 15;
	public final static int PW_CANCELLATION_PENDING = 16;
	public final static int PW_UNKNOWN_CUSTOMER = 17;
	public final static int PW_INVALID_ACCOUNT_STATE = 18;
	public final static int PW_NO_ACCOUNT_FOUND = 19;
	public final static int PW_PROSPECT_CREATED = 20;
	public final static int PW_SIGNUP_PROCESS = 21;
	public final static int PW_SIGNUP_NEW_USER = 22;
	public final static int USER_USER_ALREADY_EXISTS = 6;
	public final static int USER_USER_UNKNOWN = 7;
	public final static int USER_NO_RECEIPT_FOUND = 9;
	public final static int PW_NO_RECEIPT_FOUND = 25;
	public final static int PREVIOUS_PAYMENT_FOUND = 26;
	public final static int COMPLETED_SUCCESFULLY = 27;
	public final static int PW_MULTIPLE_ACCOUNTS_FOUND = 28;
	public final static int PW_REINSTATE = 29;
	public final static int PW_RECEIPT_ALREADY_COMPLETED = 30;

	/**
	 * Receipt outcomes use 0 to 5, then 10 and 11. Values 6 to 9 belong to the USER_ codes and
	 * DEVICE_LIMIT_REACHED, so no two constants from 0 to 11 share a value.
	 */
	public final static int RECEIPT_VALIDATES = 0;
	public final static int RECEIPT_NO_RESPONSE = 1;
	public final static int RECEIPT_BAD_VALIDATION = 2;
	public final static int RECEIPT_WRONG_USER = 3;
	public final static int RECEIPT_UNKNOWN_SUBSCRIPTION = 4;
	public final static int RECEIPT_EXPIRED = 5;
	public final static int RECEIPT_SUPERCEDED = 10;
	
	public final static int RECEIPT_BAD_DEVICE_DETAILS = 11;
	
	public final static int DEVICE_LIMIT_REACHED = 8;
	public final static int PW_SUBSCRIPTION_VALID = 21;
	
	/**
	 * The only non-final field: a process-wide flag that any class can change, and it starts as
	 * false in each new process.
	 */
	public static boolean SUBSCRIPTION_VALIDATED = false;

	public final static int PW_PURCHASE_SUCCESS = 22;
	public final static int PW_PURCHASE_FAILURE = 23;
	public final static int PW_RECEIPT_FOUND = 24;
	
	public final static String FILE_PW_RECEIPT = "pw_receipt";
	
	public final static String PW_PRODUCT_CODE = "ANDROID";
	
}
