/*
 * Gathers settings for the betting back ends: per-environment host names, casino names and system
 * ids held privately, numeric message ids for requests and their possible replies, JSON field
 * names, redirect URLs, and registration and OpenBet parameters. The private CORAL_ENVIRONMENT
 * string is the single switch: the environment getters compare it with the four environment names
 * and return the matching private value. When nothing matches, the string getters fall back to an
 * empty string or no suffix, and the price-bomb getter to 20372.
 */
package com.garleria.ruk.android;

public class CoralConstants {

	/**
	 * Host names only, with no scheme or path, unlike the OpenBet base URLs below, which include
	 * http or https.
	 */
	private static final String PlayTech_LIVE_Base_URL =    "openapi." + "egalacoral.com";
	private static final String PlayTech_STG_1_Base_URL =    "openapi-stg1." + "egalacoral.com";
	private static final String PlayTech_TST_1_Base_URL =    "openapi-tst1." + "egalacoral.com";
	private static final String PlayTech_TST_2_Base_URL =    "openapi-tst2." + "egalacoral.com";
	
	private static final String PlayTech_LIVE_casinoName =    "coral" ;
	private static final String PlayTech_STG_1_casinoName =    "coralstg1" ;
	private static final String PlayTech_TST_1_casinoName =    "coraltst1" ;
	private static final String PlayTech_TST_2_casinoName =    "coraltst2" ;
	
	private static final String PlayTech_LIVE_systemId =     "235" ;
	private static final String PlayTech_STG_1_systemId =    "236" ;
	private static final String PlayTech_TST_1_systemId =    "238" ;
	private static final String PlayTech_TST_2_systemId =    "239" ;
	
	public static final String PlayTech_clientVersion = "70";
	
	public static final String PlayTech_Owner = "studio";

	public static final String PlayTech_TopUp_Request = "33016" ;
	/**
	 * Each _Response value lists the message ids that can answer its request, separated by "|", so
	 * "33015|33014" allows two replies; since "|" is a regex metacharacter, String.split needs
	 * "\\|" to separate them.
	 */
	public static final String PlayTech_TopUp_Response = "33015|33014" ;
	public static final String PlayTech_Withdraw_Request = "33017" ;
	public static final String PlayTech_Withdraw_Response = "33018|33019" ;
	public static final String PlayTech_UpdatePaymentMethod_Request = "33023";
	public static final String PlayTech_UpdatePaymentMethod_Response = "33024|31025";
	public static final String PlayTech_GetPaymentMethods_Request = "33011" ;
	public static final String PlayTech_GetPaymentMethods_Response = "|33013" ;
	public static final String PlayTech_AddPaymentMethod_Request = "33054" ;
	public static final String PlayTech_AddPaymentMethod_Response = "33055|33056" ;
	public static final String PlayTech_RegisterPaymentMethodAccount_Request = "{ \"successUrl\": \""+CoralConstants.successUrl+"\", \"errorUrl\": \""+CoralConstants.errorUrl+"\", \"cancelUrl\": \""+CoralConstants.cancelUrl +"\", \"ID\":33008 }";
	/**
	 * Registration accepts the same reply ids as adding a payment method, 33055 or 33056.
	 */
	public static final String PlayTech_RegisterPaymentMethodAccount_Response = PlayTech_AddPaymentMethod_Response ;
	
	public static final String PlayTech_StartWindowSession_Request = "31127" ;
	public static final String PlayTech_StartWindowSession_Response = "31128|31129" ;
	 
	public static final String PlayTech_Server_Ping = "17";
	public static final String PlayTech_Server_Pong = "16";
	
	public static final String PlayTech_Login_Request = "31001" ;
	/**
	 * The login reply set includes 31009, which is also PlayTech_Login_Error, and 31029, the
	 * change-password reply, so receiving a listed id does not by itself mean success.
	 */
	public static final String PlayTech_Login_Response = "31002|31009|31029" ;
	public static final String PlayTech_Login_password_reset_Response = "31012" ;
	public static final String PlayTech_Login_Error = "31009" ;
	
	public static final String PlayTech_get_temp_authentication_token_Request = "30001" ;
	public static final String PlayTech_get_temp_authentication_token_Response = "30002|30003" ;
	/**
	 * Likewise 30003 is both a listed token reply and the error id.
	 */
	public static final String PlayTech_get_temp_authentication_token_Error = "30003" ;
	
