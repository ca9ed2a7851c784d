/*
 * Runs account and betting operations for an activity on a background thread, against a JSON
 * account service and an XML betting service. Each public do* method stores its inputs and a set
 * of boolean flags in fields, then starts a new GetTask. doInBackground reads those fields to
 * choose a path; the general path logs in on the JSON side, fetches a single-use token and
 * exchanges it for an XML session before placing, validating or listing bets. The results of every
 * step are gathered into one CoralLoginResponse, and onPostExecute hands it to the activity
 * callback that matches the flags. The task reads the shared fields while it runs, so a second do*
 * call before the result arrives changes what the running task sends.
 */
package com.garleria.ruk.android.task;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garleria.ruk.android.CoralConstants;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.PlayTech.PlayTechAddPaymentMethodRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechChangePasswordRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechGetBalanceRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechGetPaymentMethodsRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechGetTempAuthTokenRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechGetUserInfoRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechLogOutRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechLoginRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechResetPasswordRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechTCAcceptRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechTopUpRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechUpdatePaymentMethodRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechWithdrawRequest;
import com.garleria.ruk.android.object.PlayTech.StartWindowSessionRequest;
import com.garleria.ruk.android.object.PlayTechAddPaymentMethodResponse;
import com.garleria.ruk.android.object.PlayTechGetBalanceResponse;
import com.garleria.ruk.android.object.PlayTechGetPaymentMethodsResponse;
import com.garleria.ruk.android.object.PlayTechGetTempAuthTokenResponse;
import com.garleria.ruk.android.object.PlayTechGetUserInfoResponse;
import com.garleria.ruk.android.object.PlayTechLoginResponse;
import com.garleria.ruk.android.object.PlayTechRegisterPaymentMethodAccountResponse;
import com.garleria.ruk.android.object.PlayTechStartWindowSessionResponse;
import com.garleria.ruk.android.object.PlayTechTopUpResponse;
import com.garleria.ruk.android.object.PlayTechUpdatePaymentMethodResponse;
import com.garleria.ruk.android.object.PlayTechWithdrawResponse;
import com.garleria.ruk.android.object.openbet.BetSlip;
import com.garleria.ruk.android.object.openbet.OpenBetBetValidateResponse;
import com.garleria.ruk.android.object.openbet.OpenBetLoginResponse;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.garleria.ruk.android.object.openbet.OpenBetReqAccountHistoryResponse;
import com.garleria.ruk.android.object.openbet.OpenBetReqBetDetailsHistoryResponse;
import com.garleria.ruk.android.object.openbet.OpenBetTransGetBetItemsResponse;
import com.garleria.ruk.android.parser.OpenBetDetailsHistoryParser;
import com.garleria.ruk.android.parser.OpenBetLoginResponseParser;
import com.garleria.ruk.android.parser.OpenBetPlaceBetResponseParser;
import com.garleria.ruk.android.parser.OpenBetReqAccountHistoryParser;
import com.garleria.ruk.android.parser.OpenBetTransGetBetDetailsResponseParser;
import com.garleria.ruk.android.parser.OpenBetValidateBetResponseParser;
import com.garleria.ruk.android.service.NetService;
import com.garleria.ruk.android.service.OpenBetRequest;
import com.garleria.ruk.android.service.PlayTechRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds the inputs of the latest requested operation in fields, plus one flag per kind of
 * operation. The inner GetTask reads them on its background thread, and the flag values decide
 * both the network steps taken and which result callback on the activity is called.
 */
public class CoralLoginTask {
	
	public static final String TAG = "CoralLoginTask"; 			
	/**
	 * Credentials sent by loginToPlayTech. After an accepted temporary-password change, password
	 * is replaced with the new one, so later logins on this object use it.
	 */
	protected String username = null;
	protected String password = null;
	/**
	 * Paging cursor read only by reqMoreAccountHistory. doGetMoreHistory sets it from the caller
	 * and doGetHistory clears it to null.
	 */
	private String pagingToken = null;
	/**
	 * Session token supplied by the caller for the paging and bet-details requests. Those paths
	 * skip login entirely and send this token as given.
	 */
	private String oxiToken = null;
	/**
	 * Bet id sent by reqBetDetailsHistory; onPostExecute also passes it back to the activity with
	 * the details result.
	 */
	private String betID = null;
	/**
	 * Receives every result callback, and supplies the device details for the login request and
	 * the SharedPreferences read by topUpPlayTech.
	 */
	protected RukActivity context;
	/**
	 * Operation flags, assigned by each do* method. Some methods set two at once: top-up with bet,
	 * bet or validation with history, and password change with validation. The order of the
	 * if-else checks in doInBackground, loginToOpenBetAccount and onPostExecute therefore decides
	 * which flag wins.
	 */
	protected boolean loginToBet;
	protected boolean loginToTopUp;
	protected boolean loginToWithdraw;
	protected boolean loginToValidateBet;
	protected boolean loginToGetHistory;
	protected boolean loginToGetMoreHistory;
	protected boolean loginToGetBetDetailsHistory;
	protected boolean loginToChangePassword;
	protected boolean loginToResetPassword;
	protected boolean loginToResetTemporaryPassword;
    protected boolean loginToRegisterPaymentMethodAccount;
    protected boolean loginToUpdatePaymentMethod;
 

    /**
     * The task started by the latest do* call. A new GetTask is created each time because an
     * AsyncTask instance can be executed only once.
     */
    protected GetTask task;
	/**
	 * Slip to validate or place. loginToOpenBetAccount acts on it only when it is non-null, so the
	 * methods that clear it keep a bet from being sent on their paths.
	 */
	private BetSlip betSlip;
	/**
	 * Payment parameters shared by top-up, withdrawal and payment-method update. Each of those do*
	 * methods overwrites only the fields it uses, so the others keep values from earlier calls.
	 */
	private String methodCode;
	private String accountCode;
	private String accountId;
	private String cvv2;
	private String amount;
	private String uuid;
	private String oldPassword;
	private String newPassword;
	private String email;
	private String dob;
	private String firstName;
	private String lastName;
	private String billingAddress;
	private String city;
	private String zip;
	private String countryCode;
	private String cardNumber;
	private String expirationDate;
	/**
	 * Sent with a withdrawal request; only doWithdraw sets it.
	 */
	private boolean loseBonus;
		
	
	/**
	 * Leaves both credentials null and every flag false by Java defaults.
	 * doRegisterPaymentMethodAccount and doUpdatePaymentMethod set both credentials themselves.
	 */
	public CoralLoginTask(RukActivity context){

		this.context = context;
	}
	
	/**
	 * Stores the credentials used by later logins through this object. They stay until a register,
	 * update or reset call, or an accepted temporary-password change, replaces them.
	 */
	public CoralLoginTask(RukActivity context,  String username, String password){
		this.context = context;
		this.username = username;
		this.password = password;
		this.loginToBet = false;
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;
		this.betSlip = null;

	}
	
	/**
	 * Plain login with every flag false. doInBackground logs in, loads the token, user info,
	 * balance and payment methods, then logs in on the XML side; onPostExecute falls through to
	 * setOnCoralLoginResponse.
	 */
	public void doLogin(){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToBet = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
		this.loginToUpdatePaymentMethod = false;
		this.betSlip = null;

		task = new GetTask();
	    task.execute();

	}
	
