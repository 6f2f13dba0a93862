/*
 * Holds a user id, a device id, the app version name and eight property slots, and renders them
 * through suffix as one ampersand-joined key=value string.
 */
package com.garrino.game.chess.model;

public class Users {
	
	public String uid;
	public String versionName;
	public String deviceid;
	public String property1="1";
	public int property2=1;
	public String property3="1" ;
	public int property4=1;
	public String property5 = "1";
	public int property6 = 1;
	public String property7 = "1";
	public int property8 = 1;
	
	/**
	 * Keys come in the order uid, deviceid, versionName, then userProperty1 to userProperty8. An
	 * unset uid, deviceid or versionName appears as the text null.
	 */
	public String suffix() {
		String format = "uid=%s&deviceid=%s&versionName=%s&userProperty1=%s&userProperty2=%s&userProperty3=%s&userProperty4=%s&userProperty5=%s&userProperty6=%s&userProperty7=%s&userProperty8=%s";
		return String.format(format, uid, deviceid,versionName, property1, property2, property3, property4,
				property5, property6,property7,property8);
	}


}
