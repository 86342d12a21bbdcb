/*
 * Shows a date dialog seeded from Calendar.getInstance(). Acting as its own listener, onDateSet
 * formats the pick into the TextView passed to the constructor and clears any error on it.
 */
package com.zensanex.ui.createjob;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that opens on today and writes the picked date, as dd-MM-yyyy, into its view.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final TextView dateView;

    public DatePickerFragment(TextView dateView) {
        this.dateView = dateView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, hence month + 1: day 5 of the third month gives
        // "05-03-" followed by the four-digit year. Locale.US keeps the digits ASCII.
        dateView.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year));
        dateView.setError(null);
    }
}
