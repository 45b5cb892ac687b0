/*
 * Receives the date picked in PersonalInfoActivity's dialog. It stores the date as a padded
 * year-month-day string in the activity's newBirthday field and shows it in the birthday view.
 */
package com.cyreren.client.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PersonalInfoActivity activity;

    BirthdayDateSetListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Months from the picker start at 0; the birthday is kept as e.g. "2000-01-31".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.newBirthday = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        activity.birthdayView.setText(activity.newBirthday);
    }
}
