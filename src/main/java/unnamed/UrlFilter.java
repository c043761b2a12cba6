package unnamed;

/** Decides which URLs the web view cache may answer. */
public interface UrlFilter {
    boolean accept(String url);
}
