/*
 * Class with no fields or methods, so it adds no behavior.
 */
package com.seldeno.share;

public class ShareHelper {

}
