// A stand-in of the Umeng share SDK's UMWeb (com.umeng.socialize.media) for this build: no registry
// serves the SDK. It only holds the link that is shared and what shows with it.
package com.umeng.socialize.media;

/**
 * 分享的网页链接：地址、标题、描述和缩略图
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "url=" + url + ", title=" + title + ", description=" + description + ", thumb=" + thumb;
    }
}
