/*
 * Wraps an OkHttp response body so that download progress reaches a callback. The first source()
 * call wraps the body's source in a forwarding source that counts the bytes read, and later calls
 * return that same buffered source.
 */
package com.example.lib.lib.net;

import com.example.lib.lib.model.internal.ProgressCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reads the wrapped body and reports the percentage read so far.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressCallback callback;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and kept, so repeated calls share one counter and one buffer. A
        // new wrapper on each call would restart the count and could lose bytes already buffered.
        if (source == null) {
            final long total = contentLength();
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // At end of stream read returns -1, so only positive counts are added. The
                    // count is what was pulled from the body, which the buffer may pull ahead of
                    // what the caller has consumed.
                    if (count > 0) {
                        read += count;
                        if (total > 0) {
                            // For example, 300 of 1200 bytes gives 25. Nothing is reported when
                            // the length is -1 or 0.
                            callback.onProgress((int) (read * 100 / total));
                        }
                    }
                    return count;
                }
            });
        }
        return source;
    }
}
