/*
 * Wraps an OkHttp request body so that upload progress reaches a callback. writeTo sends the
 * wrapped body through a forwarding sink that counts the bytes on their way to the real sink. The
 * other members forward to the wrapped body.
 */
package com.example.lib.lib.net;

import com.example.lib.lib.model.internal.ProgressCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body and reports the percentage written so far.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressCallback callback;

    public ProgressRequestBody(RequestBody body, ProgressCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once before writing. If it is -1 (unknown) or 0, no progress is
        // reported.
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0) {
                    // Multiplying before dividing keeps the result from truncating to 0: 512 of
                    // 2048 bytes gives 25. The callback runs on the writing thread once per chunk.
                    callback.onProgress((int) (written * 100 / total));
                }
            }
        });
        body.writeTo(progressSink);
        // progressSink buffers, so without this flush the tail of the body could stay in the
        // buffer and never reach the real sink.
        progressSink.flush();
    }
}
