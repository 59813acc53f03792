/*
 * Declares a class with no fields or methods.
 */
package com.seldeno.share;

public class WXHelper {

}
