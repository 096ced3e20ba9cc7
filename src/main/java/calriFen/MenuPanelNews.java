/*
 * Lays out one news panel and holds what MenuPanel needs to close it: the id behind the hide
 * setting, the internal frame that slides off, and the countdown thread. All components are public
 * fields, and the only texts set here are those of the check box and of Chiudi.
 */
package calriFen;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel of one news: icon, date and title, the HTML body, then "non visualizzare più", the
 * countdown, the link and the close button. The body keeps its preferred height, so
 * NewsResizeListener can fit the panel to the bottom of the link.
 */
public class MenuPanelNews extends JPanel {

    /**
     * Suffix of the key non_visualizzare_ in section news; chiudiNews saves that key when the user
     * asks never to see this news again.
     */
    public String id;
    /**
     * The internal frame that holds this panel; chiudiNews animates the frame's location, not the
     * panel's.
     */
    public JInternalFrame padre;
    /**
     * Countdown thread, possibly null; chiudiNews interrupts it unless it is the thread doing the
     * closing.
     */
    public Thread thread_auto_chiusura;

    public MenuPanelNews() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        icona = new JLabel();
        data = new JLabel();
        titolo = new JLabel();
        corpo = new JEditorPane();
        non = new JCheckBox();
        autochiusura = new JLabel();
        link = new JButton();
        chiudi = new JButton();

        // Bold keeps the current font's family and size.
        titolo.setFont(titolo.getFont().deriveFont(java.awt.Font.BOLD));

        corpo.setEditable(false);
        // The body is rendered as HTML, and setOpaque(false) lets the panel's background show
        // through.
        corpo.setContentType("text/html");
        corpo.setOpaque(false);

        non.setText("non visualizzare più");

        chiudi.setText("Chiudi");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Title and body get minimum 0 and unlimited maximum, so they take whatever width is left
        // and long text never widens the panel; the flexible gap before link pushes link and
        // Chiudi to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(icona)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(titolo, 0, 0, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(data))
                    .addComponent(corpo, 0, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(non)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(autochiusura)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 0, Short.MAX_VALUE)
                        .addComponent(link)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chiudi)))
                .addContainerGap())
        );
        // No container gap follows the button row, so the panel's preferred height ends at the
        // bottom of the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(icona)
                    .addComponent(titolo)
                    .addComponent(data))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(corpo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(non)
                    .addComponent(autochiusura)
                    .addComponent(link)
                    .addComponent(chiudi)))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JLabel autochiusura;
    public JButton chiudi;
    public JEditorPane corpo;
    public JLabel data;
    public JLabel icona;
    public JButton link;
    public JCheckBox non;
    public JLabel titolo;
    // End of variables declaration//GEN-END:variables
}