	/**
	 * First history page after a full login. The paging cursor and caller token are cleared
	 * because this path gets its own token from the XML login, and reqAccountHistory asks by date
	 * range.
	 */
	public void doGetHistory(){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToBet = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = true;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;
	    this.betSlip = null;
		this.pagingToken = null;
		this.oxiToken = null;

		task = new GetTask();
	    task.execute();

	}
	
    /**
     * Next history page without any login: the given session token and paging cursor go straight
     * into reqMoreAccountHistory as given.
     */
    public void doGetMoreHistory(String _token, String pagingToken){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToBet = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = true;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;
		this.betSlip = null;
		this.pagingToken = pagingToken;
		this.oxiToken = _token;
		
		task = new GetTask();
	    task.execute();

	}
	
    /**
     * One bet's details without any login, using the given session token and bet id.
     */
    public void doGetBetDetailsHistory(String _token, String betID){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToBet = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = true;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;
		this.betSlip = null;
		this.betID = betID;
		this.oxiToken = _token;
		
		task = new GetTask();
	    task.execute();

	}

    
    /**
     * Deposit. After login the top-up request is sent, and the balance, payment methods and XML
     * login follow only when its reply has data.
     */
    public void doTopUp(String _methodCode, String _accountCode, String _accountId, String _cvv2, String _amount, String _uuid){
		this.loginToTopUp = true;
		this.loginToWithdraw = false;
		this.loginToBet = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;
		this.methodCode = _methodCode;
		this.accountCode = _accountCode;
		this.accountId = _accountId;
		this.cvv2 =     _cvv2;
		this.amount = _amount;
		this.uuid = _uuid;
		this.betSlip = null;
		
		
		task = new GetTask();
	    task.execute();

	}
    
    /**
     * Withdrawal. Uses the same login and refresh steps as a top-up, with the amount, method,
     * account and bonus choice sent in the withdraw request.
     */
    public void doWithdraw(String _amount, String _methodCode, String _accountCode, boolean _loseBonus){
		this.loginToTopUp = false;
		this.loginToWithdraw = true;
		this.loginToBet = false;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.amount = _amount;
		this.methodCode = _methodCode;
		this.accountCode = _accountCode;
		this.loseBonus = _loseBonus;

		
		task = new GetTask();
	    task.execute();

	}
    
	/**
	 * Sets both the top-up and the bet flag. The top-up branch in doInBackground runs first, and
	 * the bet is placed inside loginToOpenBetAccount only when the top-up reply has data, so a
	 * failed deposit places no bet. onPostExecute checks this pair before any single flag.
	 */
	public void doTopUpAndPlaceBet(String _methodCode, String _accountCode, String _accountId, String _cvv2, String _amount, String _uuid, BetSlip betSlip){
		this.loginToTopUp = true;
		this.loginToWithdraw = false;
		this.loginToBet = true;
		this.loginToValidateBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.methodCode = _methodCode;
		this.accountCode = _accountCode;
		this.accountId = _accountId;
		this.cvv2 =     _cvv2;
		this.amount = _amount;
		this.uuid = _uuid;

		this.betSlip = betSlip;

		
		task = new GetTask();
	    task.execute();

	}
	
	/**
	 * Also sets the history flag, but loginToOpenBetAccount tests the bet before history in one
	 * if-else chain. With a non-null slip only the bet is placed, and onPostExecute routes the
	 * result to setOnCoralBetResponse.
	 */
	public void doBet(BetSlip betSlip){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToBet = true;
		this.loginToValidateBet = false;
		this.loginToGetHistory = true;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
	    this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.betSlip = betSlip;

		
		task = new GetTask();
	    task.execute();

	}
	
	/**
	 * Validation likewise runs in place of history, since the validate check comes first in
	 * loginToOpenBetAccount; the result goes to setOnCoralValidateBetResponse.
	 */
	public void doValidate(BetSlip betSlip){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = true;
		this.loginToBet = false;
		this.loginToGetHistory = true;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
	    this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.betSlip = betSlip;

		
		task = new GetTask();
	    task.execute();

	}
	
	/**
	 * Also sets the validate flag, but the change-password branch in doInBackground never calls
	 * loginToOpenBetAccount. onPostExecute checks change password before validation, so the result
	 * reaches setOnCoralChangePasswordResponse. The change is sent after a login with the stored
	 * credentials.
	 */
	public void doChangePassword(String _oldPassword, String _newPassword){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = true;
		this.loginToBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = true;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
	    this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.oldPassword = _oldPassword;
		this.newPassword = _newPassword;

		
		task = new GetTask();
	    task.execute();

	}

	/**
	 * Changes a temporary password without a login step. On an accepted reply, doInBackground
	 * adopts the new password, logs out and closes the socket.
	 */
	public void doResetTemporaryPassword(String _username, String _oldPassword, String _newPassword){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = false;
		this.loginToBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = true;
	    this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.username = _username;
		this.oldPassword = _oldPassword;
		this.newPassword = _newPassword;

		
		task = new GetTask();
	    task.execute();

	}
	
	
	/**
	 * Asks for a password reset by username, email and birth date; no login is made.
	 */
	public void doResetPassword(String _username, String _email, String _dob){
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = false;
		this.loginToBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = true;
		this.loginToResetTemporaryPassword = false;
	    this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = false;

		this.username = _username;
		this.email = _email;
		this.dob =   _dob;

		
		
		task = new GetTask();
	    task.execute();

	}
	
	/**
	 * Replaces the stored credentials, logs in, and sends the fixed registration request before
	 * the XML login.
	 */
	public void doRegisterPaymentMethodAccount(String username, String password ){
		this.username = username;
		this.password = password;
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = false;
		this.loginToBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = true;
	    this.loginToUpdatePaymentMethod = false;

		task = new GetTask();
	    task.execute();

	}
	
	/**
	 * Replaces the stored credentials and sends a payment-method update after login. The method
	 * list is refreshed only when the reply ID is one the code accepts.
	 */
	public void doUpdatePaymentMethod(String username, String password, String methodCode, String accountCode){
		this.username = username;
		this.password = password;
		this.loginToTopUp = false;
		this.loginToWithdraw = false;
		this.loginToValidateBet = false;
		this.loginToBet = false;
		this.loginToGetHistory = false;
		this.loginToGetMoreHistory = false;
		this.loginToGetBetDetailsHistory = false;
		this.loginToChangePassword = false;
		this.loginToResetPassword = false;
		this.loginToResetTemporaryPassword = false;
		this.loginToRegisterPaymentMethodAccount = false;
	    this.loginToUpdatePaymentMethod = true;
		this.methodCode = methodCode;
		this.accountCode = accountCode;

		task = new GetTask();
	    task.execute();
	

	}
	
	/**
	 * Works in doInBackground on a background thread and delivers in onPostExecute on the main
	 * thread. It reads and writes the outer object's fields, password included, instead of taking
	 * execute parameters.
	 */
	private class GetTask extends AsyncTask<String, Integer, CoralLoginResponse> {

