package com.pritara.CalendarCore.remind;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The reminder screen belongs to the rest of the app. This part holds only its daily alarm.
 */
public class RemindShowActivity extends Activity {
	/**
	 * Arms an alarm at the next local midnight, repeating every day, that MyAlarmService receives
	 * as EVERY_DAY_ALARM_ALERT_ACTION. Arming it again replaces the old one.
	 */
	public static void setEveryDayAlarm(Context context){
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		midnight.add(Calendar.DAY_OF_MONTH, 1);

		Intent intent = new Intent(context, MyAlarmService.class);
		intent.setAction(MyAlarmService.EVERY_DAY_ALARM_ALERT_ACTION);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
}
