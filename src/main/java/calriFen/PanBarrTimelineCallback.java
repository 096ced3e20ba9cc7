/*
 * Listens to the panBarr2 resize timeline started by CheckPanBarr2Task and, when it reaches DONE,
 * runs PanBarrRevalidateRunnable on the Swing event thread; pulses and other states keep the
 * adapter's empty handling.
 */
package calriFen;

import it.tnx.commons.SwingUtils;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallbackAdapter;

class PanBarrTimelineCallback extends TimelineCallbackAdapter {

    final CheckPanBarr2Task task;

    PanBarrTimelineCallback(CheckPanBarr2Task task) {
        this.task = task;
    }

    @Override
    public void onTimelineStateChanged(Timeline.TimelineState oldState, Timeline.TimelineState newState, float durationFraction, float timelinePosition) {
        if (newState == Timeline.TimelineState.DONE) {
            SwingUtils.inEdt(new PanBarrRevalidateRunnable(this));
        }
    }
}
