package unnamed;

/** A route to open: its URL. */
public class RouteInfo {

    public String url;
}
