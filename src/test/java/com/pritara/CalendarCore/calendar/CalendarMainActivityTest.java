/*
 * Launches the main screen under Robolectric with lunar and Sunday-first saved. It checks that the
 * saved flags reach CalendarSettings, today's date is shown, the handler is published and one
 * alarm is scheduled. It then checks that the settings button starts the settings screen with
 * today's date.
 */
package com.pritara.CalendarCore.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pritara.CalendarCore.CalendarSettings;
import com.pritara.wanwancalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/** The start: Robolectric runs the launcher as Android would. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMainActivityTest {
	@Test
	public void launchShowsTodayAndOpensSettingsWithIt() {
		// Holiday is left unset to check its false default.
		RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE)
				.edit().putBoolean("lunar", true).putBoolean("startbysunday", true).commit();
		CalendarMainActivity main = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		// Month gets +1 just as today() does, so both sides of each comparison use 1-12.
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);

		assertEquals(year + "/" + month + "/" + day, ((TextView) main.findViewById(R.id.today_text)).getText().toString());
		assertTrue(CalendarSettings.isLunar && !CalendarSettings.isHoliday && CalendarSettings.isStartBySunday);
		assertTrue(CalendarMainActivity.myHandler != null);
		AlarmManager alarmManager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// Exactly one alarm is expected, because launch arms only the daily midnight alarm.
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

		main.findViewById(R.id.settings_button).performClick();
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals("com.pritara.CalendarCore.settings.SettingsActivity", settings.getComponent().getClassName());
		// List equality compares the Integer values in order: year, month, day.
		assertEquals(Arrays.asList(year, month, day), settings.getIntegerArrayListExtra("today"));
	}
}
