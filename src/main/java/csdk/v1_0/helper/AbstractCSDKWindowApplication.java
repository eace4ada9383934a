/*
 * Hosts a Swing application in one JFrame that this object owns, and ties the frame's lifetime to
 * the application lifecycle. The constructor builds the frame and sends its close button to
 * finishApplication. onApplicationStart and onApplicationEnd run on the Swing event thread and
 * call the subclass hooks applicationStarted and applicationEnded around showing and disposing the
 * frame. Windows registered with addWindow are disposed at the end along with the frame. After
 * that the frame reference and the inherited contexts are cleared.
 */
package csdk.v1_0.helper;

import csdk.v1_0.api.application.ApplicationException;
import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.helper.application.AbstractApplication;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Abstract Window Application base implementation
 */
public abstract class AbstractCSDKWindowApplication extends AbstractApplication {

    private JFrame applicationFrame;

    private final ArrayList<Window> dependentWindows = new ArrayList<Window>();

    private WindowCloseListener windowCloseListener;

    public AbstractCSDKWindowApplication(ICSDKEnvironment csdkInterface) {
        super(csdkInterface);

        applicationFrame = new JFrame();
        // The close button does not hide or dispose the frame by itself; the listener below turns
        // the close request into finishApplication, so shutdown goes through the environment and
        // reaches onApplicationEnd.
        applicationFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        windowCloseListener = new WindowCloseListener();
        applicationFrame.addWindowListener(windowCloseListener);
    }

    public final void onApplicationStart() throws ApplicationException {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    ImageIcon icon = getSmallApplicationIcon();
                    if (icon != null) {
                        applicationFrame.setIconImage(icon.getImage());
                    }

                    applicationFrame.setTitle(getApplicationName());

                    // The subclass fills the frame before it becomes visible; if the icon, title
                    // or hook throws, handleException reports it with the frame as parent and the
                    // frame is never shown.
                    applicationStarted(applicationFrame);

                    applicationFrame.setVisible(true);
                } catch (Exception e) {
                    handleException(e, applicationFrame);
                }
            }
        };

        invoke(runnable);
    }

    /**
     * Called after the application frame is ready to show on screen.
     *
     * @param frame the application frame
     * @throws ApplicationException
     */
    protected abstract void applicationStarted(JFrame frame) throws ApplicationException;

    /**
     * Called before the application frame is disposed.
     *
     * @throws ApplicationException
     */
    protected abstract void applicationEnded() throws ApplicationException;

    @Override
    public final void onApplicationEnd() throws ApplicationException {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    applicationEnded();
                    closeDependentWindows();
                } catch (Exception e) {
                    handleException(e, applicationFrame);
                    // This return does not skip the finally block, so the frame and contexts are
                    // released even when the hook or the closing of windows fails.
                    return;
                } finally {
                    // The null check lets a second end call skip the frame, which is null after
                    // the first one; disposeContexts still runs.
                    if (applicationFrame != null) {
                        applicationFrame.removeWindowListener(windowCloseListener);
                        windowCloseListener = null;

                        applicationFrame.dispose();
                        applicationFrame = null;
                    }

                    disposeContexts();
                }
            }
        };

        invoke(runnable);
    }

    public final JFrame getApplicationFrame() {
        return this.applicationFrame;
    }

    public final void addWindow(Window win) {
        dependentWindows.add(win);
    }

    public final void removeWindow(Window win) {
        dependentWindows.remove(win);
    }

    /**
     * Close all the windows that are registered as Dependent Windows by using
     * {@link #addWindow}. Dependent windows can be manually removed through
     * {@link #removeWindow}.
     */
    public final void closeDependentWindows() {
        List<Window> aux = new ArrayList<Window>();
        // Iterating over a copy keeps the loop valid even if disposing a window leads to
        // removeWindow being called on the live list.
        aux.addAll(dependentWindows);

        for (Window window : aux) {
            window.setVisible(false);
            window.dispose();
        }

        dependentWindows.clear();
    }

    private void invoke(Runnable code) {
        try {
            // invokeAndWait may not be called from the event thread itself, so code already on it
            // runs directly, while other threads block until it finishes; failures of the wait are
            // printed, not passed to the caller.
            if (SwingUtilities.isEventDispatchThread()) {
                code.run();
            } else {
                SwingUtilities.invokeAndWait(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class WindowCloseListener extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent event) {
            finishApplication();
        }
    }
}
