package util;

/**
 * Debug writes trace messages and exception dumps to standard error.
 */
public final class Debug
{
    private Debug() {}

    public static void TRACE(String key, String message)
    {
        System.err.println("[" + key + "] " + message);
    }

    public static void DUMP(String key, Throwable t)
    {
        System.err.print("[" + key + "] ");
        // printStackTrace also writes to standard error, so the trace follows the key prefix.
        t.printStackTrace();
    }
}
