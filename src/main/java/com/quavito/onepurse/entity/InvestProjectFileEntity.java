/*
 * Groups one project document's title with its pictures. The outer class is not Serializable, so
 * only the ImageUrl list, not the whole entity, can go into an Intent.
 */
package com.quavito.onepurse.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 项目资料: a title and its pictures.
 */
public class InvestProjectFileEntity {
    private String title; // 资料名称
    private ArrayList<ImageUrl> attachments; // 图片

    /**
     * 一张资料图片. Lists of them go to the picture viewer in an Intent, hence Serializable.
     */
    public static class ImageUrl implements Serializable {
        private String url; // 图片地址

        public String getUrl() {
            return url;
        }
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ImageUrl> getAttachments() {
        return attachments;
    }
}
