/*
 * Stand-in for the host's API (package csdk.v1_0.api), which no registry serves.
 */
package csdk.v1_0.api.application;

/**
 * Error raised by an application or by the environment that runs it.
 */
public class ApplicationException extends Exception {

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
