/*
 * Walks the user down three levels of the bundled region data in one list: provinces, then the
 * chosen province's cities, then that city's districts. The province and city fields record the
 * choices so far and decide what the next tap means. current holds the array on screen so a tap
 * position maps back to its JSON object. A district tap builds a CityEntity, posts it and closes.
 * Going back steps up one level by clearing the deepest choice.
 */
package com.quavito.onepurse.activity.user;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.RxBus;
import com.quavito.onepurse.common.view.address2.CityEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 选择所在地区: 省 -> 市 -> 区/县 逐级选择，选完后通过 RxBus "city" 发回 CityEntity
 * 地区数据来自 res/raw/city: [{name, code, cities:[{name, code, districts:[{name, code}]}]}]
 * 调用方可在 "city" 中带上当前已选的地区，标题中显示出来。
 */
public class CitySelectActivity extends BaseActivity {

    private ListView cityLV;
    private TextView selectedTV;
    private ArrayAdapter<String> adapter;

    /**
     * The top level is kept so backing out of a province can show it again without reparsing.
     */
    private JSONArray provinces = new JSONArray();
    /** 当前显示的这一级的列表 */
    private JSONArray current = new JSONArray();
    /**
     * Both are null at province level. Only province is set at city level, and both are set at
     * district level. onItemClick and finishActivity rely on exactly this.
     */
    private JSONObject province, city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar(getString(R.string.please_select_city));
        cityLV = (ListView) findViewById(R.id.city_lv);
        selectedTV = (TextView) findViewById(R.id.selected_city_tv);
        adapter = new ArrayAdapter<>(this, R.layout.item_city, R.id.city_name_tv, new ArrayList<String>());
        cityLV.setAdapter(adapter);

        // The passed-in region only fills the label. The walk always starts at province level.
        CityEntity selected = getIntent().getParcelableExtra("city");
        if (selected != null) {
            selectedTV.setText("当前选择：" + selected.getProvince() + selected.getCity() + selected.getDistrict());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        try {
            provinces = new JSONArray(readCityData());
        } catch (IOException | JSONException e) {
            // On a read or parse failure provinces stays the empty array, so the list is simply
            // empty.
            e.printStackTrace();
        }
        showList(provinces);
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
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void showList(JSONArray list) {
        // current must change together with the adapter contents, because onItemClick maps
        // positions through it.
        current = list;
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.optJSONObject(i).optString("name"));
        }
        adapter.clear();
        adapter.addAll(names);
        // This scrolls back to the top whenever the level changes.
        cityLV.setSelection(0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = current.optJSONObject(position);
                // The level comes from the fields, not the list: the first tap fixes the province,
                // the second the city, and the third finishes with a district.
                if (province == null) {
                    province = item;
                    showList(item.optJSONArray("cities"));
                } else if (city == null) {
                    city = item;
                    showList(item.optJSONArray("districts"));
                } else {
                    // The entity is posted before finish, so the caller has to be subscribed to
                    // "city" already.
                    RxBus.get().post("city", createCity(province, city, item));
                    finish();
                }
            }
        });
    }

    /**
     * CityEntity 只能从 Parcel 建出，按它写 Parcel 的顺序(省、市、区、区编码)写入
     */
    private static CityEntity createCity(JSONObject province, JSONObject city, JSONObject district) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeString(province.optString("name"));
            parcel.writeString(city.optString("name"));
            parcel.writeString(district.optString("name"));
            parcel.writeString(district.optString("code"));
            // Rewinding to position 0 makes createFromParcel read from the first string written.
            // Without it, reading starts after the last write.
            parcel.setDataPosition(0);
            return CityEntity.CREATOR.createFromParcel(parcel);
        } finally {
            // finally runs after createFromParcel has already read the strings out, so recycling
            // does not affect the returned entity.
            parcel.recycle();
        }
    }

    /**
     * 返回键和标题栏返回时先回到上一级列表
     */
    @Override
    protected void finishActivity() {
        // At district level, back clears city and shows the province's cities again. At city level
        // it clears province and shows all provinces. Only at province level does the screen
        // actually close.
        if (city != null) {
            city = null;
            showList(province.optJSONArray("cities"));
        } else if (province != null) {
            province = null;
            showList(provinces);
        } else {
            super.finishActivity();
        }
    }
}