		/**
		 * Builds one CoralLoginResponse and returns it on every path. Failed network steps usually
		 * leave their fields unset, since the helpers catch exceptions around sending and parsing.
		 */
		@Override
		protected CoralLoginResponse doInBackground(String... arg0) {
			
			CoralLoginResponse res = new CoralLoginResponse();
		     
			// The paging and bet-details paths return early with only their own field filled;
			// res._username stays unset for them.
			if (loginToGetMoreHistory){
				
			    OpenBetReqAccountHistoryResponse response = reqMoreAccountHistory();
			    if (response != null) {
					
					res._openBetReqAccountHistoryResponse = response;
				} 
			
				return res;
			} else if (loginToGetBetDetailsHistory){
				OpenBetReqBetDetailsHistoryResponse response = reqBetDetailsHistory();
				
			    if (response != null) {
			    	// Only the bet item is copied; the rest of the details response is discarded.
			    	if (response._betItem != null)
			    	{
			    		res._openBetBetDetailsSummary = response._betItem;
			    	}
				} 
				
				
				return res;
			} else {
			    // Set before the branch so the reset paths also report the user they ran for. An
			    // accepted login later replaces it with the name the server returned.
			    res._username = username;
			    if(loginToResetPassword){
			    	NetService.closeSSLSocket();
			        PlayTechLoginResponse responseResetPassword = resetPasswordPlayTech();
				    if (responseResetPassword != null) {
				    	res._playTechResetPassword = responseResetPassword;
					}
			    } else if(loginToResetTemporaryPassword){
			        // The same change-password request used by a logged-in change, sent with the
			        // oldPassword and newPassword stored by doResetTemporaryPassword.
			        PlayTechLoginResponse responseTempPassword = changePasswordPlayTech();
			        if (responseTempPassword != null) {
			        	if (responseTempPassword._ID != null) {
			        		// A substring test on the joined list that passes when the reply ID is
			        		// any of the three listed values. The null check just above is needed
			        		// because contains throws on a null argument.
			        		if ("31002|31009|31029".contains(responseTempPassword._ID)) {
			    				// The object's password is updated so later logins use it, and
			    				// res._password carries it back to the activity.
			    				password = newPassword;
			    				res._password = newPassword;
			    				// Logs out and closes the socket; the logout reply is not
			    				// examined.
			    				logOutFromPlayTech();
			    				NetService.closeSSLSocket();
			    			} 				    				
			        	}	    				
					}
			        
			        
			    } else {
				    NetService.closeSSLSocket();
				    // Full path: the login reply decides every later step. A null reply, from a
				    // network or parse failure, returns res with only the username set.
				    PlayTechLoginResponse responsePT = loginToPlayTech();
				    
					if (responsePT != null) {
						res._playTechLogin = responsePT;
						
			        	// Same list of accepted IDs as the temporary-password branch. Any other
			        	// reply skips every later step, apart from the single ID handled at the
			        	// end.
			        	if ("31002|31009|31029".contains(responsePT._ID)) {
					
							// The token, user-info and balance calls need the session token and
							// username from the login. The operation steps below run even when
							// these are absent; loginToOpenBetAccount then finds no single-use
							// token and does nothing.
							if (responsePT._data != null && responsePT._data._sessionToken != null &&
									responsePT._data._username != null){
								
								// Uses the server's form of the username, which is also what the
								// XML login sends.
								res._username = responsePT._data._username;
								res._password = password;
								// The single-use token fetched here is what loginToOpenBetAccount
								// later exchanges for an XML session. The checks below only log
								// and never stop the flow.
								res._playTechTempAuthToken = getTempTokenPlayTech(responsePT._data._sessionToken,responsePT._data._username);
								
								
								if (res._playTechTempAuthToken != null &&
										res._playTechTempAuthToken._data != null){
									
									
									if (res._playTechTempAuthToken._data._errorCode != null){
										
										Log.e(TAG, "PlayTechGetTempAuthTokenResponse _errorCode " + res._playTechTempAuthToken._data._errorCode);
									}
									if (res._playTechTempAuthToken._data._errorMessage != null){
										
										Log.e(TAG, "PlayTechGetTempAuthTokenResponse _errorMessage " + res._playTechTempAuthToken._data._errorMessage);
									}
									if (res._playTechTempAuthToken._data._token != null){
										
										Log.i(TAG, "PlayTechGetTempAuthTokenResponse _token received");
									}
								} else{
									Log.e(TAG, "Error in getTempTokenPlayTech");
								}
								
								// User info and balance are fetched on every accepted login that
								// returned session data, whatever operation was requested.
								res._playTechUserInfo = getUserInfoPlayTech();
								
								if (res._playTechUserInfo != null &&
										res._playTechUserInfo._data != null){
									
									
									if (res._playTechUserInfo._data._errorCode != null){
										
										Log.e(TAG, "PlayTechGetUserInfoResponse _errorCode " + res._playTechUserInfo._data._errorCode);
									}
									if (res._playTechUserInfo._data._errorMessage != null){
										
										Log.e(TAG, "PlayTechGetUserInfoResponse _errorMessage " + res._playTechUserInfo._data._errorMessage);
									}
								} else{
									Log.e(TAG, "Error in getUserInfoPlayTech");
								}

								
							    // The balance is kept only when its reply has data, so the
							    // activity sees null rather than an empty reply.
							    res._playTechGetBalance = null;
							    PlayTechGetBalanceResponse responseBalance = getBalancePlayTech();
							    if (responseBalance != null){
							    	if (responseBalance._data != null){
									    res._playTechGetBalance = responseBalance;
							    	}
							    	
						    	} 
								

							} //if valid session token
							
						    // Exactly one operation branch runs. The final else is the plain
						    // login, which also serves bet, validation and history requests
						    // through loginToOpenBetAccount.
						    if (loginToChangePassword) {
						    	PlayTechLoginResponse responseChangePassword = changePasswordPlayTech();
							    if (responseChangePassword != null) {
							    	res._playTechChangePassword = responseChangePassword;
							    	// res._password takes the new password whenever a reply is
							    	// parsed, whatever its ID; the object's own password field is
							    	// not changed here.
							    	res._password = newPassword;
								}
						    	
						    } else if (loginToTopUp) {
							    PlayTechTopUpResponse responseTopUp = topUpPlayTech();
							    if (responseTopUp != null) {
							    	// The balance, payment methods and XML login, and with the XML
							    	// login any bet from doTopUpAndPlaceBet, follow only when the
							    	// deposit reply has data.
							    	if (responseTopUp._data != null){
							    		res._playTechTopUpResponse = responseTopUp;
							    		// The balance is cleared before the refresh, so a failed
							    		// refresh reports null instead of the balance loaded
							    		// before the deposit.
							    		res._playTechGetBalance = null;
							    		PlayTechGetBalanceResponse responseBalance = getBalancePlayTech();
									    if (responseBalance != null)
									    	if (responseBalance._data != null){
											    res._playTechGetBalance = responseBalance;
									    	}
								    	
								    	PlayTechGetPaymentMethodsResponse responsePaymentMethods = getPaymentMethodsPlayTech();
									    if (responsePaymentMethods != null)
									    	if (responsePaymentMethods._data != null){
											    res._playTechGetPaymentMethods = responsePaymentMethods;
									    	}

							            // With the flags from doTopUp this only logs in on the XML
							            // side; with doTopUpAndPlaceBet it also places the bet.
							            res = loginToOpenBetAccount(res);

							    	}
							    	
							    	

								}
								
						    } else if (loginToWithdraw) {
							    PlayTechWithdrawResponse responseWithdraw = withdrawPlayTech();
							    if (responseWithdraw != null) {
							    	if (responseWithdraw._data != null){
							    		res._playTechWithdrawResponse = responseWithdraw;
							    		// As with a deposit, a failed refresh reports null instead
							    		// of the earlier balance.
							    		res._playTechGetBalance = null;
							    		PlayTechGetBalanceResponse responseBalance = getBalancePlayTech();
									    if (responseBalance != null)
									    	if (responseBalance._data != null){
											    res._playTechGetBalance = responseBalance;
									    	}
								    	
								    	PlayTechGetPaymentMethodsResponse responsePaymentMethods = getPaymentMethodsPlayTech();
									    if (responsePaymentMethods != null)
									    	if (responsePaymentMethods._data != null){
											    res._playTechGetPaymentMethods = responsePaymentMethods;
									    	}

							            res = loginToOpenBetAccount(res);

							    	}
							    	

								}
						    } else if (loginToRegisterPaymentMethodAccount) {
						    	// The registration reply is stored as parsed, null included, and
						    	// the XML login follows whatever the reply was.
						    	res._playTechRegiseterPaymentMethodAccount = registerPaymentMethodAccountPlayTech();
							    
					            res = loginToOpenBetAccount(res);	
						    } else if (loginToUpdatePaymentMethod) {
						    	PlayTechUpdatePaymentMethodResponse responseUpdatePaymentMethod = updatePaymentMethodPlayTech();
							    if (responseUpdatePaymentMethod != null) {
								    // Substring test on a joined list of two accepted reply IDs.
								    // On any other reply the update result is left unset, though
								    // the XML login below still runs.
								    if ("33024|31025".contains(responseUpdatePaymentMethod._ID)) {
								    	res._playTechUpdatePaymentMethod = responseUpdatePaymentMethod;
								    	
								    	PlayTechGetPaymentMethodsResponse responseRefreshedPaymentMethods = getPaymentMethodsPlayTech();
									    if (responseRefreshedPaymentMethods != null)
									    	if (responseRefreshedPaymentMethods._data != null){
											    res._playTechGetPaymentMethods = responseRefreshedPaymentMethods;
									    	}
								    }
							    	
								}	
							    
					            res = loginToOpenBetAccount(res);	
						    } else {
						    	// Plain login, bet, validation and history: payment methods are
						    	// loaded, then the XML side does the rest according to the flags.
						    	PlayTechGetPaymentMethodsResponse responsePaymentMethods = getPaymentMethodsPlayTech();
							    if (responsePaymentMethods != null)
							    	if (responsePaymentMethods._data != null){
									    res._playTechGetPaymentMethods = responsePaymentMethods;
							    	}

					            res = loginToOpenBetAccount(res);
								
						    }
						} 
		        		else if ("31012".contains(responsePT._ID)) {
		        			// A login reply with this ID sets only the _resetPassword marker; no
		        			// token, balance or XML login is attempted.
		        			res._resetPassword = true;
						}
					} //if response parsed
			    } //if reset password
			} //if get more history
			
			return res;
		}
		
