/*
 * Runs widgets of the UI kit under Robolectric. It covers a list adapter given a null list, the
 * date wheel's limiting of the day to the month's length, JudgeDate's strict parse, and the 500 ms
 * guard of OnClickEffectiveListener. The wheel test calls the month picker's listener by hand,
 * because NumberPicker.setValue does not call it.
 */
package com.wellebex.medclientuikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.listener.OnClickEffectiveListener;
import com.wellebex.medclientuikit.ui.widget.time.JudgeDate;
import com.wellebex.medclientuikit.ui.widget.time.WheelMain;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UiKitTest {

	@Test
	public void adapterOfNullListHasNoRows() {
		// getView is stubbed, since only the count and item lookup are tested.
		CustomListAdapter<String> a = new CustomListAdapter<String>(RuntimeEnvironment.getApplication(), null) {
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		assertEquals(0, a.getCount());
		// getItem on a position with no row returns null instead of throwing.
		assertNull(a.getItem(0));
	}

	@Test
	public void wheelKeepsDateAndDayMaxFollowsMonth() {
		View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
		WheelMain wheel = new WheelMain(v);
		// The month here is 0-based, so 1 is February; 29 February 2024 is a real date and is
		// kept.
		wheel.initDateTimePicker(2024, 1, 29);
		assertEquals("2024-02-29", wheel.getTime());
		wheel.initDateTimePicker(2023, 1, 31);
		// 31 February 2023 becomes 28, the last day of that month.
		assertEquals("2023-02-28", wheel.getTime());

		wheel.initDateTimePicker(2024, 0, 31);
		NumberPicker month = v.findViewById(R.id.month);
		// The picker's value 4 reads as April, as the expected time shows, while
		// initDateTimePicker took 0 for January. Calling the listener with old 1 and new 4 makes
		// day 31 become 30.
		month.setValue(4);
		Shadows.shadowOf(month).getOnValueChangeListener().onValueChange(month, 1, 4);
		assertEquals("2024-04-30", wheel.getTime());
		// The day picker's maximum follows April's 30 days.
		assertEquals(30, ((NumberPicker) v.findViewById(R.id.day)).getMaxValue());
	}

	@Test
	public void isDateIsStrict() {
		assertTrue(JudgeDate.isDate("2024-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2023-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2024-13-01", "yyyy-MM-dd"));
		// Trailing text fails, so the whole string must match the pattern.
		assertFalse(JudgeDate.isDate("2024-02-01x", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate(null, "yyyy-MM-dd"));
		// An invalid pattern gives false instead of throwing.
		assertFalse(JudgeDate.isDate("2024", "bbbb"));
	}

	@Test
	public void fastSecondClickIgnoredUntil500ms() {
		final int[] clicks = {0};
		View b = new View(RuntimeEnvironment.getApplication());
		b.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				clicks[0]++;
			}
		});
		// Clicks come at 1000 ms (counted), 1000 ms and 1499 ms (both dropped), then 1500 ms
		// (counted). The 1500 ms click counts even though the last click was only 1 ms before it,
		// so the window runs from the last counted click.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		b.performClick();
		b.performClick();
		ShadowSystemClock.advanceBy(Duration.ofMillis(499));
		b.performClick();
		assertEquals(1, clicks[0]);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		b.performClick();
		assertEquals(2, clicks[0]);
	}
}
