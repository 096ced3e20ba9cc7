/*
 * Overlay that dims a dialog with a white veil and, when msg is not blank, draws it in a dark
 * rounded box at the centre. Setup happens once in the constructor; painting reads msg on every
 * pass, so new text shows after setting msg and repainting.
 */
package it.tnx.invoicex2.fe;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.apache.commons.lang.StringUtils;

/**
 * Painted over the dialog while it works: a translucent veil with msg centred in a box. While
 * visible it takes the mouse events, so the dialog below cannot be clicked.
 */
public class MyGlassPane extends JComponent {

    public String msg = null;

    /**
     * dialog is the one it covers: set it with dialog.setGlassPane.
     */
    public MyGlassPane(JDialog dialog) {
        // Not opaque, so Swing paints what lies beneath and the veil only dims it.
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // An empty adapter is enough: having mouse listeners makes this component receive the
        // events in place of those under it.
        MouseAdapter mangia = new MouseAdapter() {
        };
        addMouseListener(mangia);
        addMouseMotionListener(mangia);
        addMouseWheelListener(mangia);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
            g2.setColor(Color.WHITE);
            g2.fillRect(0, 0, getWidth(), getHeight());
            if (StringUtils.isNotBlank(msg)) {
                g2.setFont(getFont() != null ? getFont().deriveFont(Font.BOLD, 14f) : new Font(Font.SANS_SERIF, Font.BOLD, 14));
                FontMetrics fm = g2.getFontMetrics();
                // The box is the text plus 20 pixels on each side and 12 above and below; a 200x17
                // string in a 500x300 pane gives a 240x41 box at (130, 129).
                int w = fm.stringWidth(msg) + 40;
                int h = fm.getHeight() + 24;
                int x = (getWidth() - w) / 2;
                int y = (getHeight() - h) / 2;
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
                g2.setColor(new Color(60, 60, 80));
                g2.fillRoundRect(x, y, w, h, 16, 16);
                g2.setColor(Color.WHITE);
                g2.drawString(msg, x + 20, y + 12 + fm.getAscent());
            }
        } finally {
            g2.dispose();
        }
    }
}
