/*
 * Wraps the Android TelephonyManager and PackageManager for one Context to read device and SIM
 * details: the line number, the device id, the app version name, a carrier label derived from the
 * subscriber id, and a multi-line dump of telephony fields. The constructor fetches the manager
 * once. The phone-number, device-id and carrier getters share that cached manager, while
 * getPhoneInfo looks up its own.
 */
package com.garrino.game.chess.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class PhoneInfo {

	public static final String CHINA_TELECOM = "china_telecom";
	public static final String CHINA_MOBILE = "china_mobile";
	public static final String CHINA_UNICOM = "china_unicom";
	public static final String CHINA_UNKNOWN = "china_unknown";
	
	private static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	private static final String ACTION_SMS_SEND = "lab.demo.sms.send";
	private static final String ACTION_SMS_DELIVERY = "lab.demo.sms.delivery";
	private Context context;
	private TelephonyManager telephonyManager;
	/**
	 * Set as a side effect of getProvidersName, it holds the last subscriber id that call read.
	 */
	private String imsi;

	public PhoneInfo(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	
	public void print() {
	}

	/**
	 * 获取本机号码
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	public String getDeviceId(){
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取VersionName
	 */
	public String getVersionName() {
		// This is the fallback when the package lookup throws NameNotFoundException. Otherwise it
		// is replaced by the versionName from the package info fetched with flags 0.
		String verionName = "1.0";
		
		try {
			verionName
					= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return verionName;
	}

	/**
	 * 获取SIM卡的运营商
	 */
	public String getProvidersName() {
		// Stays CHINA_UNKNOWN when the IMSI has none of the listed prefixes, or when anything in
		// the try throws. For example, a null subscriber id makes startsWith throw a
		// NullPointerException, which the catch absorbs.
		String providerName = CHINA_UNKNOWN;
		try {
			imsi = telephonyManager.getSubscriberId();
			System.out.println(imsi);
			// The carrier is chosen by IMSI prefix. For example, an IMSI beginning 46002 returns
			// CHINA_MOBILE, and one beginning 46003 returns CHINA_TELECOM.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				providerName = CHINA_MOBILE;
			} else if (imsi.startsWith("46001")) {
				providerName = CHINA_UNICOM;
			} else if (imsi.startsWith("46003")) {
				providerName = CHINA_TELECOM;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return providerName;
	}
	
	public String getPhoneInfo(){
		// Uses its own service lookup rather than the cached field.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 
		 // Each entry starts with a newline, so the result begins with a line break. String
		 // concatenation renders any null getter result as the text null.
		 String phoneInfo  = "\nDeviceId(IMEI) = " + tm.getDeviceId()  ;
	        phoneInfo += "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion() ;
	        phoneInfo += "\nLine1Number = " + tm.getLine1Number() ;
	        phoneInfo += "\nNetworkCountryIso = " + tm.getNetworkCountryIso() ;
	        phoneInfo += "\nNetworkOperator = " + tm.getNetworkOperator() ;
	        phoneInfo += "\nNetworkOperatorName = " + tm.getNetworkOperatorName() ;
	        phoneInfo += "\nNetworkType = " + tm.getNetworkType() ;
	        phoneInfo += "\nPhoneType = " + tm.getPhoneType() ;
	        phoneInfo += "\nSimCountryIso = " + tm.getSimCountryIso() ;
	        phoneInfo += "\nSimOperator = " + tm.getSimOperator() ;
	        phoneInfo += "\nSimOperatorName = " + tm.getSimOperatorName() ;
	        phoneInfo += "\nSimSerialNumber = " + tm.getSimSerialNumber() ;
	        phoneInfo += "\nSimState = " + tm.getSimState() ;
	        phoneInfo += "\nSubscriberId(IMSI) = " + tm.getSubscriberId() ;
	        phoneInfo += "\nVoiceMailNumber = " + tm.getVoiceMailNumber() ;
		return phoneInfo;
	}
}
