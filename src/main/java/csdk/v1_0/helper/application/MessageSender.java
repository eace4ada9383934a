/*
 * Holds the application type and instance id that identify a message's sender, both fixed at
 * construction; toString renders them as instanceId(applicationType), for example i1(viewer).
 */
package csdk.v1_0.helper.application;

import csdk.v1_0.api.application.IMessageSender;

/**
 * Message sender implementation
 */
public class MessageSender implements IMessageSender {

    private final String applicationType;
    private final String instanceId;

    public MessageSender(String applicationType, String instanceId) {
        this.applicationType = applicationType;
        this.instanceId = instanceId;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getApplicationInstanceId() {
        return instanceId;
    }

    @Override
    public String toString() {
        return instanceId + "(" + applicationType + ")";
    }
}
