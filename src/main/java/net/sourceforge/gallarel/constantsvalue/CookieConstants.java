/*
 * Holds two shared string constants, named as a web cookie AES key and a signing value.
 */
package net.sourceforge.gallarel.constantsvalue;

public class CookieConstants {
    public  static final String WEBCOOKIEAESKEY = "<WEB_COOKIE_AES_KEY>";
    public  static final String WEBCOOKIESIGNVALUE = "<WEB_COOKIE_SIGN_VALUE>";
}
