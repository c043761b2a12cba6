package unnamed;

/** A download's entry: its url, the file name it is kept under (its key) and whether it waits for Wi-Fi. */
public class CacheEntryKey {

    private String url;
    private String fileName;
    private boolean wifiOnly;

    public String getKey() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }
}
