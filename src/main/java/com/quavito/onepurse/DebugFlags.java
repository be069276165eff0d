package com.quavito.onepurse;

import java.io.File;

/**
 * 调试开关与调试/临时文件目录。
 */
public class DebugFlags {

    /** 调试功能开关：打开时“我的”页长按进入网络环境配置（NetConfigActivity） */
    public static boolean enabled = true;

    /** 打开时启动页采用网络配置页保存的服务器（缓存 key_appconfig），否则用默认地址 */
    public static boolean overrideServer = enabled;

    /** 文件目录，保存到本地的图片（如二维码）放在这里 */
    public static final String dir = AppPaths.ROOT_DIR;

    /** 图片目录（二维码等生成的图片） */
    public static final String IMAGE_DIR = AppPaths.ROOT_DIR + "image" + File.separator;

    /** 临时文件目录（上传前压缩的图片等） */
    public static final String tempDir = AppPaths.ROOT_DIR + "temp" + File.separator;
}
