package com.pritara.CalendarCore.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pritara.CalendarCore.remind.MyAlarmService;

import java.util.Map;

/**
 * The reminder settings screen belongs to the rest of the app. This part holds only the
 * re-registration of its reminders after a reboot.
 */
public class RemindActivity extends Activity {
	/**
	 * Registers the saved event reminders again. "Remind" maps each event id to its remind time in
	 * milliseconds; reminders already passed are skipped.
	 */
	public static void resetRemindService(Context context){
		SharedPreferences reminds = context.getSharedPreferences("Remind", Context.MODE_PRIVATE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		for(Map.Entry<String, ?> remind : reminds.getAll().entrySet()){
			long remindTime = (Long) remind.getValue();
			if(remindTime <= now){
				continue;
			}
			Intent intent = new Intent(context, MyAlarmService.class);
			intent.setAction(MyAlarmService.ALARM_ALERT_ACTION);
			// The data keeps one PendingIntent per event.
			intent.setData(Uri.parse("event:" + remind.getKey()));
			intent.putExtra("event_id", remind.getKey());
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime, sender);
		}
	}
}
