// A stand-in of the 360 app-store update SDK's ProgressListener (com.qihoo.appstore.updatelib) for
// this build: no registry serves the SDK.
package com.qihoo.appstore.updatelib;

/**
 * 下载进度：total 为已下载字节数，length 为总字节数
 */
public interface ProgressListener {

    void onProgressChanged(long total, long length);
}
