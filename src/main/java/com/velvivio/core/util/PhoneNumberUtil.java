/*
 * Accepts only strings of exactly eleven characters, each 0-9; empty input, ten digits or a dash
 * all fail.
 */
package com.velvivio.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class PhoneNumberUtil {

	
	public static boolean isPhoneNumber(String phoneNum) {
		Pattern p = Pattern.compile("[0-9]*"); 
		Matcher m = p.matcher(phoneNum);
		boolean result = StringUtils.isEmpty(phoneNum) == false
				&& phoneNum.length() == 11 && m.matches();
		return result;
	}
}
