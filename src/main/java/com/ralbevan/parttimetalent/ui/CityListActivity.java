/*
 * Lets the user pick a city and returns it to the caller. It flattens the province-and-city tree
 * held in MyApplication.sanJiLianDBean into one list of names and shows them with refresh and
 * paging turned off. A tap sets result code 50 with the tapped name and closes the screen.
 */
package com.ralbevan.parttimetalent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.adapter.CityAdapter;
import com.ralbevan.parttimetalent.base.BaseActivity;
import com.ralbevan.parttimetalent.base.MyApplication;
import com.ralbevan.parttimetalent.utils.CityJson;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市，结果码 50，extra "city"
 */
public class CityListActivity extends BaseActivity {

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    private CityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_list);
        ButterKnife.bind(this);
        tvMiddleTitle.setText("选择城市");
        // Names keep the order of provinces and their cities in the loaded data. Nothing is sorted
        // or deduplicated, so a repeated name is listed twice.
        List<String> cities = new ArrayList<>();
        for (CityJson.SanJiLianDBean.ProvinceBean province : MyApplication.sanJiLianDBean.getProvince()) {
            for (CityJson.SanJiLianDBean.CityBean city : province.getCity()) {
                String name = city.getName();
                // 与首页定位城市一致，去掉末尾的“市”
                if (name.endsWith("市")) {
                    // Removes exactly one trailing character, so 广州市 becomes 广州; names that do not
                    // end in it are added unchanged.
                    name = name.substring(0, name.length() - 1);
                }
                cities.add(name);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CityAdapter(this);
        mAdapter.setDataList(cities);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Takes the name from the adapter's own list, the same list the rows were drawn
                // from.
                intent.putExtra("city", mAdapter.getDataList().get(position));
                setResult(50, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.title_left_one_btn)
    public void onViewClicked(View view) {
        finish();
    }
}
