/*
 * Binds banner entities to rows. Each row shows an image from AppConstants.imageBaseUrl joined
 * with the entity's relative url and opens the entity's page url on tap. Rows reuse a ViewHolder
 * kept in the view's tag.
 */
package com.quavito.onepurse.activity.discovered.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.BannerEntity;

/**
 * banner轮播数据适配器
 */
public class BannerAdapter extends BaseListAdapter {
    /**
     * This context is captured from the parent only when a row is first inflated, and the click
     * listener below reads it.
     */
    Context mContext;

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            mContext = parent.getContext();
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_banner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null or empty list the row is returned unbound. Otherwise position must be a
        // valid index into dataList.
        if (dataList != null && dataList.size() > 0) {
            final BannerEntity entity = (BannerEntity) dataList.get(position);
            // The url is the image base url directly followed by entity.getUrl(), with no
            // separator added.
            holder.bannerIV.setImageURI(UriUtil.parseUriOrNull(AppConstants.imageBaseUrl + entity.getUrl()));
            holder.bannerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title argument is passed empty; only the entity's page url is forwarded.
                    UIHelper.showBannerDetail(mContext, "", entity.getPageUrl());
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView bannerIV;

        public ViewHolder(View rootView) {
            bannerIV = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
        }
    }
}
