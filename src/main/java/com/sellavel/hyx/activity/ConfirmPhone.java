/*
 * Checks that a string is an eleven-digit mobile number starting with 1 and then 3, 5, 7 or 8;
 * empty or null input returns false.
 */
package com.sellavel.hyx.activity;

import android.text.TextUtils;

public class ConfirmPhone {

	/** 验证手机格式 **/
	public  static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第2位为3、5、7、8中的一个，"\\d{9}"代表后面是0～9的数字，有9位

		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