	public static final String PlayTech_LogOut_Request = "31013" ;
	public static final String PlayTech_LogOut_Response = "31014|31015" ;
	
	public static final String PlayTech_ChangePassword_Request = "31028" ;
	public static final String PlayTech_ChangePassword_Response = "31029" ;
	
	public static final String PlayTech_ResetPassword_Request = "31058" ;
	public static final String PlayTech_ResetPassword_Response = "31059" ;
	
	public static final String PlayTech_GetBalance_Request = "31020" ;
	public static final String PlayTech_GetBalance_Response = "31021|31025" ;
	public static final String PlayTech_GetBalance_BalanceType = "sportsbook_gaming_balance";
	
	public static final String PlayTech_CheckUserAvailability_Request = "31003" ;
	public static final String PlayTech_CheckUserAvailability_Response = "31004|33007" ;
	
	public static final String PlayTech_get_UserInfo_Request = "31082" ;
	
	public static final String PlayTech_CreatePlayerInfo_Request = "31007" ;
	/**
	 * The combined list is the union of the OK and ERROR ids that follow, so a reply can be
	 * accepted first and then told apart by comparing it with 31008 or 33006.
	 */
	public static final String PlayTech_CreatePlayerInfo_Response = "31008|33006" ;
	public static final String PlayTech_CreatePlayerInfo_ResponseOK = "31008" ;
	public static final String PlayTech_CreatePlayerInfo_ResponseERROR = "33006" ;

	public static final boolean CORAL_REGISTRATION_ENABLED = true;
	public static final boolean CORAL_WITHDRAW_ENABLED = true;
	/**
	 * Holds the same id as PlayTech_Login_Request, 31001, but as a separate constant; changing one
	 * does not change the other.
	 */
	public static final String CORAL_LOGIN_REQUEST_ID = "31001" ;
	
	
	private static final String CORAL_ENVIRONMENT_LIVE = "LIVE";
	private static final String CORAL_ENVIRONMENT_STG_1 = "STG_1";
	private static final String CORAL_ENVIRONMENT_TST_1 = "TST_1";
	private static final String CORAL_ENVIRONMENT_TST_2 = "TST_2";
	
	/**
	 * Must equal one of the four names above exactly, since equals is case-sensitive; any other
	 * value makes the URL, casino and system-id getters return empty strings and leaves the odds
	 * flavour as plain coraloxi.
	 */
	private static final String CORAL_ENVIRONMENT = "LIVE";
	
	
	/**
	 * Only the live OpenBet URL uses https; the staging and test URLs use http.
	 */
	private static final String OpenBet_LIVE_Base_URL =    "https://coralimporter-live.studio.example/proxy/coraloxi_live";
	private static final String OpenBet_STG_1_Base_URL =    "http://coralimporter-stage.studio.example/proxy/coraloxi_stg2";
	private static final String OpenBet_TST_1_Base_URL =    "http://coralimporter.studio.example/browse/doBetCall/tst1";
	private static final String OpenBet_TST_2_Base_URL =    "http://coralimporter.studio.example/browse/doBetCall/tst2";
	/**
	 * The triple-hashed ###POSTCODE_LOOKUP_KEY### and ###POSTCODE_LOOKUP_STRING### tokens must be
	 * replaced before use, the key with the value from get_Postcode_Lookup_Key.
	 */
	public static final String POSTCODE_LOOKUP_URL = "http://services.postcodeanywhere.co.uk/PostcodeAnywhere/Interactive/RetrieveByPostcodeAndBuilding/v1.30/json2.ws?Key=###POSTCODE_LOOKUP_KEY###&Postcode=###POSTCODE_LOOKUP_STRING###";
			
	/**
	 * Comma-separated list mixing two- and three-letter ISO codes, with both forms given for
	 * Ireland (IE, IRL) and Gibraltar (GI, GIB).
	 */
	public static final String  BETTING_INCLUDED_COUNTRY_CODES = "GB,IE,IRL,GI,GIB,SE";
	
