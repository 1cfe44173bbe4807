package core;

/**
 * NotSupportedException is thrown where an element cannot give its value in the form asked for.
 */
public class NotSupportedException extends Exception {
}
