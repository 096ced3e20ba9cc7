package calriFen;

/**
 * Updates the countdown label for one tick; fi is that tick's seconds value.
 */
class AutocloseCountdownRunnable implements Runnable {

    final AutocloseThread timer;
    final int fi;

    AutocloseCountdownRunnable(AutocloseThread timer, int fi) {
        this.timer = timer;
        this.fi = fi;
    }

    @Override
    public void run() {
        timer.p.autochiusura.setText("(chiusura fra " + fi + " secondi)");
    }
}
