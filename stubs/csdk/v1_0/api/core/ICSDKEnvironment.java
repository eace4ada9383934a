/*
 * Stand-in for the host's API (package csdk.v1_0.api), which no registry serves.
 */
package csdk.v1_0.api.core;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IMessage;

import java.awt.Window;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The services the environment offers a running application.
 */
public interface ICSDKEnvironment {

    /**
     * Starts the application with the given id and returns the new instance id.
     */
    String runApplication(String id) throws ApplicationException;

    boolean sendMessage(String instanceId, IMessage message);

    void finishApplication();

    <T extends IContext> T getContext(Class<T> contextClass);

    void handleException(Exception error, Window parent);

    Locale getLocale();

    Charset getCharset();

    Charset getServerCharset();
}
