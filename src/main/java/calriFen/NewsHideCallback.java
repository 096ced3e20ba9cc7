/*
 * Waits for a news hide timeline to reach DONE, then hides the popup's frame padre and takes it
 * off the panel's desktop; earlier states are only logged. NewsHideListener uses this object's
 * panel reference.
 */
package calriFen;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallback;

class NewsHideCallback implements TimelineCallback {

    final MenuPanelNews p;
    final MenuPanel panel;

    NewsHideCallback(MenuPanel panel, MenuPanelNews p) {
        this.panel = panel;
        this.p = p;
    }

    @Override
    public void onTimelineStateChanged(Timeline.TimelineState oldState, Timeline.TimelineState newState, float durationFraction, float timelinePosition) {
        System.out.println("newState:" + newState);

        if (newState == Timeline.TimelineState.DONE) {
            p.padre.setVisible(false);
            panel.desktop.remove(p.padre);
        }
    }

    @Override
    public void onTimelinePulse(float durationFraction, float timelinePosition) {
    }
}
