/*
 * Runs the account tab. Creating the view fetches wallet totals over HTTP and shows them, and each
 * resume reloads the avatar and nickname from shared preferences. A single click handler sends
 * each row to an activity, a confirm dialog or a network call. Shared preferences link the parts:
 * setDatas stores the service phone that the service-call dialog reads later, and logout rewrites
 * the login flags. ButterKnife binds the views in onCreateView and unbinds them in onDestroyView,
 * so the view fields are usable only between those two calls.
 */
package com.ralbevan.parttimetalent.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.PurseBean;
import com.ralbevan.parttimetalent.bean.UpDataVersion;
import com.ralbevan.parttimetalent.service.MyService;
import com.ralbevan.parttimetalent.ui.AboutUsActivity;
import com.ralbevan.parttimetalent.ui.BlackListActivity;
import com.ralbevan.parttimetalent.ui.CertificateActivity;
import com.ralbevan.parttimetalent.ui.DaRenActivity;
import com.ralbevan.parttimetalent.ui.HelpActivity;
import com.ralbevan.parttimetalent.ui.LoginActivity;
import com.ralbevan.parttimetalent.ui.LookForMeActivity;
import com.ralbevan.parttimetalent.ui.MyOrderActivity;
import com.ralbevan.parttimetalent.ui.SettingActivity;
import com.ralbevan.parttimetalent.ui.TuiGuangActivity;
import com.ralbevan.parttimetalent.ui.WalletActivity;
import com.ralbevan.parttimetalent.utils.CacheManager;
import com.ralbevan.parttimetalent.utils.CallPhoneUtil;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.DialogUtils;
import com.ralbevan.parttimetalent.utils.HxUtils;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.ralbevan.parttimetalent.wxapi.QQUtiles;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A simple {@link Fragment} subclass.
 * Containing activities may implement the
 * {@link FourFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FourFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FourFragment extends Fragment {
    /**
     * Bundle keys used by newInstance to store the two factory strings, which onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach, so it may be null at any time and every use must check it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * 用于隐藏软键盘
     */
    protected InputMethodManager inputMethodManager;

    @BindView(R.id.tv_tuiguang_income)
    TextView tvTuiguangIncome;//推广收益
    @BindView(R.id.tv_tuiguang)
    TextView tvTuiguang;//我的推广
    @BindView(R.id.ll_daren)
    RelativeLayout llDaren;//智能分配达人
    @BindView(R.id.tv_daren)
    TextView tvDaren;
    @BindView(R.id.image0)
    ImageView image0;
    @BindView(R.id.tv_money)
    TextView tvMoney;//我的账户
    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.tv_order_income)
    TextView tvOrderIncome;//订单提成收益
    @BindView(R.id.tv_renzheng)
    TextView tvRenzheng;//我的认证
    @BindView(R.id.image2)
    ImageView image2;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which releases the
     * bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_wallet)
    RelativeLayout llWallet;
    @BindView(R.id.ll_tuiguang)
    RelativeLayout llTuiguang;
    @BindView(R.id.ll_renzheng)
    RelativeLayout llRenzheng;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_kefu)
    RelativeLayout rlKefu;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.rl_us)
    RelativeLayout rlUs;
    @BindView(R.id.image3)
    ImageView image3;
    /**
     * Editable signature field: setDatas fills it from the wallet response, and saveSign sends it
     * from the keyboard Done action or from the pen icon.
     */
    @BindView(R.id.tv_signature)
    EditText tvSignature;//签名
    @BindView(R.id.tv_exit)//退出登录
            TextView tvExit;
    /**
     * Currency prefix taken from a string resource once in onCreate and prepended to each amount
     * in setDatas.
     */
    private String rmb;
    private boolean isEdit = false;

    @BindView(R.id.image_setting)
    ImageView imageSetting;
    @BindView(R.id.image_header)
    CircleImageView imageHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image_pen)
    ImageView imagePen;

    /**
     * Created in onCreate and used only by loginOut to end the QQ session.
     */
    private QQUtiles qqUtils;
    /**
     * Kept as a field, unlike the other dialogs, so that onDestroy can dismiss it if it is still
     * open.
     */
    private NormalDialog exitDialog;//退出登录对话框
    @BindView(R.id.rl_look_me)
    RelativeLayout rl_look_me;
    @BindView(R.id.rl_black_list)
    RelativeLayout rl_black_list;

    public FourFragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can recover them.
     */
    public static FourFragment newInstance(String param1, String param2) {
        FourFragment fragment = new FourFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by the time onCreate runs, so getActivity is available here for
        // the keyboard service used by hideSoftKeyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rmb = getString(R.string.rmb);
        qqUtils = new QQUtiles();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_four, container, false);
        // Binding must happen before getWalletInfo, because its callback writes into the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        //获取钱包数据
        getWalletInfo();
        return view;
    }

    /**
     * 保存个性签名
     */
    private void saveSign() {
        // The check below rejects only an empty string, so a signature made only of spaces is
        // still sent to the server.
        String sign = tvSignature.getText().toString();
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.toastForShort(getActivity(), "签名不能为空");
        } else {
            //执行修改签名接口
            OkgoUtil.post("https://www.app.example/index.php/setuUserInfo", getActivity())
                    .params("infoName", "usersign")
                    .params("values", sign)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // DealResult turns the raw response into a BaseBean; a null result is
                            // ignored without any message.
                            BaseBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<BaseBean>() {
                            }.getType());
                            // The request may finish after the fragment leaves its activity;
                            // isAdded stops the toast from using a missing activity.
                            if (parentBean != null && isAdded()) {
                                // Only code 200 shows the server's result text; any other code is
                                // silent here.
                                if (parentBean.getCode() == 200) {
                                    //保存签名成功
                                    ToastUtils.toastForShort(getActivity(), parentBean.getResult());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Same guard as the success path: a network failure after detaching
                            // shows nothing.
                            if (isAdded()) {
                                ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                            }
                        }
                    });
        }
    }

    /**
     * Called only from getWalletInfo with the body of a code-200 response.
     */
    private void setDatas(PurseBean.BodyBean bean) {
        //设置电话号码给其他页面使用
        SPUtils.put(getActivity(), "kefuphone", bean.getTelphone());
        // The phone is saved even when this check fails; only the on-screen totals and signature
        // are skipped while the fragment is hidden or has no visible view.
        if (isVisible()) {
            // Plain string concatenation: with an account total of 12.5, the label shows the rmb
            // prefix followed directly by 12.5.
            tvMoney.setText(rmb + bean.getAccountTotal());
            tvOrderIncome.setText(rmb + bean.getWagesTotal());
            tvTuiguangIncome.setText(rmb + bean.getExtendTotal());
            tvSignature.setText(bean.getUsersign());
        }
    }

    /**
     * Runs on every return to this tab, so edits made in SettingActivity to the avatar or nickname
     * show up without recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        //设置头像、用户昵称、个性签名
        initView();
    }

    private void initView() {
        // Both reads pass "" as the default, so an unset value takes the placeholder branches
        // below.
        String headUrl = (String) SPUtils.get(getActivity(), "head_url", "");
        String nickName = (String) SPUtils.get(getActivity(), "nick_name", "");

        // An empty URL loads the bundled header1 image instead of asking Glide to fetch an empty
        // address.
        if (headUrl.equals("")) {
            //头像图片
            Glide.with(getActivity()).load(R.mipmap.header1).into(imageHeader);
        } else {
            Glide.with(getActivity()).load(headUrl).into(imageHeader);
        }
        //用户昵称
        if (nickName.equals("")) {
            // Placeholder text shown when no nickname is stored.
            tvName.setText("用户昵称");
        } else {
            tvName.setText(nickName);
        }
        // Set again on each resume; the new listener replaces the earlier one, so saveSign runs
        // once per Done.
        tvSignature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action hides the keyboard and saves the signature; other actions
                // do nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //点击了完成
                    hideSoftKeyboard();
                    saveSign();
                    LogUtils.d("IME_ACTION_DONE");
                }
                // Returns true for every action, so the editor never handles an action itself.
                return true;
            }
        });
    }

    /**
     * 获取钱包数据
     */
    private void getWalletInfo() {
        // Posts with no parameters; the response carries the totals, the signature and the service
        // phone.
        OkgoUtil.post("https://www.app.example/index.php/MyPurse", getActivity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PurseBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<PurseBean>() {
                        }.getType());
                        if (parentBean != null && isAdded()) {
                            if (parentBean.getCode() == 200) {
                                // Code 200 is the only case that updates the screen; other codes
                                // leave the previous values in place.
                                setDatas(parentBean.getBody());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }

    /**
     * Forwards the URI to the host only when mListener is set, so the call does nothing if the
     * host does not implement the interface.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null instead of causing a
        // cast failure.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are released, so any late network callback must not
        // touch them; the isAdded and isVisible checks serve this.
        unbinder.unbind();
    }

    /**
     * Optional callback for activities containing this fragment,
     * used to pass interaction events to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Each listed id sends its click to onViewClicked; an id with no matching case goes through
     * the switch with no effect.
     */
    @OnClick({R.id.image_header, R.id.image_setting, 2131297016, 2131297121, R.id.ll_wallet, R.id.ll_tuiguang, R.id.ll_renzheng, R.id.rl_order, R.id.rl_clear, R.id.rl_update, R.id.rl_us, R.id.rl_kefu, R.id.image_pen, R.id.rl_look_me, R.id.rl_black_list, R.id.rl_help, R.id.ll_daren})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //设置
            case R.id.image_setting:
            // The settings icon and the avatar share one case, so both open SettingActivity.
            case R.id.image_header:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_exit://退出登录
                // In this dialog the first button logs out and then dismisses it, and the second
                // only dismisses it.
                exitDialog = DialogUtils.getLoginOut(getActivity(), " ", "您真的忍心离开约神，要不要再看看~~~");
                exitDialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                loginOut();
                                exitDialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                exitDialog.dismiss();
                            }
                        });
                break;
            //钱包
            case R.id.ll_wallet:
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            //推广
            case R.id.ll_tuiguang:
                startActivity(new Intent(getActivity(), TuiGuangActivity.class));
                break;
            //认证
            case R.id.ll_renzheng:
                startActivity(new Intent(getActivity(), CertificateActivity.class));
                break;
            case R.id.image_pen://保存签名
                saveSign();
                break;
            case R.id.rl_order://我的订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.rl_clear://清除缓存
                // Button order is the reverse of the logout dialog: the first button only cancels,
                // and the second clears the cache and then shows a toast.
                final NormalDialog dialogCache = DialogUtils.getDialogMiddle(getActivity(), "", "将删除所有缓存的图片和视频，删除后不可恢复，请在交易完成后操作");
                dialogCache.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialogCache.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialogCache.dismiss();
                                CacheManager.clearAllCache(getActivity());
                                ToastUtils.toastForShort(getActivity(), "清楚缓存成功！");
                            }
                        });
                break;

            case R.id.rl_help://帮助与反馈
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;

            case R.id.rl_kefu://客服电话
                // The first button only closes the dialog; the second dials.
                final NormalDialog dialog = DialogUtils.getDialogMiddle(getActivity(), "", "拨打客服电话");
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // The number is read when the user taps, from the value setDatas
                                // stored; if the wallet call has never succeeded, an empty string
                                // is passed on.
                                String number =(String)SPUtils.get(getActivity(),"kefuphone","");
                                CallPhoneUtil.call(getActivity(), number);
                            }
                        });


                break;

            case R.id.rl_update://升级
                // Checks for updates on every tap; there is no cache or throttling.
                GetVersion();
                break;
            case R.id.rl_us://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;

            case R.id.rl_look_me:
                startActivity(new Intent(getActivity(), LookForMeActivity.class));
                break;
            //黑名单
            case R.id.rl_black_list:
                startActivity(new Intent(getActivity(), BlackListActivity.class));
                break;
            //智能分配达人
            case R.id.ll_daren:
                startActivity(new Intent(getActivity(), DaRenActivity.class));
                break;
        }
    }

    /**
     * 版本更新
     */
    private void GetVersion() {

        // Sends a fixed version string and the device type; the server's code picks one of the
        // branches below.
        OkgoUtil.post("https://www.app.example/index.php/CheckVersion", getActivity())
                .params("version", "13")
                .params("device_type", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Logs the raw body before parsing, so it appears even when parsing fails.
                        Log.i("版本更新内容：", response.body().toString());
                        UpDataVersion versionBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<UpDataVersion>() {
                        }.getType());

                        if (versionBean != null && isAdded()) {

                            // On 200 the server's relative url is added to the site base; a url of
                            // files/app.apk gives the base followed by files/app.apk, which an
                            // ACTION_VIEW intent opens.
                            if (versionBean.getCode() == 200) {
                                Toast.makeText(getActivity(), versionBean.getResult(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse("https://www.app.example/" + versionBean.getBody().getUrl());
                                Log.i("版本更新地址：", versionBean.getBody().getUrl() + "     " + uri);
                                intent.setData(uri);
                                startActivity(intent);

                            } else if (versionBean.getCode() == 205) {
                                // Codes 205 and 204 only show the server's message; any other code
                                // shows nothing.
                                Toast.makeText(getActivity(), versionBean.getResult(), Toast.LENGTH_SHORT).show();
                            } else if (versionBean.getCode() == 204) {
                                Toast.makeText(getActivity(), versionBean.getResult(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Unlike the other requests, a failed update check shows no toast.
                        super.onError(response);

                    }
                });
    }


    @Override
    public void onDestroy() {
        // Dismisses a logout dialog that is still open, so it does not outlive the fragment; the
        // cache and phone dialogs are locals and are not tracked.
        super.onDestroy();
        //关闭和取消dialog
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        //隐藏软键盘
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Hiding needs a focused view's window token; without focus the call is skipped.
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Posts with no parameters; local session state changes only after the server answers with
        // code 200.
        OkgoUtil.post("https://www.app.example/index.php/UserOut", getActivity())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean parentBean = DealResult.getInstance().dealDatas(getActivity(), response, new TypeToken<BaseBean>() {
                        }.getType());
                        // This success path has no isAdded check, unlike the other callbacks.
                        if (parentBean != null) {
                            // Steps run in order: store both login flags as false, clear JPush
                            // tags, end the QQ and HX sessions, stop MyService, and then open the
                            // login screen last.
                            if (parentBean.getCode() == 200) {

                                //修改isLogin共享变量
                                SPUtils.put(getActivity(), "isLogin", false);
                                //修改isFirst共享变量
                                SPUtils.put(getActivity(), "isFirst", false);
                                //清除tag
                                JPushInterface.cleanTags(getActivity(), 0);
                                //注销qq登录
                                qqUtils.logout(getActivity());
                                //注销HX登录
                                HxUtils.loginOut();
                                //退出时关闭服务
                                Intent stopIntent = new Intent(getActivity(), MyService.class);
                                // Stops the background service before moving to login, so it does
                                // not keep running after the session ends.
                                getActivity().stopService(stopIntent);
                                //跳转到登录页面
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                // CLEAR_TASK with NEW_TASK starts LoginActivity in a fresh task
                                // and removes the old activities, so Back cannot return to this
                                // screen.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK //生成一个新Task,把老Task清空
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure leaves the user logged in and shows the bad-network message
                        // only while the fragment is still added.
                        if (isAdded()) {
                            ToastUtils.toastForShort(getActivity(), getString(R.string.bad_net));
                        }
                    }
                });
    }
}
