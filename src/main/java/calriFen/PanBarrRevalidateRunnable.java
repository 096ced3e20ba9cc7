/*
 * Final layout pass after panBarr2's resize animation: validates the bar, panel, desktop and
 * scroll desktop, runs the layered-pane resize handler again with a null event and repaints the
 * panel.
 */
package calriFen;

class PanBarrRevalidateRunnable implements Runnable {

    final PanBarrTimelineCallback callback;

    PanBarrRevalidateRunnable(PanBarrTimelineCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.panel.panBarr2.validate();
        callback.task.panel.validate();
        callback.task.panel.desktop.validate();

        callback.task.panel.scrollDesktop.validate();
        callback.task.panel.scrollDesktop.validate();
        callback.task.panel.jLayeredPane1ComponentResized(null);

        callback.task.panel.repaint();
    }
}
