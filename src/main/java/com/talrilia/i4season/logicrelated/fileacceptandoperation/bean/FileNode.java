/*
 * A serializable snapshot of an album file's absolute path and name, taken at construction, which
 * lets activities pass a chosen file between them.
 */
package com.talrilia.i4season.logicrelated.fileacceptandoperation.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 相册中的一个文件：照片或录像
 */
public class FileNode implements Serializable {
    private final String mFilePath;
    private final String mFileName;
    private final boolean mIsVideo;

    public FileNode(File file) {
        mFilePath = file.getAbsolutePath();
        mFileName = file.getName();
        // Only the case-sensitive .mjpeg suffix marks a file as video; any other name counts as a
        // photo.
        mIsVideo = mFileName.endsWith(".mjpeg");
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public boolean isVideo() {
        return mIsVideo;
    }
}
