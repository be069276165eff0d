/*
 * Shows a city picker for village banks and hands the chosen city's region code back over RxBus.
 * initViews builds the RecyclerView and adapter, setListener attaches the tap handler, and
 * loadData parses the bundled region file into province-keyed groups for the adapter. Both later
 * steps use the adapter, so they rely on initViews having run first. Only the province and city
 * levels of the data are used, and districts are never read.
 */
package com.quavito.onepurse.activity.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.main.adapter.VillageBankCityAdapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.AddressCode;
import com.quavito.onepurse.common.utils.LogUtils;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.view.address2.RegionEntity;
import com.quavito.onepurse.common.view.indexrecyclerview.IndexableAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 村镇银行选择地区：按省分组列出各城市，选中后通过 RxBus "RXBUS_ADDRESSCODE" 发回城市的地区编码并关闭，
 * 村镇银行列表（VillageBankFragmentV3）据此按地区重新加载。
 * 地区数据来自 res/raw/city: [{name, code, cities:[{name, code, districts:[...]}]}]
 */
public class VillageBankCitySelectActivity extends BaseActivity {

    private RecyclerView cityRV;
    private VillageBankCityAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_village_bank_select_city;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.please_select_city));
        cityRV = (RecyclerView) findViewById(R.id.rv_city);
        cityRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VillageBankCityAdapter(this);
        cityRV.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<RegionEntity>() {
            @Override
            public void onItemClick(View v, RegionEntity entity) {
                // When the adapter hands back no entity, nothing is posted and the screen stays
                // open.
                if (entity != null) {
                    RxBus.get().post(AddressCode.RXBUS_TAG, entity.getCode());
                    finish();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 分组标题为省名，组内为该省的城市，按数据中的顺序显示
        LinkedHashMap<String, List<RegionEntity>> groups = new LinkedHashMap<>();
        try {
            JSONArray provinces = new JSONArray(readCityData());
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.optJSONObject(i);
                JSONArray cities = province.optJSONArray("cities");
                List<RegionEntity> regions = new ArrayList<>();
                // A province with no "cities" array still gets a group, just an empty one, rather
                // than being skipped.
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject city = cities.optJSONObject(j);
                    // optString never returns null, so a city missing its name or code still
                    // becomes an entry instead of throwing.
                    regions.add(new RegionEntity(city.optString("name"), city.optString("code")));
                }
                groups.put(province.optString("name"), regions);
            }
        } catch (IOException | JSONException e) {
            // After a read or parse failure, whatever groups were built before it are still shown,
            // possibly none at all.
            LogUtils.e("读取地区数据失败：" + e);
        }
        adapter.setDatas(groups);
    }

    private String readCityData() throws IOException {
        InputStream in = getResources().openRawResource(R.raw.city);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole resource is buffered before decoding as UTF-8. A multi-byte character
            // split across two 4096-byte reads therefore still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read throws. The IOException still reaches
            // loadData.
            in.close();
        }
    }
}
