/*
 * Parcelable holder for a selected province, city, district and district code. It can be built
 * only from a Parcel, and the four strings are exposed through getters alone.
 */
package com.quavito.onepurse.common.view.address2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的省市区. Posted on the RxBus "city" topic by the city picker and handed back to it in a
 * Bundle, hence Parcelable. districtCode ends in the six-digit area code.
 */
public class CityEntity implements Parcelable {
    private String province; // 省
    private String city; // 市
    private String district; // 区/县
    private String districtCode; // 区/县编码

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side without the
     * other shifts every value.
     */
    protected CityEntity(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        districtCode = in.readString();
    }

    /**
     * The Parcelable contract needs this for unmarshalling single objects and arrays.
     */
    public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel in) {
            return new CityEntity(in);
        }

        @Override
        public CityEntity[] newArray(int size) {
            return new CityEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(districtCode);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictCode() {
        return districtCode;
    }
}
