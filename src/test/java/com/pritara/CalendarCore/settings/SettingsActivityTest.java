/*
 * Runs the settings screen under Robolectric in the zh-rTW locale, started from the launcher as
 * the app does, and checks how purchase state gates its entries. Locked entries must open the
 * purchase screen and store nothing. The full purchase, saved under "calendar", unlocks every
 * entry and hides ads, while separate unlocks colour only their own labels. Other tests cover
 * restored choices, the English layout, the shop's network check, rating and the back button.
 */
package com.pritara.CalendarCore.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pritara.CalendarCore.BuySettings;
import com.pritara.CalendarCore.CalendarSettings;
import com.pritara.CalendarCore.calendar.CalendarMainActivity;
import com.pritara.wanwancalendar.R;
import com.webinetiads.ADSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class SettingsActivityTest {
	/**
	 * Text colour of an unlocked label; locked labels use Color.GRAY.
	 */
	static final int UNLOCKED = Color.parseColor("#66615e");
	SharedPreferences preference;
	SettingsActivity settings;

	@Before
	public void lockEverything() {
		// These flags are static and keep their values between tests in one JVM, so each test
		// resets them to locked.
		BuySettings.openDisplayDate = BuySettings.openPassword = BuySettings.openDataBackUp = false;
		BuySettings.openEventCategory = BuySettings.openDiaryCategory = BuySettings.removeAds = false;
		ADSettings.noAd = false;
		preference = RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE);
	}

	/** Starts the settings as the launcher does. */
	void start() {
		// Goes through the launcher's settings button so the activity receives the same intent,
		// including the today extra.
		CalendarMainActivity main = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
		main.findViewById(R.id.settings_button).performClick();
		settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
	}
	void buyFullCalendar() {
		// The key CalendarSettings.getCalendar reads, so it must be written before start().
		preference.edit().putBoolean("calendar", true).commit();
	}
	void click(int id) {
		settings.findViewById(id).performClick();
	}
	int colour(int id) {
		return ((TextView) settings.findViewById(id)).getCurrentTextColor();
	}
	/**
	 * Request codes as the tests assert them: 1 for purchases, 2 for ordinary settings screens, 3
	 * for the shop.
	 */
	Intent assertOpens(String className, int requestCode) {
		IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.pritara.CalendarCore." + className, started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}
	/**
	 * Locked entries pass show 1 with their item. The buy row passes show 3 with no item.
	 */
	void assertOffers(int show, String buyItem) {
		Intent buy = assertOpens("inappv3.BuyActivity", 1);
		assertEquals(show, buy.getIntExtra("show", 0));
		assertEquals(buyItem, buy.getStringExtra("buyItem"));
	}

	@Test
	public void openRestoresChoicesAndHidesRemind() {
		// Saved radio ids should be restored. Lunar is unsaved and so off, while holiday is saved
		// on.
		preference.edit().putInt("language", R.id.lan_radio1).putInt("festival", R.id.fest_radio0)
				.putBoolean("holiday", true).commit();
		start();
		assertEquals(R.id.lan_radio1, ((RadioGroup) settings.findViewById(R.id.language_radioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.fest_radio0, ((RadioGroup) settings.findViewById(R.id.festival_radioGroup)).getCheckedRadioButtonId());
		assertFalse(((ToggleButton) settings.findViewById(R.id.button_setting_lunar)).isChecked());
		assertTrue(((ToggleButton) settings.findViewById(R.id.button_setting_holiday)).isChecked());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_lunar_layout).getVisibility());
		// The remind row stays hidden, and opening the screen starts nothing by itself.
		assertEquals(View.GONE, settings.findViewById(R.id.setting_remind_layout).getVisibility());
		assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void englishHidesFestivalLunarAndHoliday() {
		start();
		for (int id : new int[] {R.id.setting_festivaltext, R.id.festival_radioGroup, R.id.setting_lunar_layout, R.id.setting_holiday_layout}) {
			assertEquals(View.GONE, settings.findViewById(id).getVisibility());
		}
	}

	@Test
	public void unpaidLockedEntriesOfferThePurchaseAndStoreNothing() {
		start();
		// Unpaid state: locked labels are grey, the buy row shows and the fake row is hidden.
		assertEquals(Color.GRAY, colour(R.id.setting_passwordtext));
		assertEquals(Color.GRAY, colour(R.id.lan_radio2_text));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_gobuy_layout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_fake_layout).getVisibility());

		click(R.id.lan_radio2);
		assertOffers(1, BuySettings.DISPLAYDATE_ITEM);
		click(R.id.fest_radio0);
		assertOffers(1, BuySettings.DISPLAYDATE_ITEM);
		// A locked toggle offers the purchase and springs back to unchecked, so a refused purchase
		// leaves it off.
		for (int id : new int[] {R.id.button_setting_lunar, R.id.button_setting_holiday}) {
			click(id);
			assertOffers(1, BuySettings.DISPLAYDATE_ITEM);
			assertFalse(((ToggleButton) settings.findViewById(id)).isChecked());
		}
		click(R.id.setting_password_layout);
		assertOffers(1, BuySettings.PASSWORD_ITEM);
		click(R.id.setting_backup_layout);
		assertOffers(1, BuySettings.DATABACKUP_ITEM);
		assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());
		// No choice was written, and neither the static calendar flags nor the ad flags changed.
		assertFalse(preference.contains("language") || preference.contains("festival")
				|| preference.contains("lunar") || preference.contains("holiday"));
		assertFalse(CalendarSettings.isLunar || CalendarSettings.isHoliday);
		assertFalse(ADSettings.noAd || settings.adHidden);
	}

	@Test
	public void fullPurchaseUnlocksEveryEntry() throws Exception {
		buyFullCalendar();
		start();
		// The full purchase hides ads both globally and in this activity.
		assertTrue(ADSettings.noAd && settings.adHidden);
		assertEquals(View.GONE, settings.findViewById(R.id.setting_gobuy_layout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_inapp_layout).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_fake_layout).getVisibility());
		assertEquals(UNLOCKED, colour(R.id.setting_backgroundtext));

		click(R.id.lan_radio2);
		assertEquals(R.id.lan_radio2, preference.getInt("language", 0));
		// The second language choice switches the system configuration to US English.
		assertEquals(Locale.US, ActivityManagerNative.getDefault().getConfiguration().locale);
		click(R.id.fest_radio1);
		assertEquals(R.id.fest_radio1, preference.getInt("festival", 0));
		click(R.id.button_setting_lunar);
		click(R.id.button_setting_holiday);
		// Each toggle writes both the preference and the matching static flag.
		assertTrue(preference.getBoolean("lunar", false) && CalendarSettings.isLunar);
		assertTrue(preference.getBoolean("holiday", false) && CalendarSettings.isHoliday);
		click(R.id.setting_password_layout);
		assertOpens("settings.PasswordActivity", 2);
		click(R.id.setting_backup_layout);
		assertOpens("settings.BackupActivity", 2);
	}

	@Test
	public void separateUnlocksColourTheirOwnLabels() {
		// Only password and ad removal are unlocked; the full purchase is not.
		BuySettings.openPassword = true;
		BuySettings.removeAds = true;
		start();
		assertEquals(UNLOCKED, colour(R.id.setting_passwordtext));
		assertEquals(Color.GRAY, colour(R.id.setting_backuptext));
		assertEquals(Color.GRAY, colour(R.id.setting_holidaytext));
		assertTrue(ADSettings.noAd && settings.adHidden);
		// The buy row stays visible, because only the full purchase hides it.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_gobuy_layout).getVisibility());
	}

	@Test
	public void purchaseScreenResultRefreshesTheLabels() {
		start();
		click(R.id.fest_radio0);
		Intent buy = assertOpens("inappv3.BuyActivity", 1);
		// The unlock is set while the purchase screen is open. Even a cancelled result makes the
		// screen redraw its labels.
		BuySettings.openDisplayDate = true;
		shadowOf(settings).receiveResult(buy, Activity.RESULT_CANCELED, null);
		assertEquals(UNLOCKED, colour(R.id.fest_radio0_text));
		// After returning, fest_radio2 is expected to be checked, not the fest_radio0 that was
		// clicked.
		assertEquals(R.id.fest_radio2, ((RadioGroup) settings.findViewById(R.id.festival_radioGroup)).getCheckedRadioButtonId());

		BuySettings.openDataBackUp = true;
		click(R.id.setting_inapp_layout);
		// The shop's result also refreshes the labels, here the backup label unlocked just before.
		shadowOf(settings).receiveResult(assertOpens("inappv3.ShoppingActivity", 3), Activity.RESULT_OK, null);
		assertEquals(UNLOCKED, colour(R.id.setting_backuptext));
	}

	@Test
	public void startBySundayIsAlwaysSaved() {
		start();
		// Sunday-first is not gated by any purchase.
		click(R.id.button_setting_startbysunday);
		assertTrue(preference.getBoolean("startbysunday", false) && CalendarSettings.isStartBySunday);
	}

	@Test
	public void plainEntriesOpenTheirScreens() {
		start();
		int[] entries = {R.id.setting_help_layout, R.id.setting_event_layout, R.id.setting_diary_layout,
				R.id.setting_background_layout, R.id.setting_giftcode_layout};
		String[] screens = {"HowToImageSwitcher", "EventCategoryShowActivity", "DiaryCategoryShowActivity",
				"SelectBackgroundActivity", "GiftCodeActivity"};
		// Each free entry opens its own screen with request code 2.
		for (int i = 0; i < entries.length; i++) {
			click(entries[i]);
			assertOpens("settings." + screens[i], 2);
		}
		click(R.id.setting_gobuy_layout);
		assertOffers(3, null);
	}

	@Test
	public void shopNeedsANetwork() {
		start();
		click(R.id.setting_inapp_layout);
		assertOpens("inappv3.ShoppingActivity", 3);

		ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the shop is not opened, and the connection dialog shows instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(R.id.setting_inapp_layout);
		assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(settings.getString(R.string.connection_na), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void rateOpensTheMarketOrToasts() {
		start();
		click(R.id.setting_comment_layout);
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals("market://details?id=com.pritara.wanwancalendar", market.getDataString());

		// checkActivities makes a start with no matching activity throw, and the screen is
		// expected to turn that into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.setting_comment_layout);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsOk() {
		start();
		click(R.id.setting_back);
		// Back is expected to finish the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}
}
