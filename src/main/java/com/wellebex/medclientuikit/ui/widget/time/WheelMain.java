package com.wellebex.medclientuikit.ui.widget.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.wellebex.medclientuikit.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day pickers of layout timepicker. The day picker's maximum follows the chosen
 * year and month.
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** Screen height in px, set by the caller. */
	public int screenheight;

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public WheelMain(View view) {
		yearPicker = (NumberPicker) view.findViewById(R.id.year);
		monthPicker = (NumberPicker) view.findViewById(R.id.month);
		dayPicker = (NumberPicker) view.findViewById(R.id.day);
	}

	/**
	 * month is zero-based (as Calendar.MONTH); the month picker shows 1..12.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// Values are only changed by scrolling, so no typed text is left uncommitted.
		yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		dayPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		yearPicker.setMinValue(START_YEAR);
		yearPicker.setMaxValue(END_YEAR);
		yearPicker.setValue(clamp(year, START_YEAR, END_YEAR));

		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(clamp(month + 1, 1, 12));

		dayPicker.setMinValue(1);
		updateDayRange();
		dayPicker.setValue(clamp(day, 1, dayPicker.getMaxValue()));

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		yearPicker.setOnValueChangedListener(listener);
		monthPicker.setOnValueChangedListener(listener);
	}

	/**
	 * The chosen date as yyyy-MM-dd.
	 */
	public String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(),
				monthPicker.getValue(), dayPicker.getValue());
	}

	/** Sets the day picker's maximum to the length of the chosen month; a larger day is lowered. */
	private void updateDayRange() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int value = Math.min(dayPicker.getValue(), max);
		dayPicker.setMaxValue(max);
		dayPicker.setValue(value);
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}
