// Stand-in for Android-PickerView (not served): a date picker handing the picked day to the listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends DatePickerDialog {

    public TimePickerView(Context context, Calendar date, boolean outSideCancelable, OnTimeSelectListener listener) {
        super(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            listener.onTimeSelect(picked.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        setCanceledOnTouchOutside(outSideCancelable);
    }
}
