package calriFen;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Waiting on the event thread and answering the program's message boxes from a test.
 */
public class TestUi {

    /**
     * Waits up to 20 s for the condition, checked on the event thread.
     */
    public static void attendi(final Callable<Boolean> cond) throws Exception {
        // 200 tries with a 100 ms pause give about 20 s. The condition runs on the event thread,
        // and an exception counts as not reached yet.
        final boolean[] ok = {false};
        for (int i = 0; i < 200 && !ok[0]; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        ok[0] = cond.call();
                    } catch (Exception e) {
                        ok[0] = false;
                    }
                }
            });
            if (!ok[0]) {
                Thread.sleep(100);
            }
        }
        if (!ok[0]) {
            throw new AssertionError("condizione non raggiunta");
        }
    }

    /**
     * Waits for a message box, closes it and gives back its message.
     */
    public static String chiudiMessaggio() throws Exception {
        final String[] msg = {null};
        attendi(new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    // Only a showing JDialog whose first content component is a JOptionPane
                    // counts. The message is read and the dialog disposed in the same event-thread
                    // pass.
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        msg[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        w.dispose();
                        return true;
                    }
                }
                return false;
            }
        });
        return msg[0];
    }
}
