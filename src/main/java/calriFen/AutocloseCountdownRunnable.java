package calriFen;

/**
 * Updates the countdown label for one tick; secondi is that tick's seconds value.
 */
class AutocloseCountdownRunnable implements Runnable {

    final AutocloseThread timer;
    final int secondi;

    AutocloseCountdownRunnable(AutocloseThread timer, int secondi) {
        this.timer = timer;
        this.secondi = secondi;
    }

    @Override
    public void run() {
        timer.p.autochiusura.setText("(chiusura fra " + secondi + " secondi)");
    }
}
