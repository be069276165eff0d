/*
 * Describes one file for a multipart upload. The four values are fixed at construction, and only
 * the File itself can be read back.
 */
package com.quavito.onepurse.net;

import java.io.File;

/**
 * 上传的一个文件：文件名、本地文件、表单字段名和内容类型。
 */
public class FormFile {

    private final String fileName; // 文件名
    private final File file; // 本地文件
    private final String parameterName; // 表单字段名
    private final String contentType; // 内容类型

    public FormFile(String fileName, File file, String parameterName, String contentType) {
        this.fileName = fileName;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }
}
