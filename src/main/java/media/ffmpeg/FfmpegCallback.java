package media.ffmpeg;

/**
 * ffmpeg执行回调
 */
public interface FfmpegCallback {

    /**
     * 执行过程中的进度回调
     *
     * @param time 进度时间
     */
    void onProgress(int time);

    /**
     * 执行失败回调
     *
     * @param message
     */
    void onFailure(String message);

    /**
     * 执行成功回调
     *
     * @param message
     */
    void onSuccess(String message);

}
