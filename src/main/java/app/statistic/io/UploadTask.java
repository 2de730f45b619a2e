/*
 * Runs on StatUploader's shared executor: reads the payload from the storage and reports exactly
 * one outcome through the uploader's callback, if one is set.
 */
package app.statistic.io;

import android.text.TextUtils;

/**
 * 上传任务：负责获取存储数据并提交给服务器
 */
class UploadTask implements Runnable {

    // 上传器实例
    final StatUploader uploader;
    final StatStorage storage;
    final String url;

    UploadTask(StatUploader uploader, StatStorage storage, String url) {
        this.uploader = uploader;
        this.storage = storage;
        this.url = url;
    }

    /**
     * Null or empty data skips the network entirely and reports onUploadEmpty; otherwise the
     * boolean from postData selects the success or failure callback.
     */
    @Override
    public void run() {
        // 从存储中获取数据
        String data = storage.getDataKey();
        // 检查数据是否为空
        if (TextUtils.isEmpty(data)) {
            if (uploader.callback != null) {
                // 调用上传为空回调
                uploader.callback.onUploadEmpty(storage);
            }
        } else {
            // 上传数据
            if (uploader.postData(url, data)) {
                if (uploader.callback != null) {
                    // 调用上传成功回调
                    uploader.callback.onUploadSuccess(storage);
                }
            } else {
                if (uploader.callback != null) {
                    // 调用上传失败回调
                    uploader.callback.onUploadFailure(storage);
                }
            }
        }
    }
}
