/*
 * Lists the photo albums returned by ImageFetcher and sends the tapped album's images to
 * ImageChooseActivity for a result, passing the remaining allowance along unchanged. When the grid
 * screen returns a non-empty selection, this screen relays it to its own caller under "selectList"
 * and closes. The list field is filled in initData and read by position in the click listener, so
 * it must be the same list the adapter shows.
 */
package com.quavito.onepurse.activity.takephoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.takephoto.adapter.ImageBucketAdapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.model.ImageBucket;
import com.quavito.onepurse.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends BaseActivity {

    private static final int SELECT_PICTURE = 1;
    List<ImageBucket> list = new ArrayList<>();
    /**
     * Read from the "can_add_image_size" extra, 0 when the caller omits it, and only forwarded to
     * the grid screen.
     */
    int availableSize;
    private ListView mListView;
    private ImageBucketAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagebucket_choose;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("相册");
        mListView = findViewById(R.id.lv_list);
        // Must run after mListView is looked up, because initData attaches the adapter to it.
        initData();

    }

    private void initData() {

        availableSize = getIntent().getIntExtra("can_add_image_size", 0);
        // Replaces the field instead of filling it, so the adapter and the click handler share
        // this one list and positions line up.
        list = ImageFetcher.getInstance(this).getImagesBucketList(false);
        mAdapter = new ImageBucketAdapter(this);
        mAdapter.setData(list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setOnItemClickListener() {
        super.setOnItemClickListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null or empty album never opens the grid; the user only gets a toast.
                if (list.get(i).imageList != null && list.get(i).imageList.size() > 0) {
                    Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                    // The cast succeeds only if the runtime list class implements Serializable,
                    // otherwise a ClassCastException is thrown here.
                    intent.putExtra("image_list", (Serializable) list.get(i).imageList);
                    intent.putExtra("buck_name", list.get(i).bucketName);
                    intent.putExtra("can_add_image_size", availableSize);
                    startActivityForResult(intent, SELECT_PICTURE);
                } else {
                    AppContext.showToast("该相册下没有图片");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request that carries data is handled; a cancelled grid leaves
        // the album list open.
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null) {
            ArrayList<ImageItem> dataList = (ArrayList<ImageItem>) data.getSerializableExtra("dataList");
            // An empty selection sets no result but still finishes, so the caller gets Android's
            // default cancelled result.
            if (dataList != null && dataList.size() > 0) {
                Intent intent1 = new Intent();
                intent1.putExtra("selectList", dataList);
                setResult(RESULT_OK, intent1);
            }
            finish();
        }
    }

}