		/**
		 * Exchanges the single-use token for an XML session token, then makes at most one
		 * follow-up, checked in the order validate, place, history. Each follow-up needs a
		 * successful XML login; a missing or empty single-use token returns res unchanged.
		 */
		private CoralLoginResponse loginToOpenBetAccount(CoralLoginResponse res)
		{
			if (res._playTechTempAuthToken != null &&
					res._playTechTempAuthToken._data != null){
				
				if (res._playTechTempAuthToken._data._token != null){
					
					if (!res._playTechTempAuthToken._data._token.equals(""))
					{
						// The quotes are part of the value because the template's type attribute
						// has none, so the request ends up with type="singleUse".
						String tokenType = "\"singleUse\"";
						String token = res._playTechTempAuthToken._data._token;
						OpenBetLoginResponse responseOB = loginToOpenBet(tokenType,token,res._username);

						if (responseOB != null){
							if (responseOB._token != null){
								res._openBetLoginResponse = responseOB;
								
								// Validation wins over placement when both flags are set, and
								// neither runs without a slip.
								if (loginToValidateBet && betSlip != null) {
									OpenBetBetValidateResponse responseValidate = reqBetValidate(responseOB._token,betSlip);
									if (responseValidate != null){
								    	res._openBetBetValidateResponse = responseValidate;
									} else {
										Log.e(TAG, "OpenBetBetValidateResponse Validate Bet error");
									}
							    } else if (loginToBet && betSlip != null){
							        // This call site always asks for the client user agent
							        // element.
							        OpenBetPlaceBetResponse responseBet = placeBet(responseOB._token,betSlip,true);
							        if (responseBet != null){
								    	
								    	res._openBetPlaceBetResponse = responseBet;
								    	// The balance is refreshed only when the reply carries a
								    	// placement, so a rejected bet leaves the balance loaded
								    	// at login.
								    	if (responseBet._placement != null)
								    	{
								    		res._playTechGetBalance = null;
								    		PlayTechGetBalanceResponse responseGetBalance = getBalancePlayTech();
										    if (responseGetBalance != null)
										    	if (responseGetBalance._data != null){
												    res._playTechGetBalance = responseGetBalance;
										    }
								    	}

								    	
									} else {
										
							            // When the placement returns null, because of an exception
							            // or a reply that could not be parsed, the slip is not sent
							            // again, since the server may already have placed it.
										  Log.e(TAG, "OpenBetResponse Place Bet error");
										
									}
							    } else if (loginToGetHistory){
							        // History uses the XML token from this login, not oxiToken.
							        OpenBetReqAccountHistoryResponse responseReqAccountHistory = reqAccountHistory(responseOB._token);
							        if (responseReqAccountHistory != null){
								    	  res._openBetReqAccountHistoryResponse = responseReqAccountHistory;
								    	  res._openBetGetBetItemsSetteledResponse = null;
								    	  res._openBetGetBetItemsNonSetteledResponse = null;
								    	  
								    }
							    }
							} else {
								Log.e(TAG, "OpenBetLoginResponse error");
							}
							
						}
						
					} //if ! empty token
					
				} //if token != null
			}
			
			return res;
		}
		
		/**
		 * Runs on the main thread and calls exactly one activity callback. Combined flags are
		 * tested first: the top-up and bet pair beats either flag alone, and change password beats
		 * the validate flag it also sets.
		 */
		@Override
		protected void onPostExecute(CoralLoginResponse response) {
			
			
			if (loginToTopUp && loginToBet) {
				context.setOnCoralTopUpAndPlaceBetResponse(response);
			} else if (loginToChangePassword) {
				context.setOnCoralChangePasswordResponse(response);
			} else if(loginToResetPassword){
				context.setOnCoralResetPasswordResponse(response);
			} else if (loginToTopUp) {
				context.setOnCoralTopUpResponse(response);
			} else if(loginToWithdraw){
				context.setOnCoralWithdrawResponse(response);
			} else if(loginToBet) {
				context.setOnCoralBetResponse(response);
			} else if (loginToValidateBet) {
				context.setOnCoralValidateBetResponse(response);
			} else if (loginToGetHistory) {
				// The first page is reported with false, and a further page with the paging flag,
				// which is true on that branch.
				context.setOnCoralGetBetHistoryResponse(response, false);
			} else if (loginToGetMoreHistory) {
				context.setOnCoralGetBetHistoryResponse(response, loginToGetMoreHistory);
			}
			else if (loginToGetBetDetailsHistory) {
				context.setOnCoralGetBetDetailsResponse(response, betID);
			}
			else if (loginToRegisterPaymentMethodAccount) {
				context.setOnCoralRegisterPaymentMethodAccountResponse(response);
			} else if (loginToUpdatePaymentMethod) {
				context.setOnCoralUpdatePaymentMethodResponse(response);
			} else if(loginToResetTemporaryPassword){
				context.setOnCoralResetTemporaryPasswordResponse(response);
			}
			else {
				context.setOnCoralLoginResponse(response);
			}

			// Flags are cleared after the callback has been chosen; each do* method assigns its
			// own set again before the next run.
			loginToTopUp = false;
			loginToWithdraw = false;
			loginToValidateBet = false;
			loginToBet = false;
			loginToGetHistory = false;
			loginToChangePassword = false;
			loginToResetPassword = false;
			loginToResetTemporaryPassword = false;
			loginToRegisterPaymentMethodAccount = false;
			loginToUpdatePaymentMethod = false;
		}

	}
	
