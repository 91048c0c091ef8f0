/*
 * Collects a start, an end and a description from three text fields and, on confirm, reports them
 * through DialogInter.getWorkInfo; cancel closes without reporting.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.inter.DialogInter;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * New work experience entry: getWorkInfo gets the start, the end and the description.
 */
public class WorkExperienceDialog extends BaseDialog {
    @BindView(R.id.et_start)
    EditText etStart;
    @BindView(R.id.et_end)
    EditText etEnd;
    @BindView(R.id.et_content)
    EditText etContent;
    private Context context;
    private DialogInter inter;

    public WorkExperienceDialog(Context context, DialogInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_work_experience, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // All three values go on as raw text, possibly empty, with no format check.
            inter.getWorkInfo(etStart.getText().toString(), etEnd.getText().toString(),
                    etContent.getText().toString());
        }
        // Closes after either button.
        dismiss();
    }
}
