/*
 * Gson model that gathers one user's name and password together with the latest reply from each
 * account call: login, account history, settled and unsettled bet items, bet validation and
 * placement, balance, payment methods and their registration and update, top-up, withdrawal, a
 * temporary token, user info, and password change and reset. Each field is filled separately, so
 * any reply not yet received stays null. toString turns the whole object back into JSON through
 * Gson.
 */
package com.garleria.ruk.android.object;

import com.garleria.ruk.android.object.openbet.BetDetailsSummary;
import com.garleria.ruk.android.object.openbet.OpenBetBetValidateResponse;
import com.garleria.ruk.android.object.openbet.OpenBetLoginResponse;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.garleria.ruk.android.object.openbet.OpenBetReqAccountHistoryResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class CoralLoginResponse
{   
    @SerializedName("_username")
    public String _username;
    
    @SerializedName("_password")
    public String _password;

    @SerializedName("_openBetLoginResponse")
    public OpenBetLoginResponse _openBetLoginResponse;

    @SerializedName("_openBetReqAccountHistoryResponse")
    public OpenBetReqAccountHistoryResponse _openBetReqAccountHistoryResponse;

    /**
     * Settled and unsettled bet items reuse the account history reply type, each under its own
     * key.
     */
    @SerializedName("_openBetGetBetItemsSetteledResponse")
    public OpenBetReqAccountHistoryResponse _openBetGetBetItemsSetteledResponse;

    @SerializedName("_openBetGetBetItemsNonSetteledResponse")
    public OpenBetReqAccountHistoryResponse _openBetGetBetItemsNonSetteledResponse;

    @SerializedName("_openBetBetValidateResponse")
    public OpenBetBetValidateResponse _openBetBetValidateResponse;

    @SerializedName("_openBetPlaceBetResponse")
    public OpenBetPlaceBetResponse _openBetPlaceBetResponse;
    
    @SerializedName("_playTechLoginData")
    public PlayTechLoginResponse _playTechLogin;
    
    @SerializedName("_playTechGetBalanceData")
    public PlayTechGetBalanceResponse _playTechGetBalance;

    @SerializedName("_playTechGetPaymentMethodsData")
    public PlayTechGetPaymentMethodsResponse _playTechGetPaymentMethods;

    /**
     * JSON uses the annotation key, not this field name, so the two must not be confused when
     * matching stored data.
     */
    @SerializedName("_playTechAddPaymentMethod")
    public PlayTechRegisterPaymentMethodAccountResponse _playTechRegiseterPaymentMethodAccount;

    @SerializedName("_playTechTopUpResponseData")
    public PlayTechTopUpResponse _playTechTopUpResponse;

    @SerializedName("_playTechWithdrawResponse")
    public PlayTechWithdrawResponse _playTechWithdrawResponse;

    @SerializedName("_playTechTempAuthToken")
    public PlayTechGetTempAuthTokenResponse _playTechTempAuthToken;

    @SerializedName("_playTechUserInfo")
    public PlayTechGetUserInfoResponse _playTechUserInfo;

    /**
     * Password change and reset replies reuse the login reply type.
     */
    @SerializedName("_playTechChangePassword")
    public PlayTechLoginResponse _playTechChangePassword;

    @SerializedName("_playTechUpdatePaymentMethod")
    public PlayTechUpdatePaymentMethodResponse _playTechUpdatePaymentMethod;

    @SerializedName("_playTechResetPassword")
    public PlayTechLoginResponse _playTechResetPassword;

    /**
     * Without an annotation Gson uses the field's own name as its key; it starts null, so the
     * default Gson output omits it.
     */
    public BetDetailsSummary _openBetBetDetailsSummary = null;

    /**
     * Primitive boolean starting false; unlike null fields it is always written by toString.
     */
    @SerializedName("_resetPassword")
    public boolean _resetPassword = false;

	/**
	 * A new Gson is built on each call; if it throws, the stack trace is printed and the empty
	 * string set above is returned, so an empty result means serialization failed.
	 */
	@Override
	public String toString() {
		
		String json = "";
		
		try {
			GsonBuilder builder = new GsonBuilder();
			
			Gson gson = builder.create();
			json = gson.toJson(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
