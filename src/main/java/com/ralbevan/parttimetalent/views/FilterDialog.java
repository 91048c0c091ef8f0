/*
 * Shows a filter popup that collects gender, an age range, a distance toggle, a time option and a
 * category choice, then hands them to the caller's DialogFilerInter when confirm is tapped.
 * setUiBeforShow wires the slider, list and radio group, then calls getDatas, which fills the list
 * asynchronously. A list tap opens a secondary dialog whose callback writes chooseId. The filter
 * values live in instance fields shared by the listeners and onViewClicked, so confirm sends
 * whatever each field last held, including fields never touched.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.FilterListAdapter;
import com.ralbevan.parttimetalent.bean.OrderRecBean;
import com.ralbevan.parttimetalent.inter.DialogFilerInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.jaygoo.widget.RangeSeekBar;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends BaseDialog {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.rb_men)
    RadioButton rbMen;
    @BindView(R.id.rb_women)
    RadioButton rbWomen;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.seekbar)
    RangeSeekBar seekbar;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.rg_time)
    RadioGroup rgTime;
    private Context context;
    private FilterListAdapter mAdapter;
    /**
     * Label class id of the last tapped list row, stored as text; empty until a row is tapped.
     */
    private String labelclassid = "";
    private DialogFilerInter inter;
    /**
     * Written only by the callback of the secondary dialog opened from a row; null until one of
     * those dialogs returns a value.
     */
    private String chooseId;
    /**
     * sex, minage, maxage and filterTime start null and stay null until their control is used, so
     * the confirm callback can receive nulls for any of them.
     */
    private String sex;
    private String minage;
    private String maxage;
    private String filterTime;
    /**
     * Works as an on/off flag: empty means off and "1" means on, flipped by each tap on
     * tvDistance.
     */
    private String distance = "";

    public FilterDialog(Context context, DialogFilerInter inter) {
        super(context);
        this.context = context;
        this.inter = inter;
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width as a 0.92 fraction through BaseDialog.
        widthScale(0.92F);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);
        // Binding has to happen here, before setUiBeforShow runs, because that method dereferences
        // every bound view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        seekbar.getCurrentRange();
        // The label starts on a fixed "all" text while the slider spans its full 0 to 100. minage
        // and maxage stay null until the range changes.
        tvRange.setText("全部");
        seekbar.setValue(0, 100);
        seekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Ages are stored as float text, while the label shows truncated ints. For
                // example, thumbs at 25 and 60 store "25.0" and "60.0" and display "25-60".
                minage = min + "";
                maxage = max + "";
                tvRange.setText((int) min + "-" + (int) max);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new FilterListAdapter(context);
        // The adapter starts empty and getDatas appends rows later, so row taps are only possible
        // after a successful response.
        mAdapter.setDataList(new ArrayList<OrderRecBean.BodyBean>());
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(context).setHeight(R.dimen.size_1).setColorResource(
                R.color.bg).build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both off, so the list content comes only from the
        // single getDatas request.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list directly, and the row's child list is
                // handed to whichever secondary dialog opens.
                List<OrderRecBean.BodyBean.ChildBeanX> beans = mAdapter.getDataList().get(position).getChild();
                labelclassid = mAdapter.getDataList().get(position).getLabelclassid() + "";
                // Rows with label class id 15 open DialogFilterHyyr, and every other id opens
                // ClassifyDialog. Both callbacks only copy datas into chooseId and ignore the
                // other arguments.
                if (mAdapter.getDataList().get(position).getLabelclassid() == 15) {
                    DialogFilterHyyr dialog = new DialogFilterHyyr(context, beans, new DialogFilerInter() {
                        @Override
                        public void callBack(String datas, String labeid, String sex, String minage, String maxage, String distance, String filterTime) {
                            chooseId = datas;
                        }
                    });
                    dialog.show();
                }
                else {
                    ClassifyDialog dialog = new ClassifyDialog(context, beans, new DialogFilerInter() {
                        @Override
                        public void callBack(String datas, String labeid, String sex, String minage, String maxage, String distance, String filterTime) {
                            chooseId = datas;
                        }
                    });
                    dialog.show();
                }
            }
        });
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than checkedId. An id outside the four
                // listed, such as -1 after a clear, leaves filterTime at its previous value.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        filterTime = "1";
                        break;
                    case R.id.rb_2:
                        filterTime = "2";
                        break;
                    case R.id.rb_3:
                        filterTime = "3";
                        break;
                    case R.id.rb_4:
                        filterTime = "4";
                        break;

                }
            }
        });
        // The fetch comes last, after mAdapter exists, because the success handler appends into
        // it.
        getDatas();
    }

    @OnClick({R.id.rb_men, R.id.rb_women, R.id.tv_cancel, R.id.tv_confirm, R.id.rb_all, R.id.tv_distance})
    public void onViewClicked(View view) {
        // The three gender buttons are checked by hand so that exactly one ends up checked. sex
        // becomes "" for all, "1" for men and "2" for women.
        switch (view.getId()) {
            case R.id.rb_all:
                sex = "";
                rbMen.setChecked(false);
                rbWomen.setChecked(false);
                rbAll.setChecked(true);
                break;
            case R.id.rb_men:
                sex = "1";
                rbMen.setChecked(true);
                rbWomen.setChecked(false);
                rbAll.setChecked(false);
                break;
            case R.id.rb_women:
                sex = "2";
                rbMen.setChecked(false);
                rbAll.setChecked(false);
                rbWomen.setChecked(true);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Sends the current field values as they stand, including any still null, and then
                // closes the dialog.
                inter.callBack(labelclassid, chooseId, sex, minage, maxage, distance, filterTime);
                dismiss();
                break;
            case R.id.tv_distance:
                // Toggles distance between "" and "1" and recolours the label to match: accent
                // colour when on, black when off.
                if (TextUtils.isEmpty(distance)) {
                    tvDistance.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    distance = "1";
                } else {
                    tvDistance.setTextColor(ContextCompat.getColor(context, R.color.black));
                    distance = "";
                }

                break;
        }
    }

    private void getDatas() {
        // Sends a GET request through OkgoUtil; the response string is parsed by DealResult into
        // an OrderRecBean.
        OkgoUtil.get("https://api.example/index.php/GetIntentList", context).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                OrderRecBean parentBean = DealResult.getInstance().dealDatas(context, response, new
                        TypeToken<OrderRecBean>() {
                        }.getType());
                // A null parse result is ignored. On code 200 the body rows are appended and the
                // list is told its new item count; any other code shows the server's result text
                // as a short toast.
                if (parentBean != null) {
                    if (parentBean.getCode() == 200) {
                        mAdapter.addAll(parentBean.getBody());
                        recyclerView.refreshComplete(mAdapter.getItemCount());
                    } else {
                        ToastUtils.toastForShort(context, parentBean.getResult());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Failures go only to the base callback, so the list stays empty.
                super.onError(response);
            }
        });
    }
}
