/*
 * Counts a news popup down on its own thread, pushing each remaining-seconds value to its label on
 * the Swing event thread, then has the owner's MenuPanel close it. An interrupt during any sleep
 * ends the thread without closing.
 */
package calriFen;

import it.tnx.commons.CastUtils;
import it.tnx.commons.SwingUtils;

class AutocloseThread extends Thread {

    final MenuPanelNews p;
    final NewsRunnable owner;

    AutocloseThread(NewsRunnable owner, String name, MenuPanelNews p) {
        super(name);
        this.owner = owner;
        this.p = p;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(1000);
        } catch (Exception e) {
            return;
        }
        // Starts at autoclose, or at 60 when it parses to 0; "5" gives six ticks, 5 down to 0,
        // after the first one-second wait.
        for (int i = (CastUtils.toInteger0(owner.autoclose) == 0) ? 60 : CastUtils.toInteger0(owner.autoclose); i >= 0; --i) {
            try {
                sleep(1000);
            } catch (Exception e) {
                return;
            }
            SwingUtils.inEdt(new AutocloseCountdownRunnable(this, i));
        }
        System.err.println("chiudo news " + p.id + " da " + this);
        owner.panel.chiudiNews(p, false, p.non.isSelected());
    }
}
