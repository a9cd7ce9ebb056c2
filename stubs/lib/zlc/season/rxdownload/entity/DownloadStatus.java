// Stand-in for RxDownload 1.x (zlc.season.rxdownload, not served): progress of one download.
package zlc.season.rxdownload.entity;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** -1 when the server did not say. */
    public long getTotalSize() {
        return totalSize;
    }
}
