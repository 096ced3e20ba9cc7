package it.tnx.invoicex2.fe;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Painted over the dialog while it works.
 */
public class MyGlassPane extends JComponent {

    public String msg = null;

    public MyGlassPane(JDialog dialog) {
    }
}
