/*
 * Reads the province, city and district tree from the city.json asset into plain beans with Gson.
 * Each province holds its cities, and each city holds its district names as strings.
 */
package com.ralbevan.parttimetalent.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Provinces with their cities and districts, read from assets/city.json.
 */
public class CityJson {

    public static SanJiLianDBean initJsonData(Context context) {
        // try-with-resources closes the reader and the asset stream even when parsing fails; the
        // file is read as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, SanJiLianDBean.class);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception naming the path, so
            // callers need no IOException handling.
            throw new IllegalStateException("assets/city.json", e);
        }
    }

    /** Province, city, district: the three linked levels. */
    public static class SanJiLianDBean {
        /**
         * Gson fills private fields by name, so the JSON keys must be province, name, city and
         * area.
         */
        private List<ProvinceBean> province;

        public List<ProvinceBean> getProvince() {
            return province;
        }

        public static class ProvinceBean {
            private String name;
            private List<CityBean> city;

            public String getName() {
                return name;
            }

            public List<CityBean> getCity() {
                return city;
            }

            @Override
            public String toString() {
                // Returned so list adapters display the province name.
                return name;
            }
        }

        public static class CityBean {
            private String name;
            private List<String> area;

            public String getName() {
                return name;
            }

            public List<String> getArea() {
                return area;
            }

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
