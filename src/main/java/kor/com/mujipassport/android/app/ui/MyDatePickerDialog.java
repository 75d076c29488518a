/*
 * A DatePickerDialog whose title either stays fixed once setPermanentTitle is called, or follows
 * the picked date in the form year/MM/dd.
 */
package kor.com.mujipassport.android.app.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class MyDatePickerDialog extends DatePickerDialog {

    /**
     * Null until setPermanentTitle is called; while it is null, the title follows the date.
     */
    private CharSequence title;

    public MyDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    /**
     * Sets the title now. It stays in place when the date changes later.
     */
    public void setPermanentTitle(CharSequence title) {
        this.title = title;
        setTitle(title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        if (title != null) {
            setTitle(title);
            return;
        }
        // month is zero-based, so index 8 shows as "09"; day 3 shows as "03".
        setTitle(year + "/" + String.format("%1$02d", month + 1) + "/"
                + String.format("%1$02d", day));
    }
}
