/*
 * Builds a process-wide album list from the MediaStore images table. A single instance holds the
 * application's ContentResolver and a map from bucket display name to ImageBucket.
 * getImagesBucketList rebuilds that map on the first call or on request, then returns a new list
 * of its buckets. Rebuilds and reads go through the same synchronized instance method, so a reader
 * never sees a half-built map.
 */
package com.quavito.onepurse.activity.takephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quavito.onepurse.model.ImageBucket;
import com.quavito.onepurse.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统相册读取图片，按相册(bucket)分组；结果缓存在单例中，refresh 为 true 时重新读取
 */
public class ImageFetcher {

    private static ImageFetcher instance;

    private final ContentResolver mContentResolver;
    private final LinkedHashMap<String, ImageBucket> mBucketMap = new LinkedHashMap<>();
    private boolean hasBuildBuckets = false;

    private ImageFetcher(Context context) {
        // Keeping the application context keeps a passed-in Activity from being held by the static
        // instance.
        mContentResolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    /**
     * 得到相册列表
     *
     * @param refresh 是否重新读取系统相册
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        // hasBuildBuckets is set only after a query finishes without a SecurityException. After a
        // permission failure the next call therefore queries again.
        if (refresh || !hasBuildBuckets) {
            buildImagesBucketList();
        }
        // A fresh list lets callers reorder or trim it freely. The ImageBucket objects inside are
        // the cached ones until the next rebuild replaces them.
        return new ArrayList<>(mBucketMap.values());
    }

    private void buildImagesBucketList() {
        // Clearing first means a failed query leaves no albums rather than stale ones.
        mBucketMap.clear();
        String[] columns = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(1);
                    String bucketName = cursor.getString(2);
                    // Grouping is by display name alone, so folders sharing a name land in one
                    // bucket. A null name forms its own bucket, since LinkedHashMap accepts a null
                    // key.
                    ImageBucket bucket = mBucketMap.get(bucketName);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = bucketName;
                        bucket.imageList = new ArrayList<>();
                        mBucketMap.put(bucketName, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = id;
                    item.sourcePath = path;
                    // The source path is reused as the thumbnail path, and no separate thumbnail
                    // lookup is made.
                    item.thumbnailPath = path;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            }
            hasBuildBuckets = true;
        } catch (SecurityException e) {
            // 没有读取存储的权限时相册为空
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
