/*
 * Wraps a single file name string with one getter and setter.
 */
package com.example.lib.lib.model;

/**
 * 照片名称
 */

public class UploadFileInfo {
    String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