	/**
	 * With CORAL_ENVIRONMENT set to LIVE the first three tests fail and the fourth returns
	 * PlayTech_LIVE_Base_URL; the casino-name, system-id and OpenBet getters below follow the same
	 * chain.
	 */
	public static String get_PlayTech_Base_URL () {
		return (CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_1) ? PlayTech_TST_1_Base_URL :
			(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_2) ? PlayTech_TST_2_Base_URL :
				(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_STG_1) ? PlayTech_STG_1_Base_URL : 
					(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_LIVE) ? PlayTech_LIVE_Base_URL :""))));
	}
	
	public static String get_PlayTech_casinoName (){
		return (CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_1) ? PlayTech_TST_1_casinoName :
			(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_2) ? PlayTech_TST_2_casinoName :
				(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_STG_1) ? PlayTech_STG_1_casinoName : 
					(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_LIVE) ? PlayTech_LIVE_casinoName :""))));
	}
	
	
	public static String get_PlayTech_systemId (){
		return (CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_1) ? PlayTech_TST_1_systemId :
			(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_2) ? PlayTech_TST_2_systemId :
				(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_STG_1) ? PlayTech_STG_1_systemId : 
					(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_LIVE) ? PlayTech_LIVE_systemId :""))));
	}
	
	public static String get_OpenBet_Base_URL () {
		return (CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_1) ? OpenBet_TST_1_Base_URL :
			(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_2) ? OpenBet_TST_2_Base_URL :
				(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_STG_1) ? OpenBet_STG_1_Base_URL : 
					(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_LIVE) ? OpenBet_LIVE_Base_URL :""))));
	}
	
	
	
	//	Postcode Lookup. Does not matter on which ENVIRONMENT...
	public static String get_Postcode_Lookup_Key() {
		return "POSTCODE_LOOKUP_KEY_PLACEHOLDER";
	}
	
	/**
	 * Appends an environment suffix to coraloxi: TST_1 gives coraloxi_tst1, STG_1 gives
	 * coraloxi_stg1, and LIVE or any unmatched value adds nothing.
	 */
	public static String getstrCoralOddsFlavour() {
		
		String s = "coraloxi";
		s += (CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_1) ? "_tst1" :
				(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_2) ? "_tst2" :
				(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_STG_1) ? "_stg1" : 
						(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_LIVE) ? "" :""))));
        return s;
	}
	
	
	/**
	 * The starting 20372 is always overwritten by the ternary; any test or staging environment
	 * yields 16303, while LIVE and any unmatched value both yield 20372.
	 */
	public static int getPriceBombTypeId() {
		
		int s = 20372 ;
		
		s = (CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_1) 
				|| CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_TST_2) 
				|| CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_STG_1))  ? 16303 :
			(CORAL_ENVIRONMENT.equals(CORAL_ENVIRONMENT_LIVE) ? 20372 :20372);
        return s;
	}
	
	
	public static final String PlayTech_serviceType = "GamePlay";
	/**
	 * Carries its own double quotes, so it can be spliced straight into JSON text as a string
	 * value.
	 */
	public static final String TOKEN_TYPE = "\"singleUse\"" ;
	public static final String CORAL_CASINO_NAME = "casinoName";
	public static final String CORAL_USERNAME = "userName";
	public static final String CORAL_PASSWORD = "password";
	public static final String CORAL_REAL_MODE = "realMode";
	public static final String CORAL_DEVICE_ID = "deviceId";
	public static final String CORAL_LANGUAGE_CODE = "languageCode";
	public static final String CORAL_CLIENT_VERSION = "clientVersion";
	
	/**
	 * The PlayTech real mode flag and TCP JSON SSL port
	 */
	public static final int PlayTech_realMode = 1 ;
	public static final int PlayTech_tcpJsonSSLPort = 4805 ;
	
	/**
	 * Besides being public, successUrl, errorUrl and cancelUrl are folded into the registration
	 * request JSON above, so changing them changes that request too.
	 */
	public static final String successUrl = "http://success" ;
	public static final String errorUrl = "http://error" ;
	public static final String cancelUrl = "http://cancel" ;
	public static final String waitingUrl = "http://waiting" ;

	
	/**
	 *  Registerations 
	 */
	public static final String REGISTERATION_PROFILE_ID = "m1ruk20";
	public static final String REGISTERATION_CREFERER = "BTAG:a_12948b_6233c_";
	public static final String REGISTERATION_ADVERTISER = "incomeaccess";
	
	/**
	 * OpenBet Request Parameters  
	 */
	public static final String OpenBet_AFF_ID = "202" ;
	public static final String OpenBet_Call_ID = "56912" ;
	public static final String OpenBet_Channel = "M" ;
	
}
