/*
 * Shows one album's images in a grid, lets the user pick up to availableSize of them and returns
 * the picks as "dataList" when the save label is tapped. Selection is kept in two places: the
 * isSelected flag on each ImageItem, which the adapter draws, and the selectedImgs map keyed by
 * imageId. The click handler updates both together and redraws only the changed cells through
 * updateSingleRow. When availableSize is 1 or less, the grid works as a single choice tracked by
 * currentSingleIndex.
 */
package com.quavito.onepurse.activity.takephoto;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.takephoto.adapter.ImageSelectAdapter;
import com.quavito.onepurse.base.BaseActivity;
import com.quavito.onepurse.common.utils.StringUtils;
import com.quavito.onepurse.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends BaseActivity implements View.OnClickListener {
    GridView mGridView;
    ImageSelectAdapter mAdapter;
    List<ImageItem> mDataList = new ArrayList<>();
    /**
     * Keyed by imageId so an image is counted once; iteration order is hash order, so the returned
     * list does not follow tap order.
     */
    HashMap<String, ImageItem> selectedImgs = new HashMap<>();
    TextView saveTV;
    /**
     * Grid position of the current pick in single-choice mode, -1 when none is selected.
     */
    int currentSingleIndex=-1;
    int  availableSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_choose;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String buckName=getIntent().getStringExtra("buck_name");
        setToolbar(StringUtils.isEmpty(buckName) ? "请选择" : buckName);
        availableSize = getIntent().getIntExtra("can_add_image_size", 0);
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        mGridView = findViewById(R.id.gv_image_select);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageSelectAdapter(this);
        mAdapter.setData(mDataList);
        mGridView.setAdapter(mAdapter);
        saveTV = (TextView) findViewById(R.id.tv_save);
        // The label shows picked/limit, for example "(0/9)" on open when the limit is 9.
        saveTV.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
        saveTV.setOnClickListener(this);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                Intent intent = new Intent();
                // Copied into an ArrayList so it can travel as a Serializable extra; it can be
                // empty, and the album screen then sets no result.
                intent.putExtra("dataList", new ArrayList<>(selectedImgs.values()));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void setOnItemClickListener() {
        super.setOnItemClickListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImageItem item = mDataList.get(i);
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                    // Reset on every deselect, including in multi mode, where it is not read.
                    currentSingleIndex=-1;
                } else {
                    // Multi mode caps the count: with a limit of 3 and 3 already picked, a fourth
                    // tap returns before anything changes, so the label and cell stay as they
                    // were.
                    if (availableSize > 1) { //多张则可以叠加
                        if (selectedImgs.size() >= availableSize) {
                            return;
                        }
                        item.isSelected = true;
                        selectedImgs.put(item.imageId, item);
                    } else {//单张则每次清空list，并且将上一张取消选中改为当前这张
                        // Single mode clears and redraws the previous cell before marking the new
                        // one. Tapping 2 and then 5 leaves only item 5 flagged, only 5 in the map,
                        // and currentSingleIndex at 5.
                        if(currentSingleIndex>=0){
                            mDataList.get(currentSingleIndex).isSelected=false;
                            mAdapter.updateSingleRow(mGridView,currentSingleIndex);
                        }
                        selectedImgs.clear();
                        item.isSelected = true;
                        selectedImgs.put(item.imageId, item);
                        currentSingleIndex=i;
                    }
                }
                // Runs after every accepted tap so the counter and the tapped cell match the new
                // state.
                saveTV.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                mAdapter.updateSingleRow(mGridView,i);
            }
        });
    }



}
