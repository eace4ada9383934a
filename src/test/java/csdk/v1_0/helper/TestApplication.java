/*
 * Gives the tests a handle on each application instance. The constructor publishes the instance in
 * a static field, and the overridden hooks keep what the base class passes in, so a test can
 * assert on it once a call returns.
 */
package csdk.v1_0.helper;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.application.IMessageSender;
import csdk.v1_0.api.core.ICSDKEnvironment;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Application that the tests start through the host stand-in. It records what reaches it; the
 * descriptor properties fail.start and fail.end make applicationStarted and applicationEnded throw.
 */
public class TestApplication extends AbstractCSDKWindowApplication {

    /**
     * Shared by all instances and overwritten by every construction, so it holds only the most
     * recent one. Tests read it right after a start.
     */
    static TestApplication last;

    boolean ended;
    Exception handled;
    IMessage message;
    IMessageSender sender;

    public TestApplication(ICSDKEnvironment csdkInterface) {
        super(csdkInterface);
        last = this;
    }

    @Override
    protected void applicationStarted(JFrame frame) throws ApplicationException {
        // The label is added before the failure check, so a failing start still fills the frame.
        frame.add(new JLabel(getClassString(TestApplication.class, "label", getInstanceId())));
        if (!isPropertyNull("fail.start")) {
            throw new ApplicationException("start failed");
        }
    }

    @Override
    protected void applicationEnded() throws ApplicationException {
        // Set before the possible throw, so ended reads true even when fail.end is set.
        ended = true;
        if (!isPropertyNull("fail.end")) {
            throw new ApplicationException("end failed");
        }
    }

    @Override
    public void onMessageReceived(IMessage message, IMessageSender sender) {
        this.message = message;
        this.sender = sender;
    }

    @Override
    public void handleException(Exception error, Window parent) {
        handled = error;
        // The error is recorded and then still passed on to the base class's own handling.
        super.handleException(error, parent);
    }
}
