package com.pritara.CalendarCore;

/**
 * The items the purchase screen offers and the unlocks it grants. Only the purchase screens of the
 * rest of the app set the flags, so until then everything stays locked.
 */
public class BuySettings {
	public static final String DISPLAYDATE_ITEM = "displaydate";
	public static final String PASSWORD_ITEM = "password";
	public static final String DATABACKUP_ITEM = "databackup";

	public static boolean openDisplayDate = false;
	public static boolean openPassword = false;
	public static boolean openDataBackUp = false;
	public static boolean openEventCategory = false;
	public static boolean openDiaryCategory = false;
	public static boolean removeAds = false;
}
