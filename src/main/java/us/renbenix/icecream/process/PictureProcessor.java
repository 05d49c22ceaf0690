/*
 * Operations of the picture service: previews, warm-up, full, silent and intent-request
 * processing, pending-task count, and a forced stop.
 */
package us.renbenix.icecream.process;

public interface PictureProcessor {

    /**
     * 生成预览图
     *
     * @param task 任务
     */
    void makePreview(PictureProcessTask task);

    /**
     * 预热处理引擎
     */
    void preStart();

    int getPendingCount();

    void makeIntentRequest(PictureProcessTask task);


    void processPicture(PictureProcessTask task);


    void processPictureSilently(PictureProcessTask task);

    /**
     * 强制退出任务
     */
    void stop();
}
