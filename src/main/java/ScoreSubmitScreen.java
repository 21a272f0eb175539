import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Asks for the player's three-letter name after a game. OK ranks the score into the local top 5,
 * keeps the table in the phone's record store and, when the player chose to submit, sends the
 * score to the global scorecard server. Then the main menu comes back.
 */
final class ScoreSubmitScreen extends Form implements CommandListener, Runnable {

    static final String STORE_NAME = "LAVALAVA";
    /**
     * The game's one record, in the layout loadRecords parses:
     * name@score/name*score~name^score(name)score!name#score%a&b$c+
     */
    static String record;
    /**
     * Each name is followed by one of these and each score by the next.
     */
    static final String MARKS = "@/*~^()!#%";
    boolean startSubmit;
    int score;
    LAVALAVA_N60 midlet;
    TextField nameField;
    Command okCommand = new Command("OK", Command.OK, 1);

    public ScoreSubmitScreen(boolean startSubmit, int score, LAVALAVA_N60 midlet) {
        super("Submit Score");
        this.startSubmit = startSubmit;
        this.score = score;
        this.midlet = midlet;
        append("Total Score : " + score);
        nameField = new TextField("Your name", text(midlet.storedNameA) + text(midlet.storedNameB) + text(midlet.storedNameC), 3, TextField.ANY);
        append(nameField);
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Reads the record into record. With no store or no record, record stays null.
     */
    static void loadRecord() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
            if (store.getNumRecords() > 0) {
                record = new String(store.getRecord(1), "UTF-8");
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    static void saveRecord(String value) throws Exception {
        byte[] data = value.getBytes("UTF-8");
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
        record = value;
    }

    static String text(String s) {
        return (s == null) ? "" : s;
    }

    public void commandAction(Command c, Displayable d) {
        String name = nameField.getString();
        if (name.length() == 0) {
            return;
        }
        // Highest first: the new entry goes above the first lower score, and the fifth drops out.
        for (int i = 0; i < 5; i++) {
            if (score > midlet.topScores[i]) {
                for (int j = 4; j > i; j--) {
                    midlet.topScores[j] = midlet.topScores[j - 1];
                    midlet.topNames[j] = midlet.topNames[j - 1];
                }
                midlet.topScores[i] = score;
                midlet.topNames[i] = name;
                break;
            }
        }
        midlet.storedNameA = name.substring(0, 1);
        midlet.storedNameB = (name.length() > 1) ? name.substring(1, 2) : "";
        midlet.storedNameC = (name.length() > 2) ? name.substring(2, 3) : "";
        StringBuffer layout = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            layout.append(text(midlet.topNames[i])).append(MARKS.charAt(2 * i)).append(midlet.topScores[i]).append(MARKS.charAt(2 * i + 1));
        }
        layout.append(midlet.storedNameA).append('&').append(midlet.storedNameB).append('$').append(midlet.storedNameC).append('+');
        try {
            saveRecord(layout.toString());
        } catch (Exception ex) {
            System.out.println(ex);
        }
        // Back to the main menu as the pause menu's Main Menu does, with the run loop idle.
        midlet.menuIndex = 0;
        midlet.gameMode = 1;
        LAVALAVA_N60.screenState = 1;
        if (startSubmit) {
            removeCommand(okCommand);
            append("Sending score...");
            new Thread(this).start();
        } else {
            midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

    /**
     * Sends the name and score on its own thread. If the server can't be reached an alert says so
     * before the menu; the local entry stands either way.
     */
    public void run() {
        try {
            GlobalScorecard.fetch(midlet.getAppProperty("Scorecard-URL") + "?name=" + encode(nameField.getString()) + "&score=" + score);
            midlet.display.setCurrent(midlet.menuCanvas);
        } catch (Exception ex) {
            System.out.println(ex);
            Alert alert = new Alert("Global Scorecard", "The scorecard server could not be reached. Your score is kept on the phone.", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            midlet.display.setCurrent(alert, midlet.menuCanvas);
        }
    }

    /**
     * Percent-encodes all but letters and digits for the query string.
     */
    static String encode(String s) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                out.append(c);
            } else {
                out.append('%').append(Integer.toHexString(0x100 | (c & 0xff)).substring(1));
            }
        }
        return out.toString();
    }
}
