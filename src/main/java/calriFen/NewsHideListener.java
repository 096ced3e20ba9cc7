/*
 * Button handler that closes news p through the MenuPanel held by a NewsHideCallback, passing true
 * and whether p.non is selected.
 */
package calriFen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewsHideListener implements ActionListener {

    final MenuPanelNews p;
    final NewsHideCallback hideCallback;

    NewsHideListener(NewsHideCallback hideCallback, MenuPanelNews p) {
        this.hideCallback = hideCallback;
        this.p = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        hideCallback.panel.chiudiNews(p, true, p.non.isSelected());
    }
}
