package com.quavito.onepurse;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录。
 */
public class AppPaths {

    /** 应用根目录 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "OnePurse" + File.separator;

    /** 拍照图片目录 */
    public static final String PHOTO_DIR = ROOT_DIR + "photo" + File.separator;
}