	/**
	 * Builds the login request from the stored credentials and device details, sends it, and
	 * parses the JSON reply with Gson.
	 */
	private PlayTechLoginResponse loginToPlayTech()
	{
		PlayTechLoginResponse response = null;
		
		PlayTechLoginRequest request = new PlayTechLoginRequest();
		request._ID = "31001";
	    request._userName = this.username; 
		request._password = this.password; 
	
	    
	    
		request._clientVersion = "70";
		request._realMode = 1;
		request._languageCode = "EN";
		request._casinoName = CoralConstants.get_PlayTech_casinoName();
	
		
		request._deviceType = "MOBILE";
		request._deliveryPlatform = "NATIVE";
		request._osName = "ANDROID";
		request._deviceBrowser = context.getDeviceBrowser();
		request._osVersion = context.getOSVersion();
		
		
		// Every JSON request in this class is sent as its toString form with a trailing newline.
		String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		// the request carries the password, so only its ID is logged
		Log.d(TAG,"Request " + request._ID );
		
		try{
		
		    // If sending or parsing throws, the catch below logs it and the method returns the
		    // response assigned so far. That is null, or the first login reply when the failure
		    // comes during the terms step.
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse );
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechLoginResponse.class);
			
			// accept pending terms and conditions, then log in again
			if (response != null && response._data != null && response._data._termVersionReference != null){
			    
		
			    PlayTechTCAcceptRequest _requestTCAccept = new PlayTechTCAcceptRequest();
			    _requestTCAccept._ID = "31011";
			    _requestTCAccept._accept = true;
			    // The reference from the login reply is echoed in the acceptance request; the
			    // acceptance reply is only logged.
			    _requestTCAccept._termVersionReference = response._data._termVersionReference;
			    
			    String jsonRequestTCAccept = _requestTCAccept.toString();
			    jsonRequestTCAccept += "\n";
				
				String playTechResponseTCAccept = PlayTechRequest.getPlayTechResponse(jsonRequestTCAccept);
				Log.d(TAG,playTechResponseTCAccept);
				
				// The stored login JSON is sent a second time unchanged, and its reply replaces
				// the first. Only one retry is made, so a second terms reference is returned to
				// the caller as is.
				playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
				Log.d(TAG,playTechResponse);
				
				gson = new Gson();
			    response = gson.fromJson(playTechResponse, PlayTechLoginResponse.class);
				
				
			}
			
		} catch(Exception e){
			Log.e(TAG,"Error loginToPlayTech " + e.getMessage());
		}
		
		
		return response;
	}
	
	/**
	 * Requests a game-play token tied to the login session token and to the username the server
	 * returned.
	 */
	private PlayTechGetTempAuthTokenResponse getTempTokenPlayTech(String sessionToken, String userName)
	{
		PlayTechGetTempAuthTokenResponse response = null;
		
		PlayTechGetTempAuthTokenRequest request = new PlayTechGetTempAuthTokenRequest();
		request._ID = "30001";
	    request._userName = userName; 
	    request._systemId = CoralConstants.get_PlayTech_systemId();
	    request._serviceType = "GamePlay";
	    request._sessionToken = sessionToken;
	    request._casinoName = CoralConstants.get_PlayTech_casinoName();
	    
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechGetTempAuthTokenResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error getTempTokenPlayTech " + e.getMessage());
		}
		
		return response;
	}
	
	private PlayTechGetUserInfoResponse getUserInfoPlayTech()
	{
		PlayTechGetUserInfoResponse response = null;
		
		PlayTechGetUserInfoRequest request = new PlayTechGetUserInfoRequest();
		request._ID = "31082";
	    request._requestType = "marked"; 
	    // The requested player data items are passed as a fixed list of numeric codes.
	    request._requestedPlayerData = new int[]{1, 2, 3, 4, 6, 7, 8, 10, 19, 21, 24, 27, 34, 39, 50};

	    
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechGetUserInfoResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error getUserInfoPlayTech " + e.getMessage());
		}
		
		Log.v("AResponse:",response+"");
		return response;
	}	
	
	/**
	 * Shared by the logged-in change and the temporary-password change. The reply is parsed into
	 * the login response type, whose _ID doInBackground checks.
	 */
	private PlayTechLoginResponse changePasswordPlayTech()
	{
		PlayTechLoginResponse response = null;
		
		PlayTechChangePasswordRequest request = new PlayTechChangePasswordRequest();
		
		request._ID = "31028";
	    request._oldPassword = this.oldPassword;
		request._newPassword = this.newPassword;
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		// the request carries both passwords, so only its ID is logged
		Log.d(TAG,"Request " + request._ID );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechLoginResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error changePasswordPlayTech " + e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Sent after a temporary-password change. Failures are logged as warnings, and the reply is
	 * returned but not read by the caller.
	 */
	private PlayTechLoginResponse logOutFromPlayTech(){
		
		PlayTechLoginResponse response = null;
		
	    PlayTechLogOutRequest request = new PlayTechLogOutRequest();
	    request._ID = "31013";
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechLoginResponse.class);
			
		} catch(Exception e){
			Log.w(TAG,"Error PlayTechRequest " + e.toString());
		}
		
		return response;
	    
	}
	
	/**
	 * Sends the username, birth date and email from doResetPassword with the configured casino
	 * name; the reply is returned as parsed.
	 */
	private PlayTechLoginResponse resetPasswordPlayTech()
	{
		PlayTechLoginResponse response = null;
		
		PlayTechResetPasswordRequest request = new PlayTechResetPasswordRequest();
		
		
		
		request._ID = "31058";
	    request._userName = this.username; 
		request._birthDate = this.dob; 
		request._email = this.email;
		request._casinoName = CoralConstants.get_PlayTech_casinoName();
	    
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechLoginResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error resetPasswordPlayTech " + e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Asks for a single balance type. Callers keep the reply only when its _data is non-null.
	 */
	private PlayTechGetBalanceResponse getBalancePlayTech()
	{
		PlayTechGetBalanceResponse response = null;
		
	    PlayTechGetBalanceRequest request = new PlayTechGetBalanceRequest();
		
		request._ID = "31020";
	    request._balanceTypes = new String[] { "sportsbook_gaming_balance" };
	    
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechGetBalanceResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error getBalancePlayTech " + e.getMessage());
		}
		
		return response;
	}
	
	
	@SuppressWarnings("unused")
	private PlayTechStartWindowSessionResponse startWindowSessionPlayTech()
	{
		PlayTechStartWindowSessionResponse response = null;
		
		StartWindowSessionRequest request = new StartWindowSessionRequest();
		
		request._ID = "31127";
	    request._windowSessionId = "834983833"; 
	    request._name = "Deposit";
	    request._subscriptionBalanceTypes = new String[] { "sportsbook_gaming_balance" };
		
	    
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechStartWindowSessionResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error startWindowSessionPlayTech " + e.getMessage());
		}
		
		return response;
	}
	
	
	/**
	 * Sends method and account codes of "0". Callers keep the reply only when its _data is
	 * non-null.
	 */
	private PlayTechGetPaymentMethodsResponse getPaymentMethodsPlayTech()
	{
		PlayTechGetPaymentMethodsResponse response = null;
		
		PlayTechGetPaymentMethodsRequest request = new PlayTechGetPaymentMethodsRequest();
		
		request._ID = "33011";
	    request._methodCode = "0"; 
	    request._accountCode = "0";
	    
	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse );
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechGetPaymentMethodsResponse.class);
			
		} catch(Exception e){
			Log.e(TAG,"Error getPaymentMethodsPlayTech " + e.getMessage());
		}
		
		return response;
	}
	
	
	
	/**
	 * Sends the deposit with the payment fields stored by doTopUp, plus a deposit-confirmed flag
	 * read from preferences.
	 */
	private PlayTechTopUpResponse topUpPlayTech()
	{

		// The stored POF preference ends up as exactly "true" or "false". Any other stored text,
		// and a missing key through the default, becomes "false".
		SharedPreferences prefs11 = PreferenceManager.getDefaultSharedPreferences(this.context);
		String POFstring = prefs11.getString("POF", "false");
		if (POFstring.equals("true") && POFstring != null )

			POFstring = "true";
		else
			POFstring = "false";
		Log.v("coral POF ", POFstring + "");
		PlayTechTopUpResponse response = null;

		PlayTechTopUpRequest request = new PlayTechTopUpRequest();

		request._ID = "33016";
		request._methodCode = this.methodCode;
		// Sent as the string "true" or "false", not as a boolean.
		request._depositConfirmed = POFstring;
		request._accountCode = this.accountCode;
		request._specificParams._accountId = this.accountId;
		request._specificParams._cvv2 = this.cvv2;
		request._amount = this.amount;
		request._uuid = this.uuid;

		String jsonRequest = request.toString();
		jsonRequest += "\n";

		// the request carries the card's CVV2, so only its ID is logged
		Log.d(TAG, "Request " + request._ID);

		try {

			String playTechResponse = PlayTechRequest
					.getPlayTechResponse(jsonRequest);
			Log.d(TAG, playTechResponse);

			Gson gson = new Gson();
			response = gson.fromJson(playTechResponse, PlayTechTopUpResponse.class);

		} catch (Exception e) {
			Log.w(TAG, "Error PlayTechRequest " + e.getMessage());
		}

		return response;
	}
	
	
	/**
	 * Sends the amount, method, account and bonus choice stored by doWithdraw; the reply is
	 * returned as parsed, or null on failure.
	 */
	private PlayTechWithdrawResponse withdrawPlayTech()
	{
		PlayTechWithdrawResponse response = null;
		
		PlayTechWithdrawRequest request = new PlayTechWithdrawRequest();
		request._ID = "33017";
		request._amount = this.amount;
		request._methodCode = this.methodCode;
		request._accountCode = this.accountCode;
		request._loseBonus = loseBonus;

	    String jsonRequest = request.toString();
		jsonRequest += "\n";
		
		Log.d(TAG,jsonRequest );
		
		try{
		
		    String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest);
		    Log.d(TAG,playTechResponse);
		    
		    Gson gson = new Gson();
		    response = gson.fromJson(playTechResponse, PlayTechWithdrawResponse.class);
			
		} catch(Exception e){
			Log.w(TAG,"Error PlayTechRequest " + e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Sends a fixed JSON literal instead of a request object, so the request carries no user data;
	 * the reply is parsed as one object.
	 */
	private PlayTechRegisterPaymentMethodAccountResponse registerPaymentMethodAccountPlayTech() {
		PlayTechRegisterPaymentMethodAccountResponse response = null;

		String jsonRequest = "{ \"successUrl\": \"http://success\", \"errorUrl\": \"http://error\", \"cancelUrl\": \"http://error\", \"ID\":33008 }\n";
		Log.d(TAG,jsonRequest );
		try{
			// the response comes wrapped in an array; strip the brackets to parse it as a single object
			String playTechResponse = PlayTechRequest.getPlayTechResponse(jsonRequest).replace("[", "").replace("]", "");
			Log.d(TAG,playTechResponse );
			Gson gson = new Gson();
			response = gson.fromJson(playTechResponse, PlayTechRegisterPaymentMethodAccountResponse.class);
		} catch(Exception e){
			Log.w(TAG,"Error registerPaymentMethodAccountPlayTech " + e.getMessage());
		}

		return response;
	}
	
	@SuppressWarnings("unused")
	private PlayTechAddPaymentMethodResponse addPaymentMethodPlayTech() {

		PlayTechAddPaymentMethodResponse response = null;

		PlayTechAddPaymentMethodRequest request = new PlayTechAddPaymentMethodRequest();

		request._ID = "33054";
		request._specificParams._firstName = this.firstName;
		request._specificParams._lastName = this.lastName;

		request._specificParams._billingAddress = this.billingAddress;
		request._specificParams._city = this.city;

		request._specificParams._zip = this.zip;
		request._specificParams._countryCode = this.countryCode;

		request._specificParams._cardNumber = this.cardNumber;
		request._specificParams._expirationDate = this.expirationDate;

		String jsonRequest = request.toString();
		jsonRequest += "\n";

		// the request carries the card number, so only its ID is logged
		Log.d(TAG, "Request " + request._ID);

		try {

			String playTechResponse = PlayTechRequest
					.getPlayTechResponse(jsonRequest);
			Log.d(TAG, playTechResponse);

			Gson gson = new Gson();
			response = gson.fromJson(playTechResponse,
					PlayTechAddPaymentMethodResponse.class);

		} catch (Exception e) {
			Log.w(TAG, "Error addPaymentMethodPlayTech " + e.getMessage());
		}

		return response;
	}
	
	/**
	 * Sends the method and account codes stored by doUpdatePaymentMethod. doInBackground checks
	 * the reply ID before refreshing the method list.
	 */
	private PlayTechUpdatePaymentMethodResponse updatePaymentMethodPlayTech() {
		PlayTechUpdatePaymentMethodResponse response = null;

		PlayTechUpdatePaymentMethodRequest request = new PlayTechUpdatePaymentMethodRequest();

		request._ID = "33023";
		request._methodCode = this.methodCode;
		request._accountCode = this.accountCode;

		String jsonRequest = request.toString();
		jsonRequest += "\n";

		Log.d(TAG, jsonRequest);

		try {

			String playTechResponse = PlayTechRequest
					.getPlayTechResponse(jsonRequest);
			Log.d(TAG, playTechResponse);

			Gson gson = new Gson();
			response = gson.fromJson(playTechResponse, PlayTechUpdatePaymentMethodResponse.class);

		} catch (Exception e) {
			Log.w(TAG, "Error updatePaymentMethodPlayTech " + e.getMessage());
		}

		return response;
	}
	
	
	
	/**
	 * The & is replaced first so that the entities produced by the later replacements are not
	 * escaped a second time. For example, a<b&c becomes a&lt;b&amp;c. A null value is returned as
	 * null.
	 */
	private static String escapeXml(String value)
	{
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Fills the XML login template and parses the reply with OpenBetLoginResponseParser.
	 * loginToOpenBetAccount treats a reply without _token as a failed login.
	 */
	private OpenBetLoginResponse loginToOpenBet(String tokenType, String token, String userName)
	{
		
		OpenBetLoginResponse responseOB = null;
		
		String xmlRequest = "<reqAccountValidate1><token type=###TOKEN_TYPE###>###Playtech_Session_Token###</token><userName>###CUSTOMER_USERNAME###</userName></reqAccountValidate1>";
		xmlRequest = xmlRequest.replace("###TOKEN_TYPE###" , tokenType);
		// The token and username are escaped so characters such as & or < in them do not break the
		// XML. The token type is inserted raw because it carries its own quotes.
		xmlRequest = xmlRequest.replace("###Playtech_Session_Token###" , escapeXml(token));
		xmlRequest = xmlRequest.replace("###CUSTOMER_USERNAME###" , escapeXml(userName));
		
		try{
			
			Log.d(TAG,xmlRequest);
			String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
			Log.d(TAG,response);
			
			OpenBetLoginResponseParser parser = new OpenBetLoginResponseParser();
		    
			responseOB = parser.parseContent(response);
			
		}catch(Exception e){
			Log.e(TAG,"Error loginToOpenBet " + e.getMessage());

		  }
		
		
		return responseOB;
	}
	
	
	/**
	 * Builds a placement request for one single bet on one outcome and parses the reply. The
	 * placeholders are filled by plain string replacement once the whole request has been
	 * assembled.
	 */
	private OpenBetPlaceBetResponse placeBet(String token, BetSlip betSlip, boolean includeClientUserAgent)
	{
			
		OpenBetPlaceBetResponse responseOB = null;
		String OpenBetreqBetPriceDetails = "";
		
		// starting price bets carry no explicit price
		if (betSlip._priceType.equals("S")) {
			
		} else {
			OpenBetreqBetPriceDetails = "<priceNum>###PRICE_NUM###</priceNum><priceDen>###PRICE_DEN###</priceDen>";
		}
		
		// Any price elements sit inside the part element, so their placeholders are filled by the
		// later replacements like the others.
		String OpenBetreqLegDetails = "<leg><legNo>1</legNo><legSort>--</legSort><part><partNo>1</partNo><outcome>###OUTCOME###</outcome><priceType>###PRICE_TYPE###</priceType>"+					                			
		                			OpenBetreqBetPriceDetails +
		                			"</part></leg>";
		
		String OpenBetFreeTokenId = "";
		// A free-bet element is added only for a non-empty token id, and the id is escaped as it
		// is inserted.
		if (betSlip._freeBetToken != null && betSlip._freeBetToken._freebetTokenId != null && !betSlip._freeBetToken._freebetTokenId.equals(""))
		{
			OpenBetFreeTokenId = "<freebetTokenId>###FREE_BET_TOKEN_ID###</freebetTokenId>";
			OpenBetFreeTokenId = OpenBetFreeTokenId.replace("###FREE_BET_TOKEN_ID###",escapeXml(betSlip._freeBetToken._freebetTokenId));
		}
		String OpenBetreqBetDetails = "<bet><betNo>1</betNo><stakePerLine>###STAKE###</stakePerLine><betType>SGL</betType><legType>###LEG_TYPE_W_E###</legType>"+
									OpenBetreqLegDetails+OpenBetFreeTokenId+"</bet>";
		String xmlRequest = "<reqBetPlace><token>###TOKEN###</token><errorDetail>FIRST</errorDetail><channel>M</channel><fullDetails>Y</fullDetails>###CLIENT_USER_AGENT###"+
		                    		OpenBetreqBetDetails+"</reqBetPlace>";
		
		
		

		// For a starting-price slip the price placeholders are absent, so the two price
		// replacements change nothing.
		xmlRequest = xmlRequest.replace("###TOKEN###",escapeXml(token));
		
		
		// The stake is written with Float.toString, so a stake of 2.5 is sent as 2.5 and a stake
		// of 10 as 10.0.
		xmlRequest = xmlRequest.replace("###STAKE###",Float.toString(betSlip._stake));
		xmlRequest = xmlRequest.replace("###LEG_TYPE_W_E###",escapeXml(betSlip._legType));
		xmlRequest = xmlRequest.replace("###OUTCOME###",escapeXml(betSlip._outcome));
		xmlRequest = xmlRequest.replace("###PRICE_TYPE###",escapeXml(betSlip._priceType));
		xmlRequest = xmlRequest.replace("###PRICE_NUM###",escapeXml(betSlip._priceNum));
		xmlRequest = xmlRequest.replace("###PRICE_DEN###",escapeXml(betSlip._priceDen));
		// Replacing the placeholder with an empty string when no agent is wanted keeps the marker
		// text out of the request.
		if (includeClientUserAgent){
			xmlRequest = xmlRequest.replace("###CLIENT_USER_AGENT###","<clientUserAgent>0001m1ruk20</clientUserAgent>");
		}
		else
		{
			xmlRequest = xmlRequest.replace("###CLIENT_USER_AGENT###","");
		}
		
		try{
		
			Log.d(TAG,xmlRequest);
		    String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
		    Log.d(TAG,response);
			
		    OpenBetPlaceBetResponseParser parser = new OpenBetPlaceBetResponseParser();
		    
			responseOB = parser.parseContent(response);
			
		}catch(Exception e){
			Log.e(TAG,"Error placeBet " + e.getMessage());

		  }
		
		return responseOB;
	}
	
	/**
	 * Builds the validation request from the same slip fields as placeBet, but without a free-bet
	 * element or a client user agent.
	 */
	private OpenBetBetValidateResponse reqBetValidate(String token, BetSlip betSlip)
	{
		OpenBetBetValidateResponse responseOB = null;

		// The price details stay empty, so the validation request never carries price elements and
		// the two price replacements below change nothing.
		String OpenBetreqBetPriceDetails = "";
		
		String OpenBetreqLegDetails = "<leg><legNo>1</legNo><legSort>--</legSort><part><partNo>1</partNo><outcome>###OUTCOME###</outcome><priceType>###PRICE_TYPE###</priceType>"+					                			
                						OpenBetreqBetPriceDetails +
                						"</part></leg>";
		String OpenBetreqBetDetails = "<bet><betNo>1</betNo><stakePerLine>###STAKE###</stakePerLine><betType>SGL</betType><legType>###LEG_TYPE_W_E###</legType>"+
		OpenBetreqLegDetails+"</bet>";
		String xmlRequest = "<reqBetValidate><token>###TOKEN###</token><errorDetail>FIRST</errorDetail><channel>M</channel>"+
		                    OpenBetreqBetDetails+"</reqBetValidate>";
		
		xmlRequest = xmlRequest.replace("###TOKEN###",escapeXml(token));
		
		
		xmlRequest = xmlRequest.replace("###STAKE###",Float.toString(betSlip._stake));
		xmlRequest = xmlRequest.replace("###LEG_TYPE_W_E###",escapeXml(betSlip._legType));
		xmlRequest = xmlRequest.replace("###OUTCOME###",escapeXml(betSlip._outcome));
		xmlRequest = xmlRequest.replace("###PRICE_TYPE###",escapeXml(betSlip._priceType));
		xmlRequest = xmlRequest.replace("###PRICE_NUM###",escapeXml(betSlip._priceNum));
		xmlRequest = xmlRequest.replace("###PRICE_DEN###",escapeXml(betSlip._priceDen));
		
		try{
		
			Log.d(TAG, xmlRequest);
		    String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
		    Log.d(TAG,response);
			
		    OpenBetValidateBetResponseParser parser = new OpenBetValidateBetResponseParser();
		    
			responseOB = parser.parseContent(response);
			
		}catch(Exception e){
			Log.e(TAG,"Error reqBetValidate " + e.getMessage());

		}
		
		
		return responseOB;
	}
	
	/**
	 * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss, for the end of the
	 * history range.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTodaysDate(){
		Calendar c = Calendar.getInstance(); 
		Log.i(TAG, "Current time => " + c.getTime().toString());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	@SuppressWarnings("unused")
	@SuppressLint("SimpleDateFormat")
	private String get3monthsBackDate(){
		Calendar c = Calendar.getInstance(); 
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND,0);
		if (c.get(Calendar.MONTH) > Calendar.APRIL){
			c.set(Calendar.MONTH, c.get(Calendar.MONTH)-3);
		} else {
			c.set(Calendar.MONTH, c.get(Calendar.MONTH)+9);
			c.set(Calendar.YEAR, c.get(Calendar.YEAR)-1);
		}
		
		
		
		Log.i(TAG, "3 months ago time => " + c.getTime().toString());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	/**
	 * Returns midnight of today's date one year earlier, formatted like getTodaysDate, as the
	 * start of the history range.
	 */
	@SuppressLint("SimpleDateFormat")
	private String get12monthsBackDate(){
		Calendar c = Calendar.getInstance(); 
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND,0);
			c.set(Calendar.MONTH, c.get(Calendar.MONTH));
			// Only the year moves. On 29 February the earlier year has no such day, and the
			// lenient calendar rolls the date to 1 March.
			c.set(Calendar.YEAR, c.get(Calendar.YEAR)-1);
		
		
		
		Log.i(TAG, "12 months ago time => " + c.getTime().toString());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	@SuppressWarnings("unused")
	private OpenBetTransGetBetItemsResponse reqTransGetBetDetails(String token, Boolean areSetteled)
	{
		OpenBetTransGetBetItemsResponse responseOB = null;
		

		String OpenBetreqTransGetBetItems = "<reqTransGetBetDetails> <token>###TOKEN###</token>";
				
		if(areSetteled){
           OpenBetreqTransGetBetItems += "<settled>Y</settled>";
		} else {
			OpenBetreqTransGetBetItems += "<settled>N</settled>";
		}		
           String xmlRequest = OpenBetreqTransGetBetItems +
		                    "</reqTransGetBetDetails>";
		
		xmlRequest = xmlRequest.replace("###TOKEN###",escapeXml(token));
		
		
		
		
		try{
			
	
		
		    Log.d(TAG,xmlRequest);
		    String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
		    Log.d(TAG,response);
			
		    OpenBetTransGetBetDetailsResponseParser parser = new OpenBetTransGetBetDetailsResponseParser();
		    
			responseOB = parser.parseContent(response);
			
		
			
		}catch(Exception e){
			Log.e(TAG,"Error reqTransGetBetDetails " + e.getMessage());

		}
		
		
		
		return responseOB;
	}
	
	/**
	 * Asks for the bet group of the account history in blocks of 20, from midnight a year ago
	 * until now, using the XML token from the login just made.
	 */
	private OpenBetReqAccountHistoryResponse reqAccountHistory(String token)
	{
		OpenBetReqAccountHistoryResponse responseOB = null;
		

		// The date filters are inserted without escaping; they come from the fixed date pattern,
		// which yields only digits, dashes, colons and a space.
		String OpenBetreqAccountHistory = "<reqAccountHistory><token>###TOKEN###</token><filter type=\"fromDate\">###FROM_DATE###</filter> <filter type=\"toDate\">###TO_DATE###</filter><group>BET</group><paging blockSize=\"20\"/></reqAccountHistory>";
		String xmlRequest = OpenBetreqAccountHistory;
		
		xmlRequest = xmlRequest.replace("###TOKEN###",escapeXml(token));
		
		
		
		xmlRequest = xmlRequest.replace("###FROM_DATE###",get12monthsBackDate());
		xmlRequest = xmlRequest.replace("###TO_DATE###",getTodaysDate());
		
		try{
		
			Log.d(TAG,xmlRequest);
		    String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
		    Log.d(TAG,response);
			
		    OpenBetReqAccountHistoryParser parser = new OpenBetReqAccountHistoryParser();
		    
			responseOB = parser.parseContent(response);
			
		}catch(Exception e){
			Log.e(TAG,"Error reqAccountHistory " + e.getMessage());

		}
		
		
		return responseOB;
	}
	
	
	/**
	 * Reads oxiToken and pagingToken as set by doGetMoreHistory; no login is made here.
	 */
	private OpenBetReqAccountHistoryResponse reqMoreAccountHistory()
	{
		OpenBetReqAccountHistoryResponse responseOB = null;
		

		String OpenBetreqAccountHistory = "<reqAccountHistory><token>###TOKEN###</token><paging token=\"###PAGING_TOKEN###\"/></reqAccountHistory>";
		String xmlRequest = OpenBetreqAccountHistory;
		
		xmlRequest = xmlRequest.replace("###TOKEN###",escapeXml(oxiToken));
		
		
		
		// The cursor sits in a double-quoted attribute, and escapeXml turns any quote in it into
		// &quot;, so the attribute stays well formed.
		xmlRequest = xmlRequest.replace("###PAGING_TOKEN###",escapeXml(pagingToken));
		
		
		try{
		
			Log.d(TAG,xmlRequest);
		    String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
		    Log.d(TAG,response);
			
		    OpenBetReqAccountHistoryParser parser = new OpenBetReqAccountHistoryParser();
		    
			responseOB = parser.parseContent(response);
			
		}catch(Exception e){
			Log.e(TAG,"Error reqAccountHistory " + e.getMessage());

		}
		
		
		return responseOB;
	}
	
	/**
	 * Asks the history service for a single bet by id, using oxiToken from doGetBetDetailsHistory.
	 * The same escaping keeps the id inside its quoted attribute.
	 */
	private OpenBetReqBetDetailsHistoryResponse reqBetDetailsHistory()
	{
		OpenBetReqBetDetailsHistoryResponse responseOB = null;
		

		String OpenBetreqAccountHistory = "<reqAccountHistory><token>###TOKEN###</token><bet id=\"###BET_ID###\"/></reqAccountHistory>";
		String xmlRequest = OpenBetreqAccountHistory;
		
		xmlRequest = xmlRequest.replace("###TOKEN###",escapeXml(oxiToken));
		
		
		xmlRequest = xmlRequest.replace("###BET_ID###",escapeXml(betID));
		
		
		try{
		
			Log.d(TAG,xmlRequest);
		    String response = OpenBetRequest.getOpenBetResponse(xmlRequest);
		    Log.d(TAG,response);
			
		    OpenBetDetailsHistoryParser parser = new OpenBetDetailsHistoryParser();
		    
			responseOB = parser.parseContent(response);
			
		}catch(Exception e){
			Log.e(TAG,"Error reqAccountHistory " + e.getMessage());

		}
		
		
		return responseOB;
	}

}
