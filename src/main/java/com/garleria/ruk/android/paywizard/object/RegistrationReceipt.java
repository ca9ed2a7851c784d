/*
 * Holds a registration reply. Only the return code can be read back; errorCode and userCreated
 * have setters only.
 */
package com.garleria.ruk.android.paywizard.object;

/**
 * Reply of a user creation request.
 */
public class RegistrationReceipt {

	private int returnCode;
	private String errorCode;
	private String userCreated;

	public int getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
}
