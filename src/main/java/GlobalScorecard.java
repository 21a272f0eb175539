import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard, drawn like the other info screens. start() fetches the list from the
 * server named by the Scorecard-URL property, one "name score" line each, highest first. The
 * right soft key or '#' goes back to the main menu.
 */
final class GlobalScorecard extends FullCanvas implements Runnable {

    LAVALAVA_N60 midlet;
    /**
     * What the screen shows: LOADING while the fetch runs, then the list or why it failed.
     */
    String[] lines = {"LOADING..."};

    public GlobalScorecard(LAVALAVA_N60 midlet) {
        this.midlet = midlet;
    }

    /**
     * MIDP wants network work off the event thread, so the fetch runs on its own thread.
     */
    public final void start() {
        lines = new String[]{"LOADING..."};
        repaint();
        new Thread(this).start();
    }

    public void run() {
        try {
            String text = fetch(midlet.getAppProperty("Scorecard-URL"));
            Vector found = new Vector();
            for (int start = 0, end; start < text.length(); start = end + 1) {
                end = text.indexOf('\n', start);
                if (end == -1) {
                    end = text.length();
                }
                if (end > start) {
                    found.addElement(text.substring(start, end));
                }
            }
            String[] list = new String[found.size()];
            found.copyInto(list);
            lines = (list.length == 0) ? new String[]{"No scores yet"} : list;
        } catch (Exception ex) {
            System.out.println(ex);
            lines = new String[]{"The scorecard server", "could not be reached"};
        }
        repaint();
    }

    /**
     * Sends one GET to url and answers the body. Anything but HTTP 200 is an IOException.
     */
    static String fetch(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            Reader in = new InputStreamReader(connection.openInputStream(), "UTF-8");
            StringBuffer text = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                text.append((char) c);
            }
            in.close();
            return text.toString();
        } finally {
            connection.close();
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight + 20);
        g.drawImage(midlet.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.setFont(midlet.mediumBoldFont);
        g.drawString("Global Scorecard", midlet.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.setFont(midlet.mediumFont);
        // Ten rows of 17 px fit between the title and Back.
        for (int i = 0; i < lines.length && i < 10; i++) {
            g.drawString(lines[i], midlet.screenWidth / 2, 80 + 17 * i, Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(0);
        g.setFont(midlet.mediumBoldFont);
        g.drawString("Back", midlet.screenWidth - 6, midlet.screenHeight - 40, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * The right soft key or '#' returns to the main menu, as on the other info screens.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == -7 || keyCode == KEY_POUND) {
            LAVALAVA_N60.screenState = 1;
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }
}
