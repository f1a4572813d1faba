/*
 * Opens the background chooser for one month with a saved background, then checks the month image
 * and a 15-item gallery preselected on the saved background. It also checks that the image
 * switcher follows the gallery selection and that the OK button returns the pick.
 */
package com.pritara.CalendarCore.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.pritara.wanwancalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundImageSwitcherTest {
	@Test
	public void showsTheMonthAndReturnsThePick() {
		// selectMonth and oldBgRes are the chooser's inputs. month_bg_05 is the fifth background,
		// so the gallery is expected to start at position 4.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundImageSwitcher.class)
				.putExtra("selectMonth", 3).putExtra("oldBgRes", R.drawable.month_bg_05);
		BackgroundImageSwitcher chooser = Robolectric.buildActivity(BackgroundImageSwitcher.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ImageView month = (ImageView) chooser.findViewById(R.id.month_view);
		assertEquals(0x7f020261, shadowOf(month.getBackground()).getCreatedFromResId());
		Gallery gallery = (Gallery) chooser.findViewById(R.id.gallery);
		assertEquals(15, gallery.getCount());
		assertEquals(4, gallery.getSelectedItemPosition());
		ImageSwitcher switcher = (ImageSwitcher) chooser.findViewById(R.id.switcher);
		ImageView shown = (ImageView) switcher.getCurrentView();
		assertEquals(R.drawable.month_bg_05, shadowOf(shown.getDrawable()).getCreatedFromResId());

		// Selecting position 14, the last of 15, then idling lets the selection reach the
		// switcher, which should now show month_bg_15.
		gallery.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		shown = (ImageView) switcher.getCurrentView();
		assertEquals(R.drawable.month_bg_15, shadowOf(shown.getDrawable()).getCreatedFromResId());
		chooser.findViewById(R.id.select_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// The result carries the drawable id in bgNum and the 1-based index in bgIndex, so
		// position 14 gives 15.
		assertEquals(R.drawable.month_bg_15, shadowOf(chooser).getResultIntent().getIntExtra("bgNum", 0));
		assertEquals(15, shadowOf(chooser).getResultIntent().getIntExtra("bgIndex", 0));
	}
}
