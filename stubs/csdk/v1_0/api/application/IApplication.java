/*
 * Stand-in for the host's API (package csdk.v1_0.api), which no registry serves.
 */
package csdk.v1_0.api.application;

/**
 * An application as the environment runs it.
 */
public interface IApplication {

    void onApplicationStart() throws ApplicationException;

    void onApplicationEnd() throws ApplicationException;

    void onMessageReceived(IMessage message, IMessageSender sender);

    boolean canEndApplication();
}
