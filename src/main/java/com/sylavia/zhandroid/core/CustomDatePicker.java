/*
 * Dialog for picking a timestamp between a begin and an end time, using a day wheel plus hour and
 * minute wheels. The constructor parses the bounds and builds one day entry per calendar day.
 * updateRange then narrows the hour and minute wheels whenever the day or hour changes, so only
 * times inside the bounds can be picked. show positions the wheels on a given time. Confirming
 * turns the day's midnight plus the chosen hour and minute into milliseconds for the Callback.
 */
package com.sylavia.zhandroid.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sylavia.zhandroid.R;
import com.sylavia.zhandroid.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择对话框: 在 begin 到 end 之间选日期(和时:分), 时间格式 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {
    /**
     * Receives the picked time in epoch milliseconds when the user confirms.
     */
    private Callback mCallback;
    private Dialog mPickerDialog;
    private NumberPicker np_day, np_hour, np_minute;
    /**
     * Inclusive bounds, parsed with minute precision. They are never modified after the
     * constructor; initDays works on a clone.
     */
    private Calendar mBeginTime, mEndTime;
    // 每一天的零点
    private List<Long> mDayList = new ArrayList<>();
    /**
     * Read only in show, so setCanShowAnim must be called before show to take effect.
     */
    private boolean mCanShowAnim;
    /**
     * Applied to all three wheels at the end of every updateRange, so a new value takes effect on
     * the next show or wheel change.
     */
    private boolean mScrollLoop;

    /**
     * Both strings must match yyyy-MM-dd HH:mm. str2Long turns a malformed string into 0, which is
     * the epoch. initView must run first, because initDays writes into np_day.
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mCallback = callback;
        mBeginTime = Calendar.getInstance();
        mBeginTime.setTimeInMillis(DateFormatUtils.str2Long(beginDateStr, true));
        mEndTime = Calendar.getInstance();
        mEndTime.setTimeInMillis(DateFormatUtils.str2Long(endDateStr, true));
        initView(context);
        initDays();
    }

    private void initView(Context context) {
        mPickerDialog = new Dialog(context);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.custom_date_picker);
        np_day = (NumberPicker) mPickerDialog.findViewById(R.id.np_day);
        np_hour = (NumberPicker) mPickerDialog.findViewById(R.id.np_hour);
        np_minute = (NumberPicker) mPickerDialog.findViewById(R.id.np_minute);
        // Pads hours and minutes to two digits, so 7 displays as "07". The day wheel shows text
        // labels instead.
        NumberPicker.Formatter twoDigit = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.CHINA, "%02d", value);
            }
        };
        np_hour.setFormatter(twoDigit);
        np_minute.setFormatter(twoDigit);
        // Only the day and hour wheels get this listener, because the minute range depends on
        // those two and nothing depends on the minute.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRange();
            }
        };
        np_day.setOnValueChangedListener(listener);
        np_hour.setOnValueChangedListener(listener);
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickerDialog.dismiss();
            }
        });
        // The callback runs before the dialog is dismissed and receives the value from
        // getSelectedTime.
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onTimeSelected(getSelectedTime());
                mPickerDialog.dismiss();
            }
        });
    }

    /**
     * 日期列: 从开始那天到结束那天
     */
    private void initDays() {
        // Starts at the begin day's midnight. This way an end time later in a day still includes
        // that day: begin 09:30 and end 18:15 two days later give three entries.
        Calendar day = (Calendar) mBeginTime.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<String> names = new ArrayList<>();
        // The end day must be on or after the begin day, otherwise no entries are added and the
        // wheel's maximum would become -1.
        while (!day.after(mEndTime)) {
            mDayList.add(day.getTimeInMillis());
            names.add(DateFormatUtils.long2Str(day.getTimeInMillis(), false));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        np_day.setMinValue(0);
        // Wheel values are indexes 0..n-1 into mDayList. The labels are only display text.
        np_day.setMaxValue(names.size() - 1);
        np_day.setDisplayedValues(names.toArray(new String[names.size()]));
    }

    /**
     * 首日/末日限制小时, 首尾那个小时限制分钟
     */
    private void updateRange() {
        // Example with begin 09:30 and end 18:15: on the first day hours run 9..23, and at hour 9
        // minutes run 30..59. On the last day hours run 0..18, and at hour 18 minutes run 0..15.
        // When begin and end fall on the same day, both limits apply, giving hours 9..18.
        boolean firstDay = np_day.getValue() == 0;
        boolean lastDay = np_day.getValue() == mDayList.size() - 1;
        setRange(np_hour, firstDay ? mBeginTime.get(Calendar.HOUR_OF_DAY) : 0,
                lastDay ? mEndTime.get(Calendar.HOUR_OF_DAY) : 23);
        boolean firstHour = firstDay && np_hour.getValue() == mBeginTime.get(Calendar.HOUR_OF_DAY);
        boolean lastHour = lastDay && np_hour.getValue() == mEndTime.get(Calendar.HOUR_OF_DAY);
        setRange(np_minute, firstHour ? mBeginTime.get(Calendar.MINUTE) : 0,
                lastHour ? mEndTime.get(Calendar.MINUTE) : 59);
        np_day.setWrapSelectorWheel(mScrollLoop);
        np_hour.setWrapSelectorWheel(mScrollLoop);
        np_minute.setWrapSelectorWheel(mScrollLoop);
    }

    /**
     * 先把下限放到0, 中途不会出现下限大于上限; NumberPicker 会把当前值收进范围
     */
    private void setRange(NumberPicker picker, int min, int max) {
        // Example: moving from 9..23 to 0..5. Setting the maximum to 5 while the minimum is still
        // 9 would leave the minimum above the maximum; dropping the minimum to 0 first avoids
        // that.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
    }

    /**
     * Seconds and milliseconds are zero because each day entry is a midnight. The hour and minute
     * wheels are read even when they are hidden.
     */
    private long getSelectedTime() {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(mDayList.get(np_day.getValue()));
        selected.set(Calendar.HOUR_OF_DAY, np_hour.getValue());
        selected.set(Calendar.MINUTE, np_minute.getValue());
        return selected.getTimeInMillis();
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Hidden wheels still feed getSelectedTime, so the result keeps whatever hour and minute
        // show placed there.
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        np_hour.setVisibility(visibility);
        np_minute.setVisibility(visibility);
    }

    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * 显示对话框, 选中 dateStr 这个时间(超出范围时取边界)
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true);
        // Clamps the time into the bounds: a time before begin selects begin itself, and a time
        // after end selects end.
        time = Math.max(mBeginTime.getTimeInMillis(), Math.min(mEndTime.getTimeInMillis(), time));
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(time);
        // Picks the last day whose midnight is not after the time. Since the time is at least
        // begin, day 0 always qualifies.
        for (int i = mDayList.size() - 1; i >= 0; i--) {
            if (mDayList.get(i) <= time) {
                np_day.setValue(i);
                break;
            }
        }
        // 先放开范围再设值, 再按选中的日期收紧
        setRange(np_hour, 0, 23);
        // The range is widened first because setValue is clamped by the old day's range. With
        // hours 9..23 left from the first day, a wanted 07:00 on a later day would otherwise
        // become 09.
        np_hour.setValue(current.get(Calendar.HOUR_OF_DAY));
        setRange(np_minute, 0, 59);
        np_minute.setValue(current.get(Calendar.MINUTE));
        updateRange();
        // 0 turns the window animation off.
        mPickerDialog.getWindow().setWindowAnimations(mCanShowAnim ? android.R.style.Animation_Dialog : 0);
        mPickerDialog.show();
    }

    /**
     * Implemented by the caller to receive the confirmed time.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }
}
