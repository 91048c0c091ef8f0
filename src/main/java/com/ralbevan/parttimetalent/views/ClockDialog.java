/*
 * Shows a 24-hour time picker and, on confirm, hands the chosen hour and minute to a GetAgeInter
 * callback; cancel only closes it. onCreateView inflates and binds the layout, and setUiBeforShow
 * then configures the bound picker, so it depends on onCreateView having run.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.GetAgeInter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Time picker dialog: getAge gets the hour, the minute, 0 and the time as "HH:mm".
 */
public class ClockDialog extends BaseDialog {
    private Context context;
    private GetAgeInter inter;
    @BindView(R.id.time_picker)
    TimePicker timePicker;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public ClockDialog(Context context, GetAgeInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        // Sizes the dialog to 85% of the screen width.
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clock, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        timePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so no
        // keyboard opens and the values change only by scrolling.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            // %02d pads each part to two digits, so hour 9 and minute 5 give "09:05".
            inter.getAge(hour, minute, 0, String.format("%02d:%02d", hour, minute));
        }
        // dismiss runs for both buttons, so on confirm the dialog closes after the callback.
        dismiss();
    }
}
