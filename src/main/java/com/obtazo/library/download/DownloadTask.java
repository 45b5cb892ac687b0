package com.obtazo.library.download;

import com.obtazo.library.base.BaseRecord;

/**
 * Download progress record. The base record's user accessors read and write uid, so the
 * constructor, getByUser and setByUser all share one field.
 */
public final class DownloadTask extends BaseRecord {
    /** 下载进度 */
    public int read = 0;
    /** 开始读取文件的位置 */
    public long start;
    /** 结束读取文件的位置 */
    public int end;

    /** 旧的下载进度 */
    public int percent;
    /** 新的下载进度 */
    public float newPercent;

    /**
     * 下载请求的标识.
     * Returned by {@link #getByUser()} and set by {@link #setByUser(String)}.
     */
    public String uid;

    public DownloadTask() {
    }

    public DownloadTask(String uid) {
        this.uid = uid;
    }

    @Override
    public String getByUser() {
        return uid;
    }

    @Override
    public void setByUser(String uid) {
        this.uid = uid;
    }
}
