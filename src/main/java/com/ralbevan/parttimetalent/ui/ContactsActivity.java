package com.ralbevan.parttimetalent.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.ContactsAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.bean.BaseBean;
import com.ralbevan.parttimetalent.bean.ContactsBean;
import com.ralbevan.parttimetalent.inter.PositionInter;
import com.ralbevan.parttimetalent.utils.DealResult;
import com.ralbevan.parttimetalent.utils.OkgoUtil;
import com.ralbevan.parttimetalent.utils.ToastUtils;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity {

    @BindView(R.id.title_left_one_btn)
    ImageView titleLeftOneBtn;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private ArrayList<String> mContactsName = new ArrayList<>();
    private ArrayList<String> mContactsNumber = new ArrayList<>();
    private ArrayList<Bitmap> mContactsImg = new ArrayList<>();

    private RxPermissions rxPermission;
    private ContactsAdapter mAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    //联系人显示名称
    private static final int PHONES_DISPLAY_NAME = 0;
    //电话号码
    private static final int PHONES_NUMBER = 1;
    //头像ID
    private static final int PHONES_PHOTO_ID = 2;
    //联系人的ID
    private static final int PHONES_CONTACT_ID = 3;
    /**
     * The PHONES_* constants are cursor column indexes into this array, so reordering or inserting
     * a column here must be matched by those constants.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);
        initView();

        rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            getPhoneContacts();
                        } else {
                            // On refusal the user is sent to MainActivity. This activity is not
                            // finished and stays on the back stack.
                            startActivity(new Intent(ContactsActivity.this, MainActivity.class));
                        }
                    }
                });
    }

    private void initView() {
        titleLeftOneBtn.setVisibility(View.VISIBLE);
        tvMiddleTitle.setVisibility(View.VISIBLE);
        tvMiddleTitle.setText("添加通讯录好友");
    }

    /**
     * Reads every phone row from the contacts provider, packs number and name into one string and
     * posts it to the friend lookup. It needs READ_CONTACTS, so it is called only after that
     * permission is granted.
     */
    private void getPhoneContacts() {
        String phonenoStr = "";
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER);
                // Spaces are stripped before the emptiness check, so a number made only of spaces
                // is skipped like an empty one. Other separators such as dashes are kept.
                phoneNumber = phoneNumber == null ? null : phoneNumber.replace(" ", "");
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME);

                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID);

                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID);

                //得到联系人头像Bitamp
                Bitmap contactPhoto = null;

                //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                try {
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        contactPhoto = BitmapFactory.decodeStream(input);
                    } else {
                        contactPhoto = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_zhucenvshen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ContactsBean bean = new ContactsBean();

                if (!TextUtils.isEmpty(contactName)) {
                    // Each contact with a non-empty name adds "number@@name##"; rows without a
                    // name are read but not sent. For "138 0000" named "Ann" and "139" named "Bo",
                    // the result is "1380000@@Ann##139@@Bo" once the trailing "##" is cut below.
                    phonenoStr = phonenoStr + phoneNumber + "@@" + contactName + "##";
                }
            }
            phoneCursor.close();

            if (phonenoStr.endsWith("##")) {
                phonenoStr = phonenoStr.substring(0, phonenoStr.length() - 2);
            }
            // The string is still posted when no contact qualified, as the empty string. Only a
            // null cursor skips the request entirely.
            getDatas(phonenoStr);
        }
    }


    private void getDatas(String phonenoStr) {
        loadingDialog.show();
        OkgoUtil.post("https://www.parttime-server.example/index.php/FriendList", this)
                .params("phonenoStr", phonenoStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadingDialog.dismiss();
                        ContactsBean parentBean =
                                DealResult.getInstance().dealDatas(ContactsActivity.this, response, new TypeToken<ContactsBean>() {
                                }.getType());

                        // Only a reply with code 200 fills the list. Any other code, or an
                        // unparsable reply, leaves the list empty and the count text unset.
                        if (parentBean != null && parentBean.getCode() == 200) {
                            setDatas(parentBean.getBody());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        super.onError(response);
                        ToastUtils.toastForShort(ContactsActivity.this, getString(R.string.bad_net));
                    }
                });
    }

    /**
     * Builds a new adapter on each call. The list shows exactly the rows of body, in the order the
     * server sent them.
     */
    private void setDatas(List<ContactsBean.BodyBean> body) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactsAdapter(this, new PositionInter() {
            @Override
            public void callBack(int position) {
                // Passes the position clicked at that moment; doAttention resolves it to the row
                // object at once.
                doAttention(mAdapter.getDataList().get(position).getUserid() + "", position);
            }
        });
        mAdapter.setDataList(body);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.size_1)
                .setColorResource(R.color.bg)
                .build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        tvContent.setText(mAdapter.getItemCount() + "位好友可添加");
    }

    @OnClick({R.id.title_left_one_btn, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_one_btn:
                finish();
                break;
            case R.id.tv_confirm:
                startActivity(new Intent(ContactsActivity.this, MainActivity.class));
                break;
        }
    }

    /*******以下是关注*********/
    private void doAttention(String curruserId, int position) {
        // the row is found again on the reply: rows followed meanwhile may have moved it
        final ContactsBean.BodyBean item = mAdapter.getDataList().get(position);
        // There is no loading dialog here, so several follow requests can be in flight at once.
        OkgoUtil.post("https://www.parttime-server.example/index.php/FollowUser", this)
                .params("followuserid", curruserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean parentBean =
                                DealResult.getInstance().dealDatas(ContactsActivity.this, response, new TypeToken<BaseBean>() {
                                }.getType());

                        if (parentBean != null) {
                            // A 200 for a row that is no longer listed removes nothing. The count
                            // text is refreshed from the adapter so it tracks each removal.
                            if (parentBean.getCode() == 200 && mAdapter.getDataList().contains(item)) {
                                mAdapter.remove(mAdapter.getDataList().indexOf(item));
                                tvContent.setText(mAdapter.getItemCount() + "位好友可添加");
                            }
                            // The server message is shown for every parsed reply, success or
                            // failure.
                            ToastUtils.toastForShort(ContactsActivity.this, parentBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toastForShort(ContactsActivity.this, getString(R.string.bad_net));
                    }
                });
    }
}
