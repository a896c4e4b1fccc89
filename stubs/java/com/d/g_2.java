// Stand-in for the downloader: g_2.a(url, dir, name).a() makes a request, the a(...) calls set its
// listeners and a(c_2) starts it. The file is fetched over HTTP on a worker thread into
// dir/name (written under name + ".part" until complete); start, progress, complete and error
// are posted to the main looper. Nothing pauses or cancels here.
package com.d;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class g_2 {

    private static final Map<Integer, k> statuses = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    public static Request a(String url, String dir, String name) {
        return new Request(url, new File(dir, name));
    }

    public static k b(int id) {
        k status = statuses.get(id);
        return status == null ? k.UNKNOWN : status;
    }

    // Resumes a paused download; nothing pauses here, so there is nothing to do.
    public static void a(int id) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Builder and request in one: a() returns the request itself.
    public static class Request {

        private final String url;
        private final File file;
        private f_2 started;
        private e_2 progress;

        Request(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public Request a() {
            return this;
        }

        public Request a(f_2 listener) {
            started = listener;
            return this;
        }

        public Request a(d_2 listener) {
            return this;
        }

        public Request a(b_2 listener) {
            return this;
        }

        public Request a(e_2 listener) {
            progress = listener;
            return this;
        }

        public int a(c_2 listener) {
            int id = lastId.incrementAndGet();
            statuses.put(id, k.RUNNING);
            if (started != null) post(started::a);
            new Thread(() -> {
                File part = new File(file.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLengthLong(), done = 0;
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[16384];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            i now = new i(done, total);
                            if (progress != null) post(() -> progress.a(now));
                        }
                    }
                    if (!part.renameTo(file)) throw new IOException("rename failed: " + file);
                    statuses.put(id, k.COMPLETED);
                    post(listener::a);
                } catch (Exception e) {
                    part.delete();
                    statuses.put(id, k.FAILED);
                    post(() -> listener.a(new a_2()));
                }
            }).start();
            return id;
        }
    }
}
