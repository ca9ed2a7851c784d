package com.garleria.ruk.android.util;

import android.util.Patterns;

import com.garleria.ruk.android.Constants;

/**
 * Checks of the sign-up form fields.
 */
public class FieldValidator {

	public static boolean isValidEmailAddress(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * A password is valid when it is not empty and every character is one of
	 * Constants.PASSWORD_APPROVED_CHARS.
	 */
	public static boolean isValidPassword(String password) {
		if (password == null || password.length() == 0) {
			return false;
		}
		for (int i = 0; i < password.length(); i++) {
			if (Constants.PASSWORD_APPROVED_CHARS.indexOf(password.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}
}
