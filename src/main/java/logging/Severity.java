package logging;

/**
 * Severity of a log entry.
 */
public enum Severity {
    /**
     * The only severity. log prints its name first on each line.
     */
    ERROR
}
