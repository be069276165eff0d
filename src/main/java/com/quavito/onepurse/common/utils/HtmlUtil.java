/*
 * Removes tags with a given name from HTML text using one case-insensitive regex replacement.
 */
package com.quavito.onepurse.common.utils;

/**
 * HTML 文本处理
 */
public class HtmlUtil {

    /**
     * 去掉 html 中名为 tag 的标签（开始、结束和自闭合的，不分大小写），标签里的内容保留：
     * fiterHtmlTag("<p>a<br/>b</p>", "p") -> "a<br/>b"
     */
    public static String fiterHtmlTag(String html, String tag) {
        if (html == null) {
            return "";
        }
        if (tag == null || tag.length() == 0) {
            return html;
        }
        // Pattern.quote makes the tag name literal. The optional group needs whitespace after the
        // name, so tag "p" removes "<p class='x'>" but leaves "<pre>" alone.
        return html.replaceAll("(?i)<\\s*/?\\s*" + java.util.regex.Pattern.quote(tag) + "(\\s[^>]*)?/?\\s*>", "");
    }
}
