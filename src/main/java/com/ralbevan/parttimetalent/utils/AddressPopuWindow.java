/*
 * Builds a bottom popup with three linked lists from the city data held in MyApplication. Picking
 * a province fills the city list and empties the district list. Picking a city fills the district
 * list. Picking a district closes the popup and passes the three names to the listener kept in a
 * static field. Each pick installs a new click listener on the next list that captures the chosen
 * province or city, so later lists always read from the current choice.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.base.MyApplication;
import com.ralbevan.parttimetalent.inter.SeleteAddressInter;
import com.ralbevan.parttimetalent.utils.CityJson.SanJiLianDBean.CityBean;
import com.ralbevan.parttimetalent.utils.CityJson.SanJiLianDBean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker at the bottom of the screen: province, then city, then district; the district
 * pick closes it and goes to the listener given to setData.
 */
public class AddressPopuWindow {
    /**
     * Shared by every popup; setData must run before a district is tapped, or the final call has
     * no listener.
     */
    private static SeleteAddressInter inter;

    public static void setData(SeleteAddressInter addressInter) {
        inter = addressInter;
    }

    public static void showWindow(Context context, TextView anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_address, null);
        // The last argument makes the window focusable, so it receives key events such as Back.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ListView lvProvince = view.findViewById(R.id.lv_province);
        final ListView lvCity = view.findViewById(R.id.lv_city);
        final ListView lvDistrict = view.findViewById(R.id.lv_district);
        final List<ProvinceBean> provinces = MyApplication.sanJiLianDBean.getProvince();
        show(lvProvince, provinces);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final ProvinceBean province = provinces.get(position);
                show(lvCity, province.getCity());
                // Clears districts left from an earlier city so they cannot be picked under the
                // new province.
                show(lvDistrict, new ArrayList<String>());
                lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Worked case: tapping the third province and then its first city shows
                        // that city's area list; tapping the fourth district sends the province
                        // name, the city name and area index 3.
                        final CityBean city = province.getCity().get(position);
                        show(lvDistrict, city.getArea());
                        lvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                window.dismiss();
                                inter.setAddressSeleteData(province.getName(), city.getName(), city.getArea().get(position));
                            }
                        });
                    }
                });
            }
        });
        // The anchor only supplies the window token; the popup sits at the bottom edge of the
        // screen with no offset.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * ArrayAdapter shows each item's toString, which is why ProvinceBean and CityBean return their
     * names.
     */
    private static <T> void show(ListView listView, List<T> items) {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, items));
    }
}
