// A stand-in of the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean) for this build: no
// registry serves the SDK, and the app names only these platforms.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
    /** 微信好友 */
    WEIXIN,
    /** 微信朋友圈 */
    WEIXIN_CIRCLE,
    /** QQ好友 */
    QQ,
    /** QQ空间 */
    QZONE,
    /** 短信 */
    SMS
}
