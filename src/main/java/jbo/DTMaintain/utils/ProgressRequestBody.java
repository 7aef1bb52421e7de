/*
 * Streams a file as an OkHttp request body and reports the upload percentage to a non-null
 * listener after each chunk is written.
 */
package jbo.DTMaintain.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 带上传进度的文件请求体
 */
public class ProgressRequestBody extends RequestBody {

    private final File file;
    private final String mediaType;
    private final ProgressListener listener;

    public ProgressRequestBody(File file, String mediaType, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // An empty file never enters the loop, so the division by total never runs with 0.
        long total = contentLength();
        long uploaded = 0;
        byte[] buffer = new byte[2048];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Long arithmetic avoids overflow before the division; a 5000-byte file reports
                // 40, 81 and then 100.
                listener.onProgress((int) (uploaded * 100 / total));
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int progressPercent);
    }
}
