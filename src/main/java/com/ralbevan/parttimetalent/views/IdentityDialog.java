/*
 * Shows a pair of sample images chosen by type, with a cancel image that closes the dialog. Types
 * 0, 1 and 2 each load their own pair; any other value leaves the images the layout defines.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class IdentityDialog extends BaseDialog {
    @BindView(R.id.image0)
    ImageView image0;
    @BindView(R.id.image_cancel)
    ImageView imageCancel;
    @BindView(R.id.image1)
    ImageView image1;
    /**
     * Chooses which image pair setUiBeforShow loads; it is read only there.
     */
    private int type;
    private Context context;

    public IdentityDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_identity, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Each case sets both images together, so the two always come from the same type.
        switch (type) {
            case 0:

                image0.setImageResource(R.mipmap.icon_rzshenfena);
                image1.setImageResource(R.mipmap.icon_rzshenfenb);
                break;
            case 1:
                image0.setImageResource(R.mipmap.icon_rzbiyezhenga);
                image1.setImageResource(R.mipmap.icon_rzbiyezhengb);
                break;
            case 2:
                image0.setImageResource(R.mipmap.driver);
                image1.setImageResource(R.mipmap.driver1);
                break;
        }
    }


    @OnClick({R.id.image0, R.id.image1, R.id.image_cancel})
    public void onViewClicked(View view) {
        // image0 and image1 are registered for clicks but match no case and do nothing; only
        // image_cancel dismisses.
        switch (view.getId()) {

            case R.id.image_cancel:
                dismiss();
                break;
        }
    }
}
