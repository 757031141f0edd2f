/*
 * Upload events: per-task callbacks tagged with the task's position, plus one overall success or
 * failure signal for the whole batch.
 */
package com.zalteno.ccoocity.ui.publishserver.uploadutil;

public interface OnUploadListener {

    //单个线程上传完成，注意：上传成功不代表帖子已经发送成功
    void onThreadFinish(int position);

    //每个线程上传进度变化
    void onThreadProgressChange(int position, int progress);

    //线程中断
    void onThreadInterrupted(int position);

    //所有帖子上传成功，仅作为上传状态指示
    void onAllSuccess();

    //所有帖子上传失败，比如 不是所有图片都是上传成功但是落了一张或者几张
    void onAllFailed();

}
