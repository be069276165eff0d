package com.quavito.onepurse.activity.main.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.R;

/**
 * Caches the banner image view. adapter is stored but not read here.
 */
class HomeBannerAdapter$ViewHolder {
    final HomeBannerAdapter adapter;
    SimpleDraweeView bannerIV;

    public HomeBannerAdapter$ViewHolder(HomeBannerAdapter adapter, View view) {
        this.adapter = adapter;
        this.bannerIV = (SimpleDraweeView) view.findViewById(R.id.main_banner_SDV);
    }
}
