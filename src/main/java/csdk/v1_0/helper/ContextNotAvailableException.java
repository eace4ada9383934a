package csdk.v1_0.helper;

/**
 * Thrown when an application uses a context that is missing, inactive or disposed.
 */
public class ContextNotAvailableException extends RuntimeException {

    /**
     * The message names the context class, such as the application context once the application
     * has ended.
     */
    public ContextNotAvailableException(Class<?> contextClass) {
        super("Context not available: " + contextClass.getName());
    }
}
