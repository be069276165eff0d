/*
 * Supplies banner pages for a ViewFlowAdapter carousel. Each page shows an image loaded from
 * AppConstants.baseUrl joined with the item's url, and a tap opens the item's page URL through
 * UIHelper.showBannerDetail. isInfiniteLoop returns true, and getView passes the incoming position
 * through getRelativePosition before fetching the item.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.UIHelper;
import com.quavito.onepurse.entity.HomeBannerListEntity;

import java.util.List;

public class HomeBannerAdapter extends ViewFlowAdapter {
    Context mContext;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;

    public HomeBannerAdapter(Context context, List entities) {
        super(entities);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public boolean isInfiniteLoop() {
        return true;
    }

    @Override
    protected int getRelativePosition(int position) {
        // Delegates unchanged to ViewFlowAdapter's own mapping.
        return super.getRelativePosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.keechat_in_ads_home_fragment_home_header, null);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is final so that the click listener built below opens the banner this page
        // showed when it was bound.
        final HomeBannerListEntity item = (HomeBannerListEntity) getItem(getRelativePosition(position));
        // The item's url is treated as a path relative to baseUrl and is joined to it by plain
        // string concatenation.
        holder.bannerIV.setImageURI(UriUtil.parseUriOrNull(AppConstants.baseUrl + item.getUrl()));
        // A new listener is created on every bind and is also stored in the field, which therefore
        // holds only the most recently bound page's listener.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showBannerDetail(mContext, "", item.getPageUrl(), true);
            }
        };
        holder.bannerIV.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Keeps the banner image view together with a reference to the adapter that created the
     * holder.
     */
    static class ViewHolder {
        final HomeBannerAdapter adapter;
        SimpleDraweeView bannerIV;

        public ViewHolder(HomeBannerAdapter adapter, View view) {
            this.adapter = adapter;
            this.bannerIV = (SimpleDraweeView) view.findViewById(R.id.main_banner_SDV);
        }
    }
}
