// Stand-in for RxDownload 1.x (zlc.season.rxdownload, not served): downloads a URL into a file with OkHttp
// and reports progress on an RxJava 1 Observable. The file appears under its name only once complete
// (it is written as "<name>.download" first).
package zlc.season.rxdownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import zlc.season.rxdownload.entity.DownloadStatus;

public class RxDownload {
    private static final RxDownload INSTANCE = new RxDownload();

    private final OkHttpClient client = new OkHttpClient();

    private RxDownload() {
    }

    public static RxDownload getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url to savePath/saveName when subscribed; emits the progress and completes when the file is
     * in place (errors: an HTTP status other than 2xx, or any IO failure).
     */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.unsafeCreate(subscriber -> {
            File dir = new File(savePath);
            File target = new File(dir, saveName);
            File partial = new File(dir, saveName + ".download");
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        long lastReport = 0;
                        while ((n = in.read(buffer)) != -1) {
                            if (subscriber.isUnsubscribed()) {
                                partial.delete();
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (done - lastReport >= 64 * 1024) {
                                lastReport = done;
                                subscriber.onNext(new DownloadStatus(done, total));
                            }
                        }
                    }
                    if (!partial.renameTo(target)) {
                        throw new IOException("cannot move " + partial + " to " + target);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(new DownloadStatus(done, total));
                        subscriber.onCompleted();
                    }
                }
            } catch (IOException | RuntimeException e) {
                partial.delete();
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
