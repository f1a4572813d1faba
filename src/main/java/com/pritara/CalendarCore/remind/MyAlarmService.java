/*
 * Receives broadcasts and routes each by its action string: device boot, clock and time-zone
 * changes, and four alarm actions defined as constants here. Most branches copy the incoming
 * extras into a new Intent and start RemindShowActivity in the calendar package, so the reminder
 * is shown by that activity. The boot, time and time-zone branches also re-arm the daily alarm
 * through RemindShowActivity.setEveryDayAlarm, and boot also calls
 * RemindActivity.resetRemindService. The daily alert does not open any screen; it posts a message
 * to CalendarMainActivity's static handler. The checks are separate ifs, so every branch whose
 * action matches runs.
 */
package com.pritara.CalendarCore.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritara.CalendarCore.calendar.CalendarMainActivity;
import com.pritara.CalendarCore.settings.RemindActivity;

public class MyAlarmService extends BroadcastReceiver
{
	public static final String ALARM_ALERT_ACTION = "com.pritara.MyAlarmService.ALARM_ALERT";
	public static final String CHINESEDAY_ALARM_ALERT_ACTION = "com.pritara.MyAlarmService.CHINESEDAY_ALARM_ALERT";
	public static final String EVERY_DAY_ALARM_ALERT_ACTION = "com.pritara.MyAlarmService.EVERY_DAY_ALARM_ALERT";
	public static final String VACCINE_ALARM_ALERT_ACTION = "com.pritara.MyAlarmService.VACCINE_ALARM_ALERT";
	
	@Override
	public void onReceive(Context context,Intent intent) {
		String action = intent.getAction ();
		Log.d ("AlarmInitReceiver","鬧鐘被call了1");
		Log.d ("AlarmInitReceiver","........................."+action);

		// Stops before any branch runs when the context has no content resolver.
		if(context.getContentResolver () == null)
			return;

		if(action.equals ("android.intent.action.BOOT_COMPLETED") )
		{
			Log.d ("MyAlarmService","重開機 重新設定 reminder.......");

			// On boot the activity is started with the boot action before the reminder service and
			// the daily alarm are set again.
			Intent callMyActivity = new Intent ();

			callMyActivity.setAction (Intent.ACTION_BOOT_COMPLETED);
			callMyActivity.setClassName ("com.pritara.wanwancalendar","com.pritara.CalendarCore.remind.RemindShowActivity");
			// A receiver has no activity task of its own, and Android requires this flag when
			// starting an activity from a non-activity context.
			callMyActivity.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity (callMyActivity);

			RemindActivity.resetRemindService(context);
			RemindShowActivity.setEveryDayAlarm(context);
		}

		// A clock change only re-arms the daily alarm and opens no screen, unlike the time-zone
		// branch below.
		if(action.equals (Intent.ACTION_TIME_CHANGED) )
		{
			Log.d ("MyAlarmService","時間 重新設定 reminder.......");
			RemindShowActivity.setEveryDayAlarm(context);
		}
		
		if(action.equals (Intent.ACTION_TIMEZONE_CHANGED) )
		{
			Log.d ("MyAlarmService","時區 重新設定 reminder.......");

			Intent callMyActivity = new Intent ();

			callMyActivity.setAction (Intent.ACTION_TIMEZONE_CHANGED);
			callMyActivity.setClassName ("com.pritara.wanwancalendar","com.pritara.CalendarCore.remind.RemindShowActivity");
			callMyActivity.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity (callMyActivity);
			
			RemindShowActivity.setEveryDayAlarm(context);
		}

		if(action.equals (ALARM_ALERT_ACTION) )
		{
			Log.d ("MyAlarmService","事件提醒到了 reminder.......");
			String event_id = intent.getStringExtra ("event_id");
			// When the sender left out repeat_count it becomes 0 here and is still forwarded.
			int repeat_count = intent.getIntExtra ("repeat_count",0);

			Intent callMyActivity = new Intent ();
			callMyActivity.setAction (ALARM_ALERT_ACTION);
			callMyActivity.setClassName ("com.pritara.wanwancalendar","com.pritara.CalendarCore.remind.RemindShowActivity");
			callMyActivity.putExtra ("event_id",event_id);
			callMyActivity.putExtra ("repeat_count",repeat_count);
			callMyActivity.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity (callMyActivity);
		}

		if(action.equals (CHINESEDAY_ALARM_ALERT_ACTION) )
		{
			// Both extras are null when absent and are forwarded as they are.
			String remindText = intent.getStringExtra ("remindText");
			String remindDate = intent.getStringExtra ("remindDate");

			Intent callMyActivity = new Intent ();
			callMyActivity.setAction (CHINESEDAY_ALARM_ALERT_ACTION);
			callMyActivity.setClassName ("com.pritara.wanwancalendar","com.pritara.CalendarCore.remind.RemindShowActivity");
			callMyActivity.putExtra ("remindText",remindText);
			callMyActivity.putExtra ("remindDate",remindDate);
			callMyActivity.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity (callMyActivity);
		}

		if(action.equals (EVERY_DAY_ALARM_ALERT_ACTION) )
		{
			// The handler is a static field of the main activity, so this branch does nothing
			// unless that field holds a handler.
			Handler mHandler = CalendarMainActivity.myHandler;
			if(mHandler != null)
			{
				Message myMessage = new Message ();
				// The handler receives only the code 2 and no data.
				myMessage.what = 2;
				mHandler.sendMessage (myMessage);
			}
		}
		
		if(action.equals (VACCINE_ALARM_ALERT_ACTION) )
		{
			// Missing extras fall back to these defaults and are forwarded anyway: baby and
			// vaccine -1, count 1, type 1, finish 0, and the strings null.
			int remindBaby	 	= intent.getIntExtra ("remindBaby",-1);
			int remindVaccine	= intent.getIntExtra ("remindVaccine",-1);
			String remindText 	= intent.getStringExtra ("remindText");
			String remindDate 	= intent.getStringExtra ("remindDate");
			String remindTime 	= intent.getStringExtra ("remindTime");
			int remindCount 	= intent.getIntExtra ("remindCount",1);
			int remindType 		= intent.getIntExtra ("remindType",1);
			int remindFinish 	= intent.getIntExtra ("remindFinish",0);

			Intent callMyActivity = new Intent ();
			callMyActivity.setAction (VACCINE_ALARM_ALERT_ACTION);
			callMyActivity.setClassName ("com.pritara.wanwancalendar","com.pritara.CalendarCore.remind.RemindShowActivity");
			callMyActivity.putExtra ("remindBaby",remindBaby);
			callMyActivity.putExtra ("remindVaccine",remindVaccine);
			callMyActivity.putExtra ("remindText",remindText);
			callMyActivity.putExtra ("remindDate",remindDate);
			callMyActivity.putExtra ("remindTime",remindTime);
			callMyActivity.putExtra ("remindCount",remindCount);
			callMyActivity.putExtra ("remindType",remindType);
			callMyActivity.putExtra ("remindFinish",remindFinish);
			callMyActivity.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity (callMyActivity);
		}
	}

}
