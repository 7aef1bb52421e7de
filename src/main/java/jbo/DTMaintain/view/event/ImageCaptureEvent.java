/*
 * Immutable pair of a local image path and its uploaded URL, fixed when it is built and read
 * through the getters.
 */
package jbo.DTMaintain.view.event;

/**
 * 拍照上传完成：本地文件路径和服务器返回的地址（CameraActivity 发出）
 */
public class ImageCaptureEvent {

    private final String path;
    private final String url;

    public ImageCaptureEvent(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
