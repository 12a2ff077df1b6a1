/*
 * Loads the province, city and district list from a text asset into memory once, in the
 * constructor, and answers each later query by filtering that list by parent code. Provinces have
 * parent code "0", cities are children of a province code and districts are children of a city
 * code, so one children lookup serves all three levels.
 */
package com.zalneno.dcone.engineer.utils;

import android.content.Context;

import com.zalneno.dcone.engineer.Bean.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据，读自 assets/area.txt（每行：编码,上级编码,名称；省的上级编码为 0）
 */
public class DBhelper {

    private static final String FILE = "area.txt";
    private final List<Area> areas = new ArrayList<>();

    /**
     * Reads the whole asset on the calling thread. A missing or unreadable file is rethrown as
     * IllegalStateException, so construction either yields the full list or fails.
     */
    public DBhelper(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // A limit of 3 keeps any later commas inside the name: "a,b,c,d" splits into "a",
                // "b" and "c,d". Lines with fewer than three fields are dropped without notice.
                String[] parts = line.split(",", 3);
                if (parts.length == 3) {
                    areas.add(new Area(parts[0].trim(), parts[1].trim(), parts[2].trim()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + FILE, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }

    public List<Area> getProvince() {
        return children("0");
    }

    public List<Area> getCity(String provinceCode) {
        return children(provinceCode);
    }

    public List<Area> getDistrict(String cityCode) {
        return children(cityCode);
    }

    /**
     * Scans the list in file order and returns a new list on each call. An unknown code gives an
     * empty list, not null.
     */
    private List<Area> children(String pcode) {
        List<Area> result = new ArrayList<>();
        for (Area area : areas) {
            if (area.getPcode().equals(pcode)) {
                result.add(area);
            }
        }
        return result;
    }
}
