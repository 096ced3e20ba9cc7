/*
 * Handles a click on a news link: azione chooses between opening a URL on a separate thread and
 * running a named action from the panel's azioni map. Afterwards the news is closed if
 * chiudi_su_click is "true".
 */
package calriFen;

import it.tnx.commons.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewsActionListener implements ActionListener {

    final NewsRunnable owner;
    final MenuPanelNews p;

    NewsActionListener(NewsRunnable owner, MenuPanelNews p) {
        this.owner = owner;
        this.p = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.azione.startsWith("url:")) {
            try {
                Thread t = new OpenUrlThread(this, "apro link " + owner.azione);
                t.start();
            } catch (Exception err) {
                err.printStackTrace();
            }
        } else if (owner.azione.startsWith("action:")) {
            try {
                // The name follows the seven-character "action:" prefix and the action gets a null
                // event; an unknown name makes get return null, which is caught here as a
                // NullPointerException and reported.
                owner.panel.azioni.get(owner.azione.substring(7)).actionPerformed(null);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                SwingUtils.showErrorMessage(main.getPadreWindow(), "Errore azione '" + owner.azione.substring(7) + "' non trovata");
            }
        }
        if (owner.chiudi_su_click != null && owner.chiudi_su_click.equals("true")) {
            owner.panel.chiudiNews(p, false, p.non.isSelected());
        }
    }
}
