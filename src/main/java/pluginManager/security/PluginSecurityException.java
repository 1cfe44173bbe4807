/*
 * A checked exception for plugin security failures; without an argument, its message is "Security
 * Exception".
 */
package pluginManager.security;

public final class PluginSecurityException extends Exception {
    public PluginSecurityException() {
        super("Security Exception");
    }

    public PluginSecurityException(String explaination) {
        super(explaination);
    }
}
