/*
 * Refits panBarr2 of a MenuPanel to the height its components need and animates the change with
 * two Trident timelines: panel.t resizes panBarr2 while panel.t2 resizes and shifts scrollDesktop
 * by the same amount the other way. Both are kept on the panel so a later run can end them first,
 * and PanBarrTimelineCallback lays the panel out again once panel.t finishes.
 */
package calriFen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.ease.Spline;

class CheckPanBarr2Task implements Runnable {

    final MenuPanel panel;

    CheckPanBarr2Task(final MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        System.err.println("!!! delay_checkPanBarr2 ");
        if (!panel.isVisible()) {
            System.err.println("!!! delay_checkPanBarr2 return !visible");
            return;
        }
        // A hidden bar is collapsed to zero size and nothing is animated.
        if (!panel.panBarr2.isVisible()) {
            panel.panBarr2.setSize(0, 0);
            return;
        }

        System.out.println("t.getState():" + (panel.t != null ? panel.t.getState() : null));
        // A timeline still waiting or running forward is forced to its end so the new animation
        // starts from settled sizes; exceptions from end() are ignored.
        if (panel.t != null && (panel.t.getState() == Timeline.TimelineState.READY || panel.t.getState() == Timeline.TimelineState.PLAYING_FORWARD)) {
            try {
                panel.t.end();
            } catch (Exception e) {
            }
            panel.t = null;
        }
        if (panel.t2 != null && (panel.t2.getState() == Timeline.TimelineState.READY || panel.t2.getState() == Timeline.TimelineState.PLAYING_FORWARD)) {
            try {
                panel.t2.end();
            } catch (Exception e) {
            }
            panel.t2 = null;
        }

        // bcheckPanBarr2 stays true while the new sizes are computed and the timelines are set up,
        // and is reset at the end even if that setup threw.
        panel.bcheckPanBarr2 = true;
        panel.panBarr2.setSize(panel.getWidth(), panel.panBarr2.getHeight());
        Component[] comps = panel.panBarr2.getComponents();
        panel.panBarr2.validate();
        panel.panBarr2.revalidate();
        int maxy = 0;
        int h = 0;
        // altezza necessaria: fondo del componente posizionato più in basso
        for (Component comp : comps) {
            if (comp.getLocation().getY() > maxy) {
                maxy = (int) comp.getLocation().getY();
                h = comp.getHeight();
            }
        }
        int hei = maxy + h + 4;
        // Example: the lowest component at y 30 with height 25 gives 59; if panBarr is 60 high, 59
        // is under 70, so hei becomes 67.
        if (hei < panel.panBarr.getHeight() + 10) {
            hei = panel.panBarr.getHeight() + 7;
        }
        try {
            System.err.println("checkPanBarr2 timeline -> hei:" + hei);
            // When menuvis is false the bar is parked off-screen above the panel before it is
            // resized.
            if (!panel.menuvis) {
                panel.panBarr2.setLocation(0, -500);
            }
            panel.t = new Timeline(panel.panBarr2);
            panel.t2 = new Timeline(panel.scrollDesktop);
            panel.t.setEase(new Spline(0.8f));
            panel.t2.setEase(new Spline(0.8f));
            panel.t.setInitialDelay(50);
            panel.t.setDuration(150);
            panel.t2.setInitialDelay(50);
            panel.t2.setDuration(150);
            System.out.println("delay_checkPanBarr2 size: " + panel.panBarr2.getSize().height + " tosize:" + hei + " location:" + panel.panBarr2.getLocation());
            panel.t.addPropertyToInterpolate("size", panel.panBarr2.getSize(), new Dimension(panel.panBarr2.getWidth(), hei));

            // The difference between the current bar height and hei goes to scrollDesktop:
            // shrinking the bar from 100 to 67 makes scrollDesktop 33 taller and moves its top 33
            // up.
            int hei2 = panel.scrollDesktop.getHeight() + (panel.panBarr2.getHeight() - hei);
            int top2 = panel.scrollDesktop.getLocation().y - (panel.panBarr2.getHeight() - hei);

            panel.t2.addPropertyToInterpolate("size", new Dimension(panel.getWidth(), panel.scrollDesktop.getHeight()), new Dimension(panel.getWidth(), hei2));
            System.out.println("scroll da hei: " + panel.scrollDesktop.getHeight() + " a hei:" + hei2);
            panel.t2.addPropertyToInterpolate("location", panel.scrollDesktop.getLocation(), new Point(panel.scrollDesktop.getLocation().x, top2));

            panel.t.addCallback(new PanBarrTimelineCallback(this));

            panel.t.play();
            // When nascondimenu is set only the bar resizes; scrollDesktop keeps its size and
            // place.
            if (!panel.nascondimenu) {
                panel.t2.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        panel.bcheckPanBarr2 = false;
    }
}
