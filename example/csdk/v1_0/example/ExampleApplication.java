/*
 * Builds a small Swing window application on the helper base class. When the base class hands over
 * the frame, it puts a label carrying the instance id in the center and a button at the bottom.
 * Each press of the button opens a new dialog, owned by the frame that getApplicationFrame
 * returns, and registers it with addWindow. All texts come from getClassString lookups under this
 * class, and applicationEnded is left empty.
 */
package csdk.v1_0.example;

import csdk.v1_0.api.core.ICSDKEnvironment;
import csdk.v1_0.helper.AbstractCSDKWindowApplication;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Example application: a label with its instance id and a button that opens a dependent dialog.
 */
public class ExampleApplication extends AbstractCSDKWindowApplication {

    public ExampleApplication(ICSDKEnvironment csdkInterface) {
        super(csdkInterface);
    }

    @Override
    protected void applicationStarted(JFrame frame) {
        frame.add(new JLabel(getClassString(ExampleApplication.class, "label", getInstanceId())), BorderLayout.CENTER);
        JButton button = new JButton(getClassString(ExampleApplication.class, "button"));
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                JDialog dialog = new JDialog(getApplicationFrame(), getClassString(ExampleApplication.class, "dialog"));
                addWindow(dialog);
                dialog.setSize(240, 100);
                dialog.setVisible(true);
            }
        });
        frame.add(button, BorderLayout.SOUTH);
        frame.setSize(320, 120);
    }

    @Override
    protected void applicationEnded() {
    }
}
