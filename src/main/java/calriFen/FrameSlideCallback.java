/*
 * Moves a news internal frame as a Trident timeline advances, sliding it from just above the
 * desktop down to its stacking offset toy; state changes are ignored.
 */
package calriFen;

import javax.swing.JInternalFrame;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallback;

class FrameSlideCallback implements TimelineCallback {

    final JInternalFrame fp;
    final int toy;
    final NewsRunnable owner;

    FrameSlideCallback(NewsRunnable owner, JInternalFrame fp, int toy) {
        this.owner = owner;
        this.fp = fp;
        this.toy = toy;
    }

    @Override
    public void onTimelineStateChanged(Timeline.TimelineState oldState, Timeline.TimelineState newState, float durationFraction, float timelinePosition) {
    }

    /**
     * y runs from 1 - height at position 0 to toy + 1 at position 1. Example: height 120, toy
     * 200 goes from -119 to 201, centred horizontally.
     */
    @Override
    public void onTimelinePulse(float durationFraction, float timelinePosition) {
        int y = (int) (1f - timelinePosition * (-fp.getHeight()) + timelinePosition * toy) - fp.getHeight();
        // x is recomputed from the panel width on every pulse, so the frame stays centred if the
        // panel changes width during the slide.
        fp.setLocation(owner.panel.getWidth()/2 - fp.getWidth()/2, y);
    }
}
