/*
 * Keeps a news popup and its internal frame sized to their content each time the HTML body is
 * resized.
 */
package calriFen;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

class NewsResizeListener extends ComponentAdapter {

    final MenuPanelNews p;
    final JInternalFrame fp;
    final NewsRunnable owner;

    NewsResizeListener(NewsRunnable owner, MenuPanelNews p, JInternalFrame fp) {
        super();
        this.owner = owner;
        this.p = p;
        this.fp = fp;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // The panel ends 4 pixels below the link: a link at y 150 and 20 high gives 174, and a
        // 22-pixel north pane then makes the frame 196 high.
        p.setSize(p.getWidth(), p.link.getY() + p.link.getHeight() + 4);
        try {
            BasicInternalFrameUI ui = (BasicInternalFrameUI) fp.getUI();
            Component north = ui.getNorthPane();
            fp.setSize(p.getSize().width, p.getSize().height + north.getHeight());
            System.out.println("set size fp: "+p.getSize());
        } catch (Exception ex) {
            // If the UI is not a BasicInternalFrameUI or has no north pane, the frame takes just
            // the panel's size.
            fp.setSize(p.getSize().width, p.getSize().height);
        }
    }
}
