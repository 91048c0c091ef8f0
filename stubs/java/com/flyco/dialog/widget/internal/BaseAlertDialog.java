// Replacement for FlycoDialog's alert dialogs' shared part (NormalDialog, MaterialDialog); only what the app calls.
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Title, content and a row of 1-3 buttons built in code. Button i calls the i-th listener given
 * to setOnBtnClickL; a button without a listener closes the dialog.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    // the texts of buttons given none (only two-button dialogs leave theirs unset)
    private static final String[] DEFAULT_TEXTS = {"取消", "确定"};
    protected int titleGravity = Gravity.CENTER;
    private String title = "温馨提示";
    private String content = "";
    private boolean titleShow = true;
    private int titleTextColor = Color.parseColor("#222222");
    private float titleTextSize = 17;
    private int contentTextColor = Color.parseColor("#383838");
    private float contentTextSize = 15;
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int btnNum = 2;
    private String[] btnTexts = {};
    private int[] btnTextColors = {};
    private float[] btnTextSizes = {};
    private int btnPressColor = Color.parseColor("#E3E3E3");
    private int bgColor = Color.WHITE;
    private float cornerRadius = 3;
    private int dividerColor = Color.parseColor("#DCDCDC");
    private OnBtnClickL[] listeners = {};

    public BaseAlertDialog(Context context) {
        super(context);
    }

    public T title(String title) {
        this.title = title;
        return self();
    }

    public T content(String content) {
        this.content = content;
        return self();
    }

    public T isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return self();
    }

    public T titleTextColor(int color) {
        titleTextColor = color;
        return self();
    }

    public T titleTextSize(float sp) {
        titleTextSize = sp;
        return self();
    }

    public T contentTextColor(int color) {
        contentTextColor = color;
        return self();
    }

    public T contentTextSize(float sp) {
        contentTextSize = sp;
        return self();
    }

    public T contentGravity(int gravity) {
        contentGravity = gravity;
        return self();
    }

    public T btnNum(int btnNum) {
        this.btnNum = btnNum;
        return self();
    }

    public T btnText(String... texts) {
        btnTexts = texts;
        return self();
    }

    public T btnTextColor(int... colors) {
        btnTextColors = colors;
        return self();
    }

    public T btnTextSize(float... sizes) {
        btnTextSizes = sizes;
        return self();
    }

    public T btnPressColor(int color) {
        btnPressColor = color;
        return self();
    }

    public T bgColor(int color) {
        bgColor = color;
        return self();
    }

    public T cornerRadius(float dp) {
        cornerRadius = dp;
        return self();
    }

    public T dividerColor(int color) {
        dividerColor = color;
        return self();
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = column(bgColor, cornerRadius);
        TextView titleView = text(title, titleTextColor, titleTextSize, titleGravity);
        titleView.setPadding(dp(20), dp(15), dp(20), 0);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        root.addView(titleView);

        TextView contentView = text(content, contentTextColor, contentTextSize, contentGravity);
        contentView.setPadding(dp(20), dp(20), dp(20), dp(20));
        root.addView(contentView);

        root.addView(divider(false));
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                buttons.addView(divider(true));
            }
            buttons.addView(button(i), new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        root.addView(buttons);
        return root;
    }

    private View divider(boolean vertical) {
        View line = new View(getContext());
        line.setBackgroundColor(dividerColor);
        int match = LinearLayout.LayoutParams.MATCH_PARENT;
        line.setLayoutParams(vertical ? new LinearLayout.LayoutParams(dp(0.5f), match)
                : new LinearLayout.LayoutParams(match, dp(0.5f)));
        return line;
    }

    private TextView button(final int index) {
        TextView button = text(index < btnTexts.length ? btnTexts[index] : DEFAULT_TEXTS[index],
                index < btnTextColors.length ? btnTextColors[index] : Color.parseColor("#8A000000"),
                index < btnTextSizes.length ? btnTextSizes[index] : 15, Gravity.CENTER);
        button.setBackground(pressable(btnPressColor));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < listeners.length && listeners[index] != null) {
                    listeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }
}
