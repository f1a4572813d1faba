package com.pritara.CalendarCore;

import java.util.Locale;

public class SystemSettings {
	/** The default locale as a string such as zh_TW. */
	public static String getLocale(){
		return Locale.getDefault().toString();
	}
}
