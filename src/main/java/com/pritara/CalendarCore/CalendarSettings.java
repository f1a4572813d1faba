package com.pritara.CalendarCore;

import android.content.Context;
import android.content.SharedPreferences;

public class CalendarSettings {
	public static boolean isLunar = false;
	public static boolean isHoliday = false;
	public static boolean isStartBySunday = false;

	/**
	 * Whether the full calendar is bought, as the purchase screens store it. False until then.
	 */
	public static boolean getCalendar(Context context){
		SharedPreferences settings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		return settings.getBoolean("calendar", false);
	}
}
