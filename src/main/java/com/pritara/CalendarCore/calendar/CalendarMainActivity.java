/*
 * Launcher screen. On creation it loads the three calendar display flags from the "Preference"
 * store into CalendarSettings, shows today's date and publishes a main-thread handler that redraws
 * the date on message 2. It then arms the daily midnight alarm. The settings button passes today's
 * year, month and day to the settings screen. The static handler exists only between onCreate and
 * onDestroy, so a sender finds null once the screen is gone.
 */
package com.pritara.CalendarCore.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pritara.CalendarCore.CalendarSettings;
import com.pritara.CalendarCore.remind.RemindShowActivity;
import com.pritara.CalendarCore.settings.SettingsActivity;
import com.pritara.wanwancalendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The launcher. It shows today's date and opens the settings.
 */
public class CalendarMainActivity extends Activity {
	/** Set while this screen is open. MyAlarmService's daily alarm sends it message 2. */
	public static Handler myHandler;
	TextView todayText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		SharedPreferences settings = getSharedPreferences("Preference", Context.MODE_PRIVATE);
		// Missing keys default to false, so a fresh install starts with lunar, holiday and
		// Sunday-first all off.
		CalendarSettings.isLunar = settings.getBoolean("lunar", false);
		CalendarSettings.isHoliday = settings.getBoolean("holiday", false);
		CalendarSettings.isStartBySunday = settings.getBoolean("startbysunday", false);

		todayText = (TextView) findViewById(R.id.today_text);
		showToday();
		// Bound to the main looper so handleMessage runs on the UI thread, where it may touch
		// todayText.
		myHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 2: a new day has begun
				if(msg.what == 2){
					showToday();
				}
			}
		};
		findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CalendarMainActivity.this, SettingsActivity.class);
				intent.putIntegerArrayListExtra("today", today());
				startActivity(intent);
			}
		});
		// Runs on every creation. A new arming replaces the old one, so reopening the screen still
		// leaves a single daily alarm.
		RemindShowActivity.setEveryDayAlarm(this);
	}

	/** Year, month (1-12) and day. */
	ArrayList<Integer> today(){
		// Calendar.MONTH is zero-based, hence the +1 below. December reads as 11 and is returned
		// as 12.
		Calendar now = Calendar.getInstance();
		return new ArrayList<Integer>(Arrays.asList(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH)));
	}
	void showToday(){
		ArrayList<Integer> date = today();
		todayText.setText(date.get(0) + "/" + date.get(1) + "/" + date.get(2));
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference stops it from keeping the destroyed activity and its views
		// reachable.
		myHandler = null;
		super.onDestroy();
	}
}
