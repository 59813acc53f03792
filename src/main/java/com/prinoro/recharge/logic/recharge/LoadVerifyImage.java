package com.prinoro.recharge.logic.recharge;

/** 充值页的验证码图片（界面只声明了这个类型的字段） */
public class LoadVerifyImage {
}
