/*
 * Pages through images passed in the intent, lets the user remove the one on screen, and always
 * reports the remaining list as the result. The pager adapter reads the shared images list
 * directly, so a deletion is just a removal from that list followed by notifyDataSetChanged.
 * updateNum refreshes the "current/total" label after every page change or deletion. finish is
 * overridden so every call to it sets RESULT_OK with the list.
 */
package com.quavito.onepurse.activity.takephoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavito.onepurse.ApiConfig;
import com.quavito.onepurse.R;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.DeviceUtils;
import com.quavito.onepurse.model.ImageItem;

import java.util.ArrayList;

/**
 * 浏览已选的图片，可删除当前这张；返回时把剩下的图片通过 "dataList" 交回(RESULT_OK)
 * 进入时带 "image_list"(ArrayList&lt;ImageItem&gt;) 和 "current_img_position"
 */
public class PhotoViewerActivity extends BaseActivity {

    private ViewPager viewPager;
    TextView numTV;
    private TextView deleteTV;
    ArrayList<ImageItem> images = new ArrayList<>();
    private PhotoPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_viewer;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("图片预览");
        ArrayList<ImageItem> list = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
        // Without the extra, the empty initial list is kept, the pager has no pages and the label
        // shows 0/0.
        if (list != null) {
            images = list;
        }
        int position = getIntent().getIntExtra("current_img_position", 0);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        numTV = (TextView) findViewById(R.id.numTV);
        deleteTV = (TextView) findViewById(R.id.deleteTV);
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so the pages exist. ViewPager clamps a position past the end
        // to the last page.
        viewPager.setCurrentItem(position);
        updateNum();
    }

    final void updateNum() {
        if (images.isEmpty()) {
            numTV.setText("0/0");
        } else {
            // The label is one-based: index 2 of 5 images shows "3/5".
            numTV.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNum();
            }
        });
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!images.isEmpty()) {
                    // Removes the image at the visible index. Pages after it shift down by one and
                    // are rebuilt because getItemPosition returns POSITION_NONE.
                    images.remove(viewPager.getCurrentItem());
                    adapter.notifyDataSetChanged();
                    // ViewPager keeps the current index unless it is now out of range. Deleting
                    // index 2 of 3 moves to index 1, and the label reads "2/2".
                    updateNum();
                    if (images.isEmpty()) {
                        // Closing on the last deletion avoids a pager with no pages. finish still
                        // returns the now empty list.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The possibly shortened list goes back as a Serializable extra, the same way it arrived.
        intent.putExtra("dataList", images);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(PhotoViewerActivity.this);
            ImageItem item = images.get(position);
            // 与 SelectPhotoReturnActivity.showSingle 一致: type 0 为本地文件, type 1 为服务器上的图片
            String uri = item.type == 1 ? ApiConfig.BASE_URL + "/onepurse/oAuth/image" + item.url
                    : "file://" + item.sourcePath;
            // The request is square at screen width, so decoding is bounded by the screen width in
            // both directions.
            int size = DeviceUtils.getScreenWidth(PhotoViewerActivity.this);
            PhotoUtils.showThumbnail(imageView, UriUtil.parseUriOrNull(uri), size, size);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // This makes ViewPager drop and recreate every page on notifyDataSetChanged. Otherwise
            // existing page views would keep showing a removed image.
            return POSITION_NONE;
        }
    }
}
