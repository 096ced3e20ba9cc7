/*
 * Opens the URL after the four-character "url:" prefix of the owner's azione off the event thread;
 * a malformed URL or a failed open is dropped without any message.
 */
package calriFen;

import it.tnx.commons.SwingUtils;

import java.net.URL;

class OpenUrlThread extends Thread {

    final NewsActionListener listener;

    OpenUrlThread(NewsActionListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            SwingUtils.openUrl(new URL(listener.owner.azione.substring(4)));
        } catch (Exception ex) {
        }
    }
}
