/*
 * Drives the window application base class end to end through TestApplication. Each test starts
 * applications with LocalEnvironment.start, which reads the id's properties descriptor, constructs
 * the class it names and calls onApplicationStart. The test then picks up the new instance from
 * TestApplication.last. The tests cover the frame shown at start, ending by closing the frame,
 * context answers read from the descriptor, resource lookup, charset choice by file location, and
 * messages between instances. The failing descriptor is expected to set fail.start and fail.end,
 * so both hooks throw.
 */
package csdk.v1_0.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import csdk.v1_0.api.application.IMessage;
import csdk.v1_0.api.filesystem.FileLocationType;
import csdk.v1_0.api.filesystem.IFile;
import csdk.v1_0.stub.LocalEnvironment;

import java.awt.event.WindowEvent;
import java.nio.charset.Charset;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * Runs the application jobs through the host stand-in, as the host program starts them.
 */
public class ApplicationTest {

    /**
     * TestApplication's constructor stores itself in last, and LocalEnvironment.start constructs
     * the application before it returns. So last is the instance just started, as long as nothing
     * else starts one in between.
     */
    private static TestApplication start(String id) throws Exception {
        LocalEnvironment.start(id);
        return TestApplication.last;
    }

    /**
     * A minimal IFile whose only answer is the given location type, which is all getCharset needs
     * here.
     */
    private static IFile file(final FileLocationType type) {
        return new IFile() {
            @Override
            public FileLocationType getFileLocationType() {
                return type;
            }
        };
    }

    /**
     * Sends WINDOW_CLOSING the way a click on the close box would. dispatchEvent runs the frame's
     * listeners on the calling thread, so the assertions that follow see the outcome.
     */
    private static void close(JFrame frame) {
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    }

    @Test
    public void startShowsFilledFrameUnlessApplicationStartedThrows() throws Exception {
        // The label must contain the returned id, which LocalEnvironment builds as the application
        // id, a dash and a global counter. For example it gives "Instance testapp-3", with the
        // number depending on how many instances ran before.
        String id = LocalEnvironment.start("testapp");
        JFrame frame = TestApplication.last.getApplicationFrame();
        assertTrue(frame.isVisible());
        assertEquals("Test application", frame.getTitle());
        assertEquals("Instance " + id, ((JLabel) frame.getContentPane().getComponent(0)).getText());

        // LocalEnvironment.start does not catch what onApplicationStart throws. So the test
        // expects the base class to route the "start failed" error to handleException, where
        // TestApplication records it, and to leave the frame hidden.
        TestApplication failing = start("failing");
        assertFalse(failing.getApplicationFrame().isVisible());
        assertEquals("start failed", failing.handled.getMessage());
    }

    @Test
    public void closingFrameEndsApplicationEvenWhenApplicationEndedThrows() throws Exception {
        TestApplication app = start("testapp");
        JFrame frame = app.getApplicationFrame();
        JDialog dialog = new JDialog();
        // The test expects a dialog registered with addWindow to be disposed together with the
        // frame.
        app.addWindow(dialog);
        dialog.setVisible(true);

        close(frame);

        assertTrue(app.ended);
        assertFalse(dialog.isDisplayable());
        assertFalse(frame.isDisplayable());
        // After the end, the frame reference is expected to be cleared and context calls to throw
        // ContextNotAvailableException. LocalEnvironment.finishApplication marks the context
        // inactive once onApplicationEnd returns.
        assertNull(app.getApplicationFrame());
        try {
            app.getApplicationName();
            fail("context still available after the end");
        } catch (ContextNotAvailableException expected) {
        }

        // Even when applicationEnded throws, the error is expected to reach handleException and
        // the frame to be disposed anyway.
        TestApplication failing = start("failing");
        frame = failing.getApplicationFrame();
        close(frame);
        assertEquals("end failed", failing.handled.getMessage());
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void contextAnswersFromDescriptor() throws Exception {
        String id = LocalEnvironment.start("testapp");
        TestApplication app = TestApplication.last;

        assertEquals(id, app.getInstanceId());
        // The descriptor value is a MessageFormat pattern, and the extra arguments fill its
        // placeholders in order.
        assertEquals("Hello a, b", app.getString("greeting", "a", "b"));
        assertTrue(app.hasClassString(TestApplication.class, "label"));
        // The test expects hasClassString to look for a key tied to the class: the testapp
        // descriptor has one for label but none for title.
        assertFalse(app.hasClassString(TestApplication.class, "title"));
        assertEquals("Instance x", app.getClassString(TestApplication.class, "label", "x"));
        assertEquals("blue", app.getProperty("color"));
        assertFalse(app.isPropertyNull("color"));
        // A key absent from the descriptor gives null from getProperty, so isPropertyNull is true
        // for size.
        assertTrue(app.isPropertyNull("size"));
        // file.types is split on commas, and the spaces around each comma are dropped.
        assertArrayEquals(new String[] {"txt", "csv"}, app.getApplicationFileTypes());
    }

    @Test
    public void resourcesAreFoundUnderApplicationPackage() throws Exception {
        TestApplication app = start("testapp");

        // Resource paths are arrays of names resolved under the application's package. A missing
        // file or a null path is expected to give null rather than throw.
        assertNotNull(app.getResource(new String[] {"notes", "readme.txt"}));
        assertNotNull(app.getResourceAsStream(new String[] {"notes", "readme.txt"}));
        assertNull(app.getResource(new String[] {"notes", "absent.txt"}));
        assertNull(app.getResourceAsStream(new String[] {"absent.txt"}));
        assertNull(app.getResource(null));
        assertNull(app.getResourceAsStream(null));

        // NoPackageApplication has no package, so its readme.txt is expected at the class path
        // root.
        TestApplication unpackaged = start("nopackage");
        assertNotNull(unpackaged.getResource(new String[] {"readme.txt"}));
    }

    @Test
    public void charsetFollowsFileLocation() throws Exception {
        TestApplication app = start("testapp");

        // A local file is expected to use the environment's default charset. A remote file uses
        // the server charset, which LocalEnvironment reads from the descriptor's server.charset
        // key, or UTF-8 when that key is unset.
        assertEquals(Charset.defaultCharset(), app.getCharset(file(FileLocationType.LOCAL)));
        assertEquals(Charset.forName("ISO-8859-1"), app.getCharset(file(FileLocationType.REMOTE)));
        try {
            // A null file has no location to choose by and is expected to be rejected with
            // IllegalArgumentException.
            app.getCharset(null);
            fail("null file accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void runApplicationAndSendMessage() throws Exception {
        String first = LocalEnvironment.start("testapp");
        TestApplication sender = TestApplication.last;
        // runApplication goes through the sender's environment to LocalEnvironment.start, so the
        // second instance takes the next counter value and gets a different id.
        String second = sender.runApplication("testapp");
        TestApplication receiver = TestApplication.last;
        assertNotEquals(first, second);
        assertEquals(second, receiver.getInstanceId());

        IMessage message = new IMessage() {
        };
        // LocalEnvironment finds the target among running instances and calls onMessageReceived at
        // once, passing a MessageSender built from the sender's application and instance ids. Its
        // string form is expected to read as the instance id followed by the application id in
        // parentheses.
        assertTrue(sender.sendMessage(second, message));
        assertSame(message, receiver.message);
        assertEquals(first + "(testapp)", receiver.sender.toString());
        // An id that was never started is not among the running instances, so sendMessage returns
        // false.
        assertFalse(sender.sendMessage("unknown", message));
    }
}
