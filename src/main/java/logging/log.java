package logging;

/**
 * log writes log entries to standard error, one line each.
 */
public final class log {

    private log() {}

    public static void write(String key, Severity severity, String message, Throwable t) {
        // A null throwable adds nothing; otherwise ": " and its toString follow.
        System.err.println(severity + " [" + key + "] " + message + (t == null ? "" : ": " + t));
    }
}
