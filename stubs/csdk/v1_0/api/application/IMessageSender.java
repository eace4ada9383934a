/*
 * Stand-in for the host's API (package csdk.v1_0.api), which no registry serves.
 */
package csdk.v1_0.api.application;

public interface IMessageSender {
}
