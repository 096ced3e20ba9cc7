/*
 * Close-button handler that asks the owner's MenuPanel to close news p, passing true and the
 * current state of p.non.
 */
package calriFen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewsCloseListener implements ActionListener {

    final MenuPanelNews p;
    final NewsRunnable owner;

    NewsCloseListener(NewsRunnable owner, MenuPanelNews p) {
        this.owner = owner;
        this.p = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.panel.chiudiNews(p, true, p.non.isSelected());
    }
}
