/*
 * Empty screen class; everything it does is inherited from BaseActivity.
 */
package com.pay.sate.activity;

import net.sourceforge.gallarel.activity.BaseActivity;

public class Activity_PayOk extends  BaseActivity{

}
