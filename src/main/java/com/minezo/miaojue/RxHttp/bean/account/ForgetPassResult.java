/*
 * Declares no fields, so it keeps none of the answer's data.
 */
package com.minezo.miaojue.RxHttp.bean.account;

public class ForgetPassResult {
}
