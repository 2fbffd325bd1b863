/*
 * Stand-in for the data source of the app's local fork of JiaoZiVideoPlayer 7 (cn.jzvdlocal):
 * the url a player was set up with and its title.
 */
package cn.jzvdlocal;

public class JZDataSource {
    private final Object url;
    public final String title;

    public JZDataSource(Object url, String title) {
        this.url = url;
        this.title = title;
    }

    /** Whether this source plays the given url. */
    public boolean containsTheUrl(Object other) {
        return other != null && other.equals(url);
    }

    /** The url. */
    public Object getCurrentUrl() {
        return url;
    }
}
