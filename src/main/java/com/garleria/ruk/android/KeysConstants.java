package com.garleria.ruk.android;

/**
 * Superclass of Constants, the place for keys kept apart from the other constants. No member is
 * read through it.
 */
public class KeysConstants {

}
