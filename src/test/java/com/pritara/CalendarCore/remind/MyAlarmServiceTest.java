/*
 * Drives the alarm receiver through real broadcasts under Robolectric and checks what it starts
 * and schedules. Helpers send a broadcast and drain the main looper, build alarm intents, and
 * fetch the next started screen, checking it is the reminder screen with the expected action and a
 * new-task flag. Another helper filters scheduled alarms by action. Tests cover boot, clock and
 * time-zone changes, event, CHINESEDAY and vaccine alarms, and the daily refresh of the main
 * screen.
 */
package com.pritara.CalendarCore.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pritara.CalendarCore.calendar.CalendarMainActivity;
import com.pritara.wanwancalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyAlarmServiceTest {
	Application context;
	AlarmManager alarmManager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/** Sends a broadcast as Android delivers it to the receiver the manifest registers. */
	void send(Intent intent) {
		// Broadcasts are delivered on the main looper, so idling it runs the receiver before the
		// caller inspects results.
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
	Intent alarm(String action) {
		return new Intent(context, MyAlarmService.class).setAction(action);
	}
	Intent remindScreen(String action) {
		Intent screen = shadowOf(context).getNextStartedActivity();
		assertEquals("com.pritara.CalendarCore.remind.RemindShowActivity", screen.getComponent().getClassName());
		assertEquals(action, screen.getAction());
		// A receiver's context has no task of its own, so an activity started from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return screen;
	}
	/** The scheduled alarms that broadcast the action. */
	List<ScheduledAlarm> alarms(String action) {
		// Matches on the action saved in each alarm's PendingIntent, so event reminders and the
		// daily alarm can be counted apart.
		return shadowOf(alarmManager).getScheduledAlarms().stream()
				.filter(alarm -> action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())).collect(Collectors.toList());
	}
	void assertDailyAlarmArmed() {
		List<ScheduledAlarm> alarms = alarms(MyAlarmService.EVERY_DAY_ALARM_ALERT_ACTION);
		assertEquals(1, alarms.size());
		// Builds the next local midnight as setEveryDayAlarm does. set(...) leaves the
		// milliseconds untouched, so both times are divided by 1000 to compare whole seconds.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		assertEquals(midnight.getTimeInMillis() / 1000, alarms.get(0).getTriggerAtMs() / 1000);
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
	}

	@Test
	public void bootReopensTheScreenAndReArmsTheReminders() {
		long now = System.currentTimeMillis();
		// Event 8 lies an hour in the past and is expected to be skipped, so two of the three
		// reminders should be armed.
		context.getSharedPreferences("Remind", Context.MODE_PRIVATE).edit()
				.putLong("7", now + 3600000).putLong("8", now - 3600000).putLong("9", now + 7200000).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		remindScreen(Intent.ACTION_BOOT_COMPLETED);

		List<ScheduledAlarm> reminders = alarms(MyAlarmService.ALARM_ALERT_ACTION);
		assertEquals(2, reminders.size());
		for (ScheduledAlarm reminder : reminders) {
			String eventId = shadowOf(reminder.operation).getSavedIntent().getStringExtra("event_id");
			// Each reminder fires at its own saved time: event 7 at now + 3,600,000 ms (one hour),
			// event 9 at now + 7,200,000 ms.
			assertEquals(eventId.equals("7") ? now + 3600000 : now + 7200000, reminder.getTriggerAtMs());
			assertEquals(AlarmManager.RTC_WAKEUP, reminder.getType());
		}
		// Boot also re-arms the daily alarm, since Android drops alarms on reboot.
		assertDailyAlarmArmed();
	}

	@Test
	public void clockAndTimeZoneChangesReArmTheDailyAlarm() {
		send(new Intent(Intent.ACTION_TIME_CHANGED));
		// A clock change re-arms the daily alarm without opening the reminder screen. A time-zone
		// change does both.
		assertEquals(null, shadowOf(context).getNextStartedActivity());
		assertDailyAlarmArmed();

		send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		remindScreen(Intent.ACTION_TIMEZONE_CHANGED);
		assertDailyAlarmArmed();
	}

	@Test
	public void eventAlarmPassesTheEvent() {
		// The event's extras are expected to reach the screen unchanged: event 7 with repeat_count
		// 2.
		send(alarm(MyAlarmService.ALARM_ALERT_ACTION).putExtra("event_id", "7").putExtra("repeat_count", 2));
		Intent screen = remindScreen(MyAlarmService.ALARM_ALERT_ACTION);
		assertEquals("7", screen.getStringExtra("event_id"));
		assertEquals(2, screen.getIntExtra("repeat_count", -1));

		send(alarm(MyAlarmService.ALARM_ALERT_ACTION).putExtra("event_id", "8"));
		// Without repeat_count the screen's intent still carries 0, not the -1 default, so the
		// receiver supplies 0 when the alarm has none.
		assertEquals(0, remindScreen(MyAlarmService.ALARM_ALERT_ACTION).getIntExtra("repeat_count", -1));
	}

	@Test
	public void chineseDayAlarmPassesTheText() {
		send(alarm(MyAlarmService.CHINESEDAY_ALARM_ALERT_ACTION).putExtra("remindText", "Mid-Autumn").putExtra("remindDate", "8/15"));
		Intent screen = remindScreen(MyAlarmService.CHINESEDAY_ALARM_ALERT_ACTION);
		assertEquals("Mid-Autumn", screen.getStringExtra("remindText"));
		assertEquals("8/15", screen.getStringExtra("remindDate"));
	}

	@Test
	public void vaccineAlarmPassesItsExtrasOrTheirDefaults() {
		send(alarm(MyAlarmService.VACCINE_ALARM_ALERT_ACTION).putExtra("remindBaby", 3).putExtra("remindVaccine", 4)
				.putExtra("remindText", "BCG").putExtra("remindDate", "2026/12/18").putExtra("remindTime", "09:00")
				.putExtra("remindCount", 2).putExtra("remindType", 5).putExtra("remindFinish", 1));
		Intent screen = remindScreen(MyAlarmService.VACCINE_ALARM_ALERT_ACTION);
		// vaccine() flattens the eight extras into one string in the order baby, vaccine, text,
		// date, time, count, type, finish.
		assertEquals("3 4 BCG 2026/12/18 09:00 2 5 1", vaccine(screen));

		send(alarm(MyAlarmService.VACCINE_ALARM_ALERT_ACTION));
		// With no extras the screen gets -1 for baby and vaccine, null texts, 1 for count and type
		// and 0 for finish. Any extra the receiver left unset would show as 99 from vaccine()'s
		// defaults.
		assertEquals("-1 -1 null null null 1 1 0", vaccine(remindScreen(MyAlarmService.VACCINE_ALARM_ALERT_ACTION)));
	}
	String vaccine(Intent screen) {
		return screen.getIntExtra("remindBaby", 99) + " " + screen.getIntExtra("remindVaccine", 99) + " "
				+ screen.getStringExtra("remindText") + " " + screen.getStringExtra("remindDate") + " "
				+ screen.getStringExtra("remindTime") + " " + screen.getIntExtra("remindCount", 99) + " "
				+ screen.getIntExtra("remindType", 99) + " " + screen.getIntExtra("remindFinish", 99);
	}

	@Test
	public void dailyAlarmRefreshesTheOpenMainScreenOnly() throws Exception {
		ActivityController<CalendarMainActivity> controller = Robolectric.buildActivity(CalendarMainActivity.class).setup();
		TextView today = (TextView) controller.get().findViewById(R.id.today_text);
		String shown = today.getText().toString();
		today.setText("");
		// Fires the daily alarm's PendingIntent directly and expects the open screen to redraw the
		// date that was just cleared.
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, today.getText().toString());

		// Once destroyed, the handler is null and the daily alarm is expected to start no screen.
		controller.destroy();
		send(alarm(MyAlarmService.EVERY_DAY_ALARM_ALERT_ACTION));
		assertEquals(null, shadowOf(context).getNextStartedActivity());
	}
}
