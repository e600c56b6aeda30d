package com.velvivio.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvivio.core.permission.PermissionRequester;

public class PhoneActionUtil {

	/**
	 * Opens the dialer prefilled with the number; the user still confirms the call. On failure a
	 * PermissionRequester is created with code 3003.
	 */
	public static final void dialPhone(Context context,String phoneNumber){
		try{
			Intent myIntentDial = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + phoneNumber));
			context.startActivity(myIntentDial);
		}
		catch(Exception e){
			new PermissionRequester(context, 3003);
		}
	}
	
	/**
	 * Opens the messaging app addressed to phoneNumber with the message as its body; exceptions
	 * reach the caller.
	 */
	public static final void sendSms(Context context,String phoneNumber, String message){
		Intent myIntentSms = new Intent("android.intent.action.VIEW",
			Uri.parse("sms:"+ phoneNumber));
		myIntentSms.putExtra("sms_body", message);
		context.startActivity(myIntentSms);
	}
}
