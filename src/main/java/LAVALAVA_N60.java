/*
 * Runs a falling-bomb game as a MIDlet: a background loop ticks about every 100 ms, moving lava
 * bombs and ash in updateGame and asking one of two full-screen canvases to repaint. MenuCanvas
 * draws the loading bar, intro, main menu, info screens and pause menu by the static screenState.
 * PlayCanvas draws level intros, gameplay and result panels by pendingScreen, and several paint
 * cases also change state or switch the Display. A digit key destroys the lowest bomb showing that
 * digit, while a bomb crossing its column's hit line sets that column's next building on fire. All
 * of this shares the outer instance's fields.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class LAVALAVA_N60 extends MIDlet implements Runnable {

    GlobalScorecard scorecard;
    MenuCanvas menuCanvas;
    PlayCanvas gameCanvas;
    /**
     * Null until the first startApp fetches it; startApp tests it against null to tell the first
     * launch from a resume.
     */
    Display display = null;
    /**
     * Selected row, shared by the main menu (7 rows) and the pause menu (4 rows); the 888 entry
     * paint resets it to 0, and pause menu items 0 to 2 reset it as well.
     */
    int menuIndex;
    /**
     * Set to 240 by 300 in the constructor, not read from either canvas; the hard-coded positions
     * in the paints below assume that size.
     */
    int screenWidth;
    int screenHeight;
    /**
     * level runs 1 to 4 and picks the layout, texts and images; stage runs 1 to 4 within a level
     * and raises bomb speed in spawnLavaBombsAndAshes. Finishing stage 4 moves on to the next
     * level at stage 1.
     */
    int level;
    int stage;
    /**
     * Runs run(), the tick loop; it is started in the constructor, and its loop has no exit.
     */
    Thread gameThread;
    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    Font mediumBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Static; written by MenuCanvas keys and paints and by PlayCanvas when it hands control to the
     * pause menu.
     */
    public static int screenState;/*-1  opening
     *0   intro
     *1   menu
     *11  instruction
     *13 score
     *14 scorecard
     *15 about
     *99  pause menu
     *888 menu to game
     *999 back to pause menu
     */
    int totalScore;
    /**
     * Points earned in the current stage only; it is zeroed for each stage and must reach 100 by
     * the time-out to avoid game over.
     */
    int levelScore;
    /**
     * Counts placed bombs down from 60, one per spawn every 5 ticks, so it empties in about 300
     * ticks; the HUD shows half of it, which reads as seconds at the loop's 100 ms tick (60 shows
     * as 30).
     */
    int timeLeft;
    /**
     * Three extra names taken from the stored record after the score table; loadRecords shows the
     * delimiters around them.
     */
    String storedNameA;
    String storedNameB;
    String storedNameC;
    /**
     * Five-entry high-score table filled by loadRecords; slot 0 is drawn at the top of the score
     * screen. Names stay null and scores 0 until a record fills them.
     */
    int topScores[];
    String topNames[];
    /**
     * Scratch array for paged text, reassigned by each paint that shows the instructions or a
     * level intro just before drawPagedText reads it.
     */
    String[] messageLines;
    /**
     * columnX, columnLives and columnTop are parallel arrays indexed by a bomb's 0-based column.
     * These 8-column defaults serve only the intro animation; setupLayout1 and setupLayout2 replace
     * all three.
     */
    int[] columnX = {34, 56, 77, 113, 128, 145, 167, 183};
    int[] columnLives = {3, 3, 3, 3, 3, 3, 4, 4};
    int[] columnTop = {117, 116, 117, 156, 157, 157, 136, 136};
    /**
     * Building entries for the current layout: 34 from setupLayout1, 47 from setupLayout2. An
     * entry turns null once a later hit in its column replaces it as that column's burning
     * building.
     */
    Building buildings[];
    /**
     * Per 0-based column, the buildings index currently drawn as fire, or -1 before the column's
     * first hit.
     */
    int buildingSlots[];
    /**
     * Counts buildings set on fire since the current level's layout was built; the gameplay paint
     * ends the game when it reaches 30.
     */
    int buildingHits;
    /**
     * Tick counter shared by the loading bar (which grows it 4 per paint), the intro and gameplay
     * (one per run-loop tick); spawns, blinking and vehicle positions are all derived from it.
     */
    int frame = 0;
    /**
     * paused and playing encode the play state together: paused false with playing true is the
     * waiting state before a stage starts, paused true with playing false is active play, and
     * paused true with playing true shows the PAUSED banner. The run loop advances gameplay only
     * while playing is false.
     */
    boolean paused;
    boolean playing;
    /**
     * True while the game is parked in the pause menu; the 888 entry paint then resumes through
     * pendingScreen -10 instead of resetting, and the -10 paint clears it after reloading images.
     */
    boolean interrupted;
    /**
     * PlayCanvas state: -1 level intro, -10 stage loading, 0 gameplay, 1 game over, -20 stage
     * result, -30 game complete, 2 score submit prompt.
     */
    int pendingScreen;
    /**
     * Fifteen slots, where null means free; gameplay spawning fills only slots 0 to 9, while the
     * intro spawner may fill any of the 15.
     */
    Bomb bombs[] = new Bomb[15];
    /**
     * Fifteen ash slots, spawned by spawnLavaBombsAndAshes at most one per call when a slot is
     * free.
     */
    Ash ashes[] = new Ash[15];
    /**
     * 1-based page shown by drawPagedText, with pageCount as the total; drawPagedText clamps
     * pageIndex into 1..pageCount on each call.
     */
    int pageIndex;
    int pageCount;
    /**
     * Selects the run loop's work: -1 loading bar, 0 intro animation, 1 idle while a menu is up, 2
     * gameplay.
     */
    int gameMode;
    Random random = new Random();
    Image footerIcon;
    /**
     * Ten images indexed by bomb kind; loadIntroAssets fills them with the intro set, and
     * loadCommonImages later overwrites the same array with the gameplay set.
     */
    Image bombImages[];
    /**
     * Two images, indexed by an Ash's frame value of 0 or 1.
     */
    Image ashImages[];
    Image loadingImage;
    Image introBackground;
    Image introTitle;
    Image menuBackground;
    Image buttonIdle;
    Image buttonSelected;
    Image buttonArrow;
    Image trainFront;
    Image trainBack;
    Image carImage;
    /**
     * Three walking frames for level 3, cycled by frame % 3.
     */
    Image giraffeImages[];
    Image carLaneA;
    Image carLaneB;
    Image carLaneC;
    Image mountainImage;
    Image smokeImage;
    Image fireImageA;
    Image fireImageB;
    /**
     * Building images indexed by imageIndex; 26 entries for the setupLayout1 levels and 41 for the
     * setupLayout2 levels.
     */
    Image animationFrames[];
    Image scoreIcon;
    Image timeIcon;
    Image popupBackground;

    /**
     * Both canvases are built before any images load, because the loaders are MenuCanvas methods
     * and PlayCanvas's initializer zeroes pendingScreen and frame. loadIntroAssets must run before
     * any loadCommonImages call, since it allocates bombImages.
     */
    public LAVALAVA_N60() {
        interrupted = false;
        level = 1;
        stage = 1;
        screenWidth = 240;
        screenHeight = 300;
        /*record*/
        topNames = new String[5];
        topScores = new int[5];


        menuCanvas = new MenuCanvas();






        // canvas and state screen 

        gameCanvas = new PlayCanvas();






        scorecard = new GlobalScorecard(this);
        menuCanvas.loadMenuAssets();
        menuCanvas.loadIntroAssets();
        //init logic
        gameThread = new Thread(this);
        // The loop starts here, before startApp sets gameMode to -1, so until then gameMode holds
        // its default 0 and the loop runs the intro update against the default 8-column arrays.
        gameThread.start();
        // Fills topNames, topScores and the three stored names from the saved record string.
        this.loadRecords();
    }

    /**
     * Full-screen canvas for everything outside gameplay, chosen by screenState; several of its
     * paint cases also advance state or switch the Display, so a repaint request is what carries
     * out those transitions.
     */
    final class MenuCanvas extends FullCanvas {
        /**
         * Row order matters: activateMenuItem maps rows by index 0 to 6, and row 2's label is
         * toggled in place.
         */
        String[] menuItems = {"Start Game",
            "Instructions",
            "Sound On",
            "Top Score",
            "Global Scorecard",
            "About Nimbusoft",
            "Exit"};
        /**
         * Pause menu rows, mapped by index 0 to 3 in activateMenuItem's case 99.
         */
        String[] gameMenuItems = {"Continue",
            "New Game",
            "Main Menu",
            "Exit"};

        /**
         * The loading case advances frame itself, and the 888 and 999 cases change screenState or
         * the current Display while painting.
         */
        public final void paint(Graphics g) {
            switch (screenState) {
                case -1:
                    // loading screen
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(loadingImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

                    // loading bar
                    g.setColor(0);
                    // The outline is 122 by 9 around a bar that grows 4 px per paint from 0. After
                    // the paint that draws 120 px, frame becomes 124 and the intro begins, about
                    // 31 paints in.
                    g.drawRect(59, 259, 122, 9);
                    g.setColor(0xff0000);
                    g.fillRect(60, 260, frame, 8);
                    frame = frame + 4;
                    if (frame > 120) {
                        // display splash
                        gameMode = 0;
                        // frame goes back to 0 so the intro's tick count, and its frame % 5 spawn
                        // test, start fresh.
                        screenState = 0;
                        frame = 0;
                    }
                    break;

                case 0:
                    // opening splash
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(introBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // Bombs and ash go between the background and the title image, so the title
                    // stays on top of them.
                    drawBombs(g);
                    drawAshes(g);
                    g.drawImage(introTitle, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // Black footer strip 18 px above the bottom, with the icon centred on it.
                    g.fillRect(0, screenHeight - 18, screenWidth, 10);
                    g.drawImage(footerIcon, screenWidth / 2, screenHeight - 18, Graphics.TOP | Graphics.HCENTER);

                    break;

                case 1:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

                    // draw menu
                    for (int i = 0; i < menuItems.length; i++) {
                        // Rows sit 25 px apart from screenHeight / 6 + 15, so with height 300 row
                        // 0 is at y 65 and row 6 at 215, and labels go 3 px lower. The selected
                        // row gets the highlighted button, an arrow at the left edge and white
                        // text; the others get the idle button and black text.
                        if (i == menuIndex) {
                            g.drawImage(buttonSelected, screenWidth / 2, screenHeight / 6 + 15 + i * 25, Graphics.TOP | Graphics.HCENTER);
                            g.drawImage(buttonArrow, 10, screenHeight / 6 + 15 + i * 25, Graphics.LEFT | Graphics.TOP);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(0xffffff);
                        } else {
                            g.drawImage(buttonIdle, screenWidth / 2, screenHeight / 6 + 15 + i * 25, Graphics.TOP | Graphics.HCENTER);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(0x000000);
                        }
                        g.drawString(menuItems[i], screenWidth / 2, screenHeight / 6 + 18 + i * 25, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;

                case 11:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0);
                    g.setFont(mediumBoldFont);
                    g.drawString("Instruction", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.setFont(mediumFont);
                    messageLines = new String[]{"Destroy the Lava Bombs",
                        "by pressing the",
                        "corresponding number on",
                        "your key pad. Save the",
                        "buildings from damage",
                        "within the time limit to",
                        "move to the next level"};

                    drawPagedText(g, messageLines, screenWidth / 2, screenHeight / 2 - 35, 7);
                    break;

                case 13:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // table
                    g.setColor(0xFF0000);
                    // Red title band at y 85, dark header band at 100, white body from 115 to 205
                    // and a red footer band, all 114 px wide from x 65, then a double black
                    // outline.
                    g.fillRect(65, 85, 114, 15);
                    g.setColor(0x4B4437);
                    g.fillRect(65, 100, 114, 15);
                    g.setColor(0xFFFFFF);
                    g.fillRect(65, 115, 114, 90);
                    g.setColor(0xFF0000);
                    g.fillRect(65, 205, 114, 15);
                    g.setColor(0x000000);

                    g.drawRect(65, 85, 114, 135);
                    g.drawRect(64, 84, 116, 137);

                    //draw grid
                    g.fillRect(65, 100, 114, 2);
                    g.fillRect(65, 115, 114, 2);
                    g.fillRect(65, 205, 114, 2);
                    // The 2 px vertical line at x 125 splits the name and score columns from the
                    // header down.
                    g.fillRect(125, 100, 2, 120);
                    g.setColor(0x000000);
                    g.setFont(smallFont);

                    // display scoring
                    for (int i = 0; i < 5; i++) {
                        // Row i is drawn at y 122 + 17 * i, so the five rows run from 122 to 190
                        // inside the white body; scores are right-aligned at x 164 and names
                        // left-aligned at x 82.
                        g.drawString((topScores[i]) + "", 164, 82 + 17 * i + 40, Graphics.TOP | Graphics.RIGHT);
                    }
                    for (int i = 0; i < 5; i++) {
                        // A slot no record has filled holds null, which drawString refuses.
                        if (topNames[i] != null) g.drawString(topNames[i], 82, 82 + 17 * i + 40, Graphics.TOP | Graphics.LEFT);

                    }
                    g.setColor(0xffffff);
                    g.setFont(smallBoldFont);
                    g.drawString("Name", 77, 102, Graphics.TOP | Graphics.LEFT);
                    g.drawString("Score", 168, 102, Graphics.TOP | Graphics.RIGHT);
                    g.drawString("TOP 5", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
                    break;

                case 14:

                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0);
                    g.setFont(mediumBoldFont);
                    g.drawString("Global Scorecard", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.setFont(mediumFont);
                    g.drawString("Retrieval of Global", screenWidth / 2, screenHeight / 2 - 30, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Scorecard will depend on", screenWidth / 2, screenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("carrier networks", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("and handset compatibility", screenWidth / 2, screenHeight / 2 + 15, Graphics.TOP | Graphics.HCENTER);

                    g.setColor(0);
                    g.setFont(mediumBoldFont);
                    // These labels sit on the soft-key row: keyPressed sends the right soft key or
                    // pound back to the menu, and activateMenuItem's case 14 opens the scorecard
                    // for the left soft key, star, select or 5.
                    g.drawString("Back", screenWidth - 6, screenHeight - 40, Graphics.TOP | Graphics.RIGHT);
                    g.drawString("Continue", 6, screenHeight - 40, Graphics.TOP | Graphics.LEFT);
                    break;

                case 15:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0);
                    g.setFont(mediumBoldFont);
                    g.drawString("About Nimbusoft", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.setFont(mediumFont);
                    // Nine lines step 20 px from screenHeight / 2 - 60, covering y 90 to 250.
                    g.drawString("Did you know that Fugu", screenWidth / 2, screenHeight / 2 - 60, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("is a fatal delicacy?", screenWidth / 2, screenHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Now experience the same", screenWidth / 2, screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("heart pounding but yet", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("deliciously prepared", screenWidth / 2, screenHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("menu of games @", screenWidth / 2, screenHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0x0066FF);
                    g.drawString("www.nimbusoft.example.", screenWidth / 2, screenHeight / 2 + 60, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.drawString("What r u waiting for?", screenWidth / 2, screenHeight / 2 + 80, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Get Hooked!", screenWidth / 2, screenHeight / 2 + 100, Graphics.TOP | Graphics.HCENTER);

                    break;

                case 99:
                    // pause menu
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // Same row geometry as the main menu, with the four pause rows.
                    for (int i = 0; i < gameMenuItems.length; i++) {
                        if (i == menuIndex) {
                            g.drawImage(buttonSelected, screenWidth / 2, screenHeight / 6 + 15 + i * 25, Graphics.TOP | Graphics.HCENTER);
                            g.drawImage(buttonArrow, 10, screenHeight / 6 + 15 + i * 25, Graphics.LEFT | Graphics.TOP);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(0xffffff);
                        } else {
                            g.drawImage(buttonIdle, screenWidth / 2, screenHeight / 6 + 15 + i * 25, Graphics.TOP | Graphics.HCENTER);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.setColor(0x000000);
                        }
                        g.drawString(gameMenuItems[i], screenWidth / 2, screenHeight / 6 + 18 + i * 25, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;

                case 888:
                    //loading menu
                    drawLoading(g);
                    // Loading and reset happen inside this paint: the banner shows, common images
                    // load, and the display then moves to gameCanvas, whose paint takes over from
                    // pendingScreen.
                    gameCanvas.loadCommonImages();
                    menuIndex = 0;
                    System.out.println("menu to game" + interrupted);
                    // A fresh start resets the game and opens the level intro; a return from the
                    // pause menu skips the reset and goes straight to the stage loader, which
                    // keeps the layout and scores.
                    if (!interrupted) {
                        resetGame();
                        pendingScreen = -1;
                    } else {
                        pendingScreen = -10;
                    }
                    // gameMode 2 lets the run loop tick gameplay again, but only once playing is
                    // false.
                    gameMode = 2;
                    display.setCurrent(gameCanvas);
                    break;

                case 999:
                    // pause menu
                    drawLoading(g);
                    // The loading banner shows for one paint; switching to 99 and repainting then
                    // draws the pause menu.
                    screenState = 99;
                    this.repaint();
                    break;
            }
        }

        /**
         * The '2', '8', '5', '*' and '#' number-pad keys mirror the negative navigation and soft-key
         * codes.
         */
        public final void keyPressed(int keyCode) {
            switch (keyCode) {
                case -7://-7  35
                case KEY_POUND:
                    // Pound or the right soft key returns to the main menu from whatever screen is
                    // showing; gameMode is left as it was.
                    screenState = 1;
                    break;

                case -2://-2 & 56
                case KEY_NUM8:
                    switch (screenState) {
                        case 1:
                            // Down wraps: on the main menu, row 6 goes to row 0.
                            menuIndex = (menuIndex < menuItems.length - 1) ? (menuIndex + 1) : 0;
                            break;

                        case 99:
                            menuIndex = (menuIndex < gameMenuItems.length - 1) ? (menuIndex + 1) : 0;
                            break;
                    }
                    break;

                case -1:// -1 & 50
                case KEY_NUM2:
                    switch (screenState) {
                        case 1:
                            // Up wraps the other way: from row 0, menuIndex + length - 1 gives the
                            // last row, 6 on the main menu and 3 on the pause menu.
                            menuIndex = (menuIndex > 0) ? (menuIndex - 1) : (menuIndex + menuItems.length - 1);
                            break;

                        case 99:
                            menuIndex = (menuIndex > 0) ? (menuIndex - 1) : (menuIndex + gameMenuItems.length - 1);
                            break;
                    }
                    break;

                case -6://-6 42
                case KEY_STAR:
                case -5://-5  53
                case KEY_NUM5:
                    // Star, select, 5 and the left soft key all act as confirm.
                    activateMenuItem();
                    break;
                default:
                    break;
            }
            // Repaints after every key, ignored ones included, so any state change made above
            // shows at once.
            repaint();
        }

        /**
         * Applies the confirm key to the current screen; screens 11, 13 and 15 just return to the
         * menu, and the loading, 888 and 999 states ignore it.
         */
        private void activateMenuItem() {
            switch (screenState) {
                case 0:// transfer to menu
                    screenState = 1;
                    break;
                case 1: // transfer to other menu options
                    switch (menuIndex) {
                        case 0:
                            // Clearing interrupted makes the 888 paint start a fresh game rather
                            // than resume one.
                            interrupted = false;
                            screenState = 888;
                            break;
                        case 1:
                            screenState = 11;
                            break;
                        case 2:
                            // Toggles only this row's label between the two strings.
                            if (menuItems[2].equals("Sound On")) {
                                menuItems[2] = "Sound Off";

                            } else if (menuItems[2].equals("Sound Off")) {
                                menuItems[2] = "Sound On";
                            }
                            break;
                        case 3:
                            screenState = 13;
                            break;
                        case 4:
                            screenState = 14;
                            break;
                        case 5:
                            screenState = 15;
                            break;
                        case 6:
                            exitGame();
                            break;
                    }
                    break;
                case 11:
                    screenState = 1;
                    break;
                case 13:
                    screenState = 1;
                    break;
                case 14:
                    // display scorecard
                    System.out.println("asdasdasd");
                    // Hands the display to the scorecard object and calls its start; screenState
                    // stays 14.
                    display.setCurrent(scorecard);
                    scorecard.start();
                    break;
                case 15:
                    screenState = 1;
                    break;
                case 99:
                    switch (menuIndex) {
                        case 0:
                            // Continue leaves interrupted true, as the pause key set it, so the
                            // 888 paint resumes the stage instead of resetting it.
                            menuIndex = 0;
                            screenState = 888;
                            break;
                        case 1:
                            // New Game clears level, stage and interrupted, so the 888 paint runs
                            // resetGame and shows the level 1 intro.
                            level = 1;
                            stage = 1;
                            interrupted = false;
                            menuIndex = 0;
                            screenState = 888;//menu to game
                            break;
                        case 2:
                            // gameMode stays 1 here, so the run loop keeps idling until Start Game
                            // leads through 888, which sets gameMode 2.
                            menuIndex = 0;
                            screenState = 1;
                            break;
                        case 3:
                            exitGame();
                            break;
                    }
                    break;
            }

        }

        /**
         * An IOException stops the remaining loads, leaving those image fields as they were, with
         * only a stack trace printed.
         */
        public final void loadIntroAssets() {
            try {
                // loading screen
                loadingImage = Image.createImage("/loading.gif");
                footerIcon = Image.createImage("/p.png");
                introBackground = Image.createImage("/intro.jpg");
                introTitle = Image.createImage("/intro_title.png");
                bombImages = new Image[10];
                for (int i = 0; i < 10; i++) {
                    // Intro bomb images are numbered 0 to 9, one per kind value.
                    bombImages[i] = Image.createImage("/intro_i" + i + ".png");
                }

                ashImages = new Image[2];
                ashImages[0] = Image.createImage("/ash1.png");
                ashImages[1] = Image.createImage("/ash2.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Loads the menu background and button images; introTitle is loaded again by
         * loadIntroAssets, which the constructor calls next and which overwrites this copy.
         */
        public final void loadMenuAssets() {
            try {
                introTitle = Image.createImage("/intro_title.png");
                menuBackground = Image.createImage("/menubg.png");
                buttonIdle = Image.createImage("/btn0.png");
                buttonSelected = Image.createImage("/btn1.png");
                buttonArrow = Image.createImage("/btn1a.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Full-screen canvas for the level intro, stage loading, gameplay and end panels, chosen by
     * pendingScreen. Its paint decides as well as draws: the time-out and building-loss checks and
     * the -10 and -20 cases change state while painting.
     */
    final class PlayCanvas extends FullCanvas {

        {
            // Instance initializer: runs when the constructor creates gameCanvas, and writes the
            // outer instance's fields.
            pendingScreen = 0;
            frame = 0;

        }

        /**
         * The run loop repaints this canvas each tick during active play; otherwise key presses
         * and the -10 case request the repaints.
         */
        public final void paint(Graphics g) {

            switch (pendingScreen) {
                case -1:
                    // level intro
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(popupBackground, screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.setFont(mediumBoldFont);
                    // There is no default branch; the -30 path at level 4, stage 4 keeps level
                    // from passing 4, so one of these four cases runs.
                    switch (level) {
                        case 1:
                            g.drawString("Mount Fuji,", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("Japan", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                            messageLines = new String[]{"Fuji san, the most",
                                "revered mountain in",
                                "Japan has roared to",
                                "life. Destroy the lava",
                                "bombs before they lay",
                                "waste to the entire",
                                "city"};

                            break;
                        case 2:
                            g.drawString("Mount Merapi,", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("Indonesia", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                            messageLines = new String[]{"According to Javanese",
                                "mythology, the volcano",
                                "is the kingdom of",
                                "spirits who if angered",
                                "rain hell on the villages.",
                                "Placate the spirits",
                                "and save the village"};

                            break;
                        case 3:
                            g.drawString("Mount Kilamanjaro,", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("Tanzania", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                            messageLines = new String[]{"The icecap atop the",
                                "volcano has melted and",
                                "the animals are running",
                                "to escape the heat.",
                                "Destroy the lava bombs",
                                "before they cause more",
                                "damage"};
                            break;
                        case 4:
                            g.drawString("Mount McKinley,", screenWidth / 2, 36, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("USA", screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                            messageLines = new String[]{"Global warming or", "global warning? The", "spate of volcanic", "eruptions is a cause of", "concern, but first, ", "save the city"};
                            break;
                    }
                    g.setFont(smallFont);
                    g.setColor(0xffffff);

                    // Each level text has at most seven lines, and a page holds eight, so each
                    // intro fits on one page starting at y 80.
                    drawPagedText(g, messageLines, screenWidth / 2, 80, 8);
                    g.drawImage(footerIcon, screenWidth / 2, 240, Graphics.TOP | Graphics.HCENTER);

                    break;
                case 0:
                    // gameplay
                    //draw bg
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(mountainImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // Smoke shows for 5 ticks out of every 10, blinking about once a second at the
                    // 100 ms tick; its position differs per level.
                    if (frame % 10 < 5) {
                        switch (level) {
                            case 1:
                                g.drawImage(smokeImage, 108, 0, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 2:
                                g.drawImage(smokeImage, 84, 0, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3:
                                g.drawImage(smokeImage, 77, 10, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 4:
                                g.drawImage(smokeImage, 10, 0, Graphics.LEFT | Graphics.TOP);
                                break;
                        }
                    }
                    // Buildings go under the bombs, and the score and time badges are drawn after
                    // both so they stay on top.
                    drawBuildings(g);
                    drawBombs(g);
                    // score
                    g.drawImage(scoreIcon, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(timeIcon, screenWidth, 0, Graphics.RIGHT | Graphics.TOP);

                    // Each number is drawn twice, first in black 2 px right and 1 px down, then in
                    // white, giving a drop shadow.
                    g.setColor(0x000000);
                    g.setFont(mediumBoldFont);
                    g.drawString("" + totalScore, 52, 4, Graphics.LEFT | Graphics.TOP);
                    g.drawString("" + timeLeft / 2, screenWidth - 2, 4, Graphics.RIGHT | Graphics.TOP);
                    g.setColor(0xffffff);

                    g.drawString("" + totalScore, 50, 3, Graphics.LEFT | Graphics.TOP);
                    g.drawString("" + timeLeft / 2, screenWidth - 4, 3, Graphics.RIGHT | Graphics.TOP);

                    // level label or pause banner
                    if (!paused && playing) {
                        // Shown in the waiting state, for example "level  2--3" for level 2, stage
                        // 3; 5 or select then calls startStage.
                        g.drawString("level  " + level + "--" + stage, screenWidth / 2, screenHeight / 2 - 5, Graphics.TOP | Graphics.HCENTER);
                    }
                    // The banner covers a 20 px band at mid-screen while pound has toggled playing
                    // to true.
                    if (paused && playing) {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.setColor(0xffffff);
                        g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
                        g.setColor(0x000000);
                        g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
                    }

                    // Vehicles move left from a start x and wrap by remainder; level 1 trains move
                    // 20 px per tick over a 2800 px cycle, so they come back every 140 ticks.
                    switch (level) {
                        case 1:
                            if ((500 - (frame * 20) % 2800 > -80) || (500 - (frame * 20) % 2800 < 180)) {
                                g.drawImage(trainBack, 500 - (frame * 20) % 2800, screenHeight - 18, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            // Java's remainder keeps the dividend's sign, so at frame 0 (frame *
                            // 20 - 65) % 2800 is -65 and this rear car sits at x 565, 65 px behind
                            // the first at 500; the front car below starts 55 px ahead, at 445.
                            if (((frame * 20 - 65) % 2800 > -80) || ((frame * 20 - 65) % 2800 < 180)) {
                                g.drawImage(trainBack, 500 - (frame * 20 - 65) % 2800, screenHeight - 18, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            if (((frame * 20 + 55) % 2800 > -80) || ((frame * 20 + 55) % 2800 < 180)) {
                                g.drawImage(trainFront, 500 - (frame * 20 + 55) % 2800, screenHeight - 17, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            break;
                        case 2:
                            // Level 2 car: 10 px per tick over a 1400 px cycle, also 140 ticks,
                            // starting at x 320.
                            if ((320 - (frame * 10) % 1400 > -80) || (320 - (frame * 10) % 1400 < 180)) {
                                g.drawImage(carImage, 320 - (frame * 10) % 1400, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
                            }

                            break;
                        case 3:
                            // The giraffe switches among its three frames every tick and walks 5
                            // px per tick from x 200, wrapping every 140 ticks.
                            g.drawImage(giraffeImages[frame % 3], 200 - (frame * 5) % 700, screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 4:
                            // Level 4 cars all move 10 px per tick; this one wraps every 80 ticks
                            // (800 px), the other two every 140 with 56 and 120 px head starts.
                            // The case then falls into default, which only breaks.
                            g.drawImage(carLaneC, 320 - (frame * 10) % 800, screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            g.drawImage(carLaneB, 320 - (frame * 10 + 56) % 1400, screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                            g.drawImage(carLaneA, 320 - (frame * 10 + 120) % 1400, screenHeight - 10, Graphics.BOTTOM | Graphics.HCENTER);
                        default:
                            break;
                    }
                    drawAshes(g);
                    // Only timeLeft exactly 0 triggers this. Level 4, stage 4 ends as complete, a
                    // stage score under 100 is game over, and anything else shows the stage
                    // result; the chosen screen draws on the next paint.
                    if (timeLeft == 0) {
                        if (level == 4 && stage == 4) {
                            pendingScreen = -30;
                        } else {
                            // For instance, five bombs shot at y 150 each earn 150 / 10 + 5 = 20,
                            // totalling exactly 100, which passes.
                            if (levelScore < 100) {
                                pendingScreen = 1;
                            } else {
                                pendingScreen = -20;
                            }

                        }
                    }
                    // Losing 30 buildings ends the game at once. stopStage sets playing to
                    // true, which stops the run loop's updates.
                    if (buildingHits == 30) {
                        pendingScreen = 1;
                        stopStage();
                        paused = false;
                        gameCanvas.repaint();
                        break;
                    }
                    break;

                // Game over panel; 5 or select then moves on to the submit prompt through
                // advanceScreen.
                case 1:
                    // game over
                    drawMessagePanel(g, 1);
                    break;

                // Draws the same score panel as drawMessagePanel with a Game Complete title; 5 or
                // select leads to the submit prompt.
                case -30:
                    // game complete
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.drawImage(popupBackground, screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(smallFont);
                    g.setColor(0xffffff);
                    g.drawString("Level Score : " + levelScore, 48, 130, Graphics.TOP | Graphics.LEFT);
                    g.drawString("Total Score : " + totalScore, 48, 145, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(footerIcon, screenWidth / 2, 190, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(mediumBoldFont);
                    g.drawString("Game Complete", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
                    break;

                case -20:
                    //level end, summary
                    stopStage();
                    // Halting updates freezes the board while the result shows; both branches draw
                    // the GREAT EFFORT panel, and 5 or select then picks the next stage or level.
                    if (stage == 4) {
                        drawMessagePanel(g, 2);
                    } else {
                        drawMessagePanel(g, 2);
                    }
                    break;

                case 2:
                    // submit score prompt
                    g.setColor(0xffffff);
                    // White prompt screen; the Yes and No labels below name the two soft keys that
                    // keyPressed's case 2 handles.
                    g.fillRect(0, 0, screenWidth, screenHeight + 20);
                    g.setColor(0x000000);
                    g.setFont(smallFont);
                    g.drawString("Submit your score to", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("compete with gamers", screenWidth / 2, 58, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("all round the globe.", screenWidth / 2, 71, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("(This feature will", screenWidth / 2, 84, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("depend on carrier", screenWidth / 2, 97, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("networks and handest", screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("compatibility. )", screenWidth / 2, 123, Graphics.TOP | Graphics.HCENTER);

                    // soft menus
                    g.drawString("Yes", 5, (screenHeight - 40), Graphics.TOP | Graphics.LEFT);
                    g.drawString("No", screenWidth - 5, (screenHeight - 40), Graphics.TOP | Graphics.RIGHT);
                    break;

                case -10:
                    // load stage
                    System.out.println("interrupt:" + interrupted);
                    // The banner is drawn before the image loads below run on this thread, so it
                    // stays on screen while they load.
                    drawLoading(g);
                    if (!interrupted) {
                        // These set active play, so the stage starts running as soon as this paint
                        // moves pendingScreen to 0.
                        paused = true;
                        playing = false;
                        // Stage 1 builds the city from scratch. Levels 1 and 4 share setupLayout1's
                        // layout, and levels 2 and 3 share setupLayout2's. Each image loader fills
                        // animationFrames with the size that layout indexes: 26 frames for
                        // setupLayout1, 41 for setupLayout2.
                        if (stage == 1) {
                            switch (level) {
                                case 1:
                                    setupLayout1();
                                    loadLevel1Images();
                                    break;

                                case 2:
                                    setupLayout2();
                                    loadLevel2Images();
                                    break;

                                case 3:
                                    setupLayout2();
                                    loadLevel3Images();
                                    break;

                                case 4:
                                    setupLayout1();
                                    loadLevel4Images();
                                    break;
                            }
                        } else {
                            // next stage of the same level
                            timeLeft = 60;
                            // A later stage keeps the level's buildings, columnLives, columnTop,
                            // buildingSlots and buildingHits, so damage carries over; only the
                            // timer, stage score, bombs and frame restart.
                            levelScore = 0;
                            bombs = new Bomb[15];
                            frame = 0;
                        }
                    } else {
                        // resume after returning from the pause menu
                        switch (level) {
                            case 1:
                                loadLevel1Images();
                                break;
                            case 2:
                                loadLevel2Images();
                                break;

                            case 3:
                                loadLevel3Images();
                                break;

                            case 4:
                                loadLevel4Images();
                                break;
                        }
                        // Only images were reloaded above; layout, bombs, scores and timer keep
                        // their values, and paused and playing stay as the pause key left them.
                        interrupted = false;
                    }
                    // Moves to gameplay and requests a repaint to draw it.
                    pendingScreen = 0;
                    repaint();


                    break;



            }
        }

        /**
         * Draws the shared result panel with the stage and total scores, then the title for
         * typeCode: 1 game over, 2 great effort, 4 game complete; 3 adds no title.
         */
        private void drawMessagePanel(Graphics g, int typeCode) {
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight + 20);
            g.drawImage(popupBackground, screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
            g.setFont(smallFont);
            g.setColor(0xffffff);
            g.drawString("Level Score : " + levelScore, 48, 130, Graphics.TOP | Graphics.LEFT);
            g.drawString("Total Score : " + totalScore, 48, 145, Graphics.TOP | Graphics.LEFT);
            g.drawImage(footerIcon, screenWidth / 2, 190, Graphics.TOP | Graphics.HCENTER);

            switch (typeCode) {


                case 1:
                    // game over type 

                    g.setFont(mediumBoldFont);
                    g.drawString("GAME OVER", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(smallFont);
                    g.drawString("You did well, but it", screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("wasn't enough", screenWidth / 2, 95, Graphics.TOP | Graphics.HCENTER);
                    break;

                case 2:
                    // great effort type 
                    g.setFont(mediumBoldFont);
                    g.drawString("GREAT EFFORT", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(smallFont);
                    g.drawString("The fight with mother", screenWidth / 2, 72, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("nature is a tough one.", screenWidth / 2, 85, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Keep going", screenWidth / 2, 98, Graphics.TOP | Graphics.HCENTER);
                    break;

                case 3:
                    break;

                case 4:
                    //well done

                    g.setFont(mediumBoldFont);
                    g.drawString("Game Complete", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
                    break;
            }
        }

        /**
         * Routes keys by pendingScreen; the stage loader state -10 has no case and ignores keys,
         * and every call ends with a repaint.
         */
        public final void keyPressed(int input) {
            System.out.println("keyCode" + input);
            switch (pendingScreen) {
                case -30:
                case 1:
                    // end game
                    if (input == -5 || input == KEY_NUM5) {
                        advanceScreen();
                    }
                    break;

                case -20:
                    // level end: next stage or next level
                    if (input == -5 || input == KEY_NUM5) {
                        // After stage 4 the next level's intro follows, and its -10 load at stage
                        // 1 builds a fresh layout; otherwise the stage loader keeps the current
                        // buildings.
                        if (stage == 4) {
                            level++;
                            stage = 1;
                            pendingScreen = -1;
                        } else {
                            stage++;
                            pendingScreen = -10;
                        }
                    }
                    break;

                case -1:
                    // asking start next after level
                    switch (input) {
                        case -5://-5 & 53
                        case KEY_NUM5:
                            pendingScreen = -10;
                            break;
                        default:
                            break;
                    }
                    break;

                case 0:
                    //play mode
                    if (paused == false) {
                        switch (input) {
                            case -6://-6
                            case KEY_STAR:
                                // pause menu display
                                interrupted = true;
                                // interrupted true makes the menu's 888 paint resume this stage
                                // later; gameMode 1 idles the run loop while the menu is up.
                                gameMode = 1;
                                System.out.println(interrupted + "+interrupt");
                                screenState = 999;
                                display.setCurrent(menuCanvas);
                                break;
                            case -5:
                            case KEY_NUM5:
                                advanceScreen();

                                break;
                        }
                    } else if (paused == true) {
                        // Pound toggles playing, switching between active play and the PAUSED
                        // banner.
                        if (input == -7 || input == KEY_POUND) {
                            playing = !playing;
                        } else if (input == -6 || input == KEY_STAR) {
                            // Setting playing true before leaving means the stage comes back
                            // showing the PAUSED banner.
                            interrupted = true;
                            gameMode = 1;
                            playing = true;
                            screenState = 999;
                            display.setCurrent(menuCanvas);
                        } else if (!playing) {
                            // The run loop's updateGame nulls bomb slots too, so the search holds
                            // the same lock.
                            synchronized (LAVALAVA_N60.this) {
                                fireAtKey(input);
                            }
                        }
                    }
                    break;

                case 2:
                    // submit option
                    switch (input) {
                        // Star, the left soft key or select submit, and pound or the right soft
                        // key declines; other keys do nothing.
                        case -6:
                        case KEY_STAR:
                        case -5:
                            // yup - proceed
                            showSubmitScore(true);
                            break;
                        case -7:
                        case KEY_POUND:
                            // nah
                            showSubmitScore(false);
                            break;
                    }
                    break;
            }
            repaint();
        }

        /**
         * From the waiting state it starts the stage; from game over or game complete it moves to
         * the submit prompt; in any other state it does nothing.
         */
        private void advanceScreen() {
            if (pendingScreen == 0 && !paused && playing) {
                startStage();
            } else {
                if (pendingScreen == 1 || pendingScreen == -30) {
                    pendingScreen = 2;
                }
            }
        }

        /**
         * Number keys report KEY_NUM0 to KEY_NUM9 in order, so input - KEY_NUM0 is the digit matched
         * against bomb kind. Of the matching bombs, the one with the largest y, nearest the
         * buildings, is destroyed. Index 100 marks no match.
         */
        private void fireAtKey(int input) {

            // destroy the lowest bomb showing the pressed digit
            int lowestY = 0;
            // A non-digit key yields a number outside 0 to 9, for example pound gives 35 - 48 =
            // -13, so no bomb matches and index stays 100.
            int index = 100;
            for (int i = 0; i < 15; i++) {
                if (bombs[i] != null && bombs[i].kind == (input - KEY_NUM0)) {
                    // lowestY starts at 0, so only a bomb with y above 0 can be picked. Bombs spawn
                    // at -20 and qualify once they fall past 0.
                    if (bombs[i].y > lowestY) {
                        lowestY = bombs[i].y;
                        index = i;
                    }
                }
            }

            if (index != 100) {
                // Points grow with depth: a bomb at y 150 is worth 150 / 10 + 5 = 20, and one at y
                // 5 only 5.
                levelScore += lowestY / 10 + 5;
                totalScore += lowestY / 10 + 5;
                // Freeing the slot lets the next spawn reuse it.
                bombs[index] = null;
            }

        }

        /**
         * Builds the city for levels 1 and 4 from scratch: resets the timer, hit count, stage
         * score and bombs, clears all 10 burn slots to -1 and replaces the three column arrays
         * with 10-column versions. The lives sum to 6 × 3 + 4 × 4 = 34, one per building entry.
         */
        private void setupLayout1() {
            timeLeft = 60;
            buildingHits = 0;
            levelScore = 0;
            bombs = new Bomb[15];
            buildingSlots = new int[10];
            for (int i = 0; i < 10; i++) {
                buildingSlots[i] = -1;
            }
            frame = 0;
            columnLives = new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4};
            // updateGame raises each columnTop entry by the height of every building burned in
            // that column, so later bombs there fall deeper before hitting.
            columnX = new int[]{34, 56, 77, 113, 128, 145, 167, 183, 101, 117};
            columnTop = new int[]{197, 196, 197, 236, 237, 237, 216, 216, 217, 217};
            buildings = new Building[34];
            // Within a column, entries run from the top building (highest life) downward.
            // imageIndex points into the 26 frames (0 to 25) from loadLayout1Frames.
            buildings[0] = new Building() {
                {
                    imageIndex = 0;
                    life = 3;
                    column = 1;
                    x = 35;
                    y = 197;
                    hit = false;
                }
            };

            buildings[1] = new Building() {
                {
                    imageIndex = 3;
                    life = 2;
                    column = 1;
                    x = 34;
                    y = 211;
                    hit = false;
                }
            };

            buildings[2] = new Building() {
                {
                    imageIndex = 6;
                    life = 1;
                    column = 1;
                    x = 34;
                    y = 226;
                    hit = false;
                }
            };

            buildings[3] = new Building() {
                {
                    imageIndex = 1;
                    life = 3;
                    column = 2;
                    x = 56;
                    y = 196;
                    hit = false;
                }
            };

            buildings[4] = new Building() {
                {
                    imageIndex = 4;
                    life = 2;
                    column = 2;
                    x = 56;
                    y = 211;
                    hit = false;
                }
            };

            buildings[5] = new Building() {
                {
                    imageIndex = 7;
                    life = 1;
                    column = 2;
                    x = 56;
                    y = 226;
                    hit = false;
                }
            };

            buildings[6] = new Building() {
                {
                    imageIndex = 2;
                    life = 3;
                    column = 3;
                    x = 72;
                    y = 197;
                    hit = false;
                }
            };

            buildings[7] = new Building() {
                {
                    imageIndex = 5;
                    life = 2;
                    column = 3;
                    x = 77;
                    y = 211;
                    hit = false;
                }
            };

            buildings[8] = new Building() {
                {
                    imageIndex = 8;
                    life = 1;
                    column = 3;
                    x = 77;
                    y = 226;
                    hit = false;
                }
            };

            // Columns 4 to 6 sit lower, with tops near y 237, matching their columnTop entries.
            buildings[9] = new Building() {
                {
                    imageIndex = 9;
                    life = 3;
                    column = 4;
                    x = 122;
                    y = 237;
                    hit = false;
                }
            };

            buildings[10] = new Building() {
                {
                    imageIndex = 12;
                    life = 2;
                    column = 4;
                    x = 124;
                    y = 247;
                    hit = false;
                }
            };


            buildings[11] = new Building() {
                {
                    imageIndex = 15;
                    life = 1;
                    column = 4;
                    x = 124;
                    y = 256;
                    hit = false;
                }
            };


            buildings[12] = new Building() {
                {
                    imageIndex = 10;
                    life = 3;
                    column = 5;
                    x = 138;
                    y = 237;
                    hit = false;
                }
            };


            buildings[13] = new Building() {
                {
                    imageIndex = 13;
                    life = 2;
                    column = 5;
                    x = 138;
                    y = 247;
                    hit = false;
                }
            };


            buildings[14] = new Building() {
                {
                    imageIndex = 16;
                    life = 1;
                    column = 5;
                    x = 138;
                    y = 256;
                    hit = false;
                }
            };

            buildings[15] = new Building() {
                {
                    imageIndex = 11;
                    life = 3;
                    column = 6;
                    x = 154;
                    y = 237;
                    hit = false;
                }
            };


            buildings[16] = new Building() {
                {
                    imageIndex = 14;
                    life = 2;
                    column = 6;
                    x = 155;
                    y = 247;
                    hit = false;
                }
            };

            buildings[17] = new Building() {
                {
                    imageIndex = 17;
                    life = 1;
                    column = 6;
                    x = 155;
                    y = 256;
                    hit = false;
                }
            };

            // Columns 7 to 10 have four buildings each, matching their columnLives of 4.
            buildings[18] = new Building() {
                {
                    imageIndex = 18;
                    life = 4;
                    column = 7;
                    x = 165;
                    y = 216;
                    hit = false;
                }
            };

            buildings[19] = new Building() {
                {
                    imageIndex = 20;
                    life = 3;
                    column = 7;
                    x = 167;
                    y = 230;
                    hit = false;
                }
            };

            buildings[20] = new Building() {
                {
                    imageIndex = 22;
                    life = 2;
                    column = 7;
                    x = 167;
                    y = 241;
                    hit = false;
                }
            };

            buildings[21] = new Building() {
                {
                    imageIndex = 24;
                    life = 1;
                    column = 7;
                    x = 167;
                    y = 252;
                    hit = false;
                }
            };

            buildings[22] = new Building() {
                {
                    imageIndex = 19;
                    life = 4;
                    column = 8;
                    x = 183;
                    y = 216;
                    hit = false;
                }
            };


            buildings[23] = new Building() {
                {
                    imageIndex = 21;
                    life = 3;
                    column = 8;
                    x = 183;
                    y = 230;
                    hit = false;
                }
            };

            buildings[24] = new Building() {
                {
                    imageIndex = 23;
                    life = 2;
                    column = 8;
                    x = 183;
                    y = 241;
                    hit = false;
                }
            };

            buildings[25] = new Building() {
                {
                    imageIndex = 25;
                    life = 1;
                    column = 8;
                    x = 183;
                    y = 252;
                    hit = false;
                }
            };

            // Columns 9 and 10 reuse the image indices of columns 7 and 8 at new positions.
            buildings[26] = new Building() {
                {
                    imageIndex = 18;
                    life = 4;
                    column = 9;
                    x = 99;
                    y = 217;
                    hit = false;
                }
            };

            buildings[27] = new Building() {
                {
                    imageIndex = 20;
                    life = 3;
                    column = 9;
                    x = 101;
                    y = 231;
                    hit = false;
                }
            };

            buildings[28] = new Building() {
                {
                    imageIndex = 22;
                    life = 2;
                    column = 9;
                    x = 101;
                    y = 242;
                    hit = false;
                }
            };

            buildings[29] = new Building() {
                {
                    imageIndex = 24;
                    life = 1;
                    column = 9;
                    x = 101;
                    y = 253;
                    hit = false;
                }
            };

            buildings[30] = new Building() {
                {
                    imageIndex = 19;
                    life = 4;
                    column = 10;
                    x = 117;
                    y = 217;
                    hit = false;
                }
            };


            buildings[31] = new Building() {
                {
                    imageIndex = 21;
                    life = 3;
                    column = 10;
                    x = 117;
                    y = 231;
                    hit = false;
                }
            };

            buildings[32] = new Building() {
                {
                    imageIndex = 23;
                    life = 2;
                    column = 10;
                    x = 117;
                    y = 242;
                    hit = false;
                }
            };

            buildings[33] = new Building() {
                {
                    imageIndex = 25;
                    life = 1;
                    column = 10;
                    x = 117;
                    y = 253;
                    hit = false;
                }
            };

        }

        /**
         * Layout for levels 2 and 3: 15 columns and 47 buildings. The lives sum to 13 × 3 + 2 × 4
         * = 47, matching the building count, with the same top-to-bottom life order as
         * setupLayout1.
         */
        private void setupLayout2() {
            timeLeft = 60;
            buildingHits = 0;
            levelScore = 0;
            bombs = new Bomb[15];
            // Sixteen burn slots for 15 columns; bombs reach only indices 0 to 14.
            buildingSlots = new int[16];
            for (int i = 0; i < 16; i++) {
                buildingSlots[i] = -1;
            }
            frame = 0;
            // Columns 6 and 7 (0-based 5 and 6) have four lives and four buildings; the rest have
            // three.
            columnLives = new int[]{3, 3, 3, 3, 3, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3};
            columnX = new int[]{48, 75, 95, 107, 120, 132, 146, 65, 76, 90, 32, 43, 51, 160, 187};
            columnTop = new int[]{234, 235, 220, 219, 226, 235, 234, 214, 209, 216, 236, 232, 236, 232, 233};
            buildings = new Building[47];
            // imageIndex values here reach 40, within the 41 frames of loadLayout2Frames.
            buildings[0] = new Building() {
                {
                    imageIndex = 0;
                    life = 3;
                    column = 1;
                    x = 44;
                    y = 234;
                    hit = false;
                }
            };

            buildings[1] = new Building() {
                {
                    imageIndex = 2;
                    life = 2;
                    column = 1;
                    x = 49;
                    y = 252;
                    hit = false;
                }
            };

            buildings[2] = new Building() {
                {
                    imageIndex = 4;
                    life = 1;
                    column = 1;
                    x = 48;
                    y = 266;
                    hit = false;
                }
            };

            buildings[3] = new Building() {
                {
                    imageIndex = 1;
                    life = 3;
                    column = 2;
                    x = 70;
                    y = 235;
                    hit = false;
                }
            };

            buildings[4] = new Building() {
                {
                    imageIndex = 3;
                    life = 2;
                    column = 2;
                    x = 75;
                    y = 253;
                    hit = false;
                }
            };

            buildings[5] = new Building() {
                {
                    imageIndex = 5;
                    life = 1;
                    column = 2;
                    x = 75;
                    y = 266;
                    hit = false;
                }
            };

            buildings[6] = new Building() {
                {
                    imageIndex = 6;
                    life = 3;
                    column = 3;
                    x = 94;
                    y = 220;
                    hit = false;
                }
            };

            buildings[7] = new Building() {
                {
                    imageIndex = 9;
                    life = 2;
                    column = 3;
                    x = 96;
                    y = 240;
                    hit = false;
                }
            };

            buildings[8] = new Building() {
                {
                    imageIndex = 12;
                    life = 1;
                    column = 3;
                    x = 96;
                    y = 251;
                    hit = false;
                }
            };

            buildings[9] = new Building() {
                {
                    imageIndex = 7;
                    life = 3;
                    column = 4;
                    x = 107;
                    y = 220;
                    hit = false;
                }
            };

            buildings[10] = new Building() {
                {
                    imageIndex = 10;
                    life = 2;
                    column = 4;
                    x = 106;
                    y = 240;
                    hit = false;
                }
            };


            buildings[11] = new Building() {
                {
                    imageIndex = 13;
                    life = 1;
                    column = 4;
                    x = 107;
                    y = 251;
                    hit = false;
                }
            };


            buildings[12] = new Building() {
                {
                    imageIndex = 8;
                    life = 3;
                    column = 5;
                    x = 120;
                    y = 226;
                    hit = false;
                }
            };



            buildings[13] = new Building() {
                {
                    imageIndex = 11;
                    life = 2;
                    column = 5;
                    x = 120;
                    y = 240;
                    hit = false;
                }
            };


            buildings[14] = new Building() {
                {
                    imageIndex = 14;
                    life = 1;
                    column = 5;
                    x = 120;
                    y = 251;
                    hit = false;
                }
            };

            buildings[15] = new Building() {
                {
                    imageIndex = 15;
                    life = 4;
                    column = 6;
                    x = 138;
                    y = 235;
                    hit = false;
                }
            };




            buildings[16] = new Building() {
                {
                    imageIndex = 17;
                    life = 3;
                    column = 6;
                    x = 132;
                    y = 242;
                    hit = false;
                }
            };

            buildings[17] = new Building() {
                {
                    imageIndex = 19;
                    life = 2;
                    column = 6;
                    x = 133;
                    y = 250;
                    hit = false;
                }
            };

            buildings[18] = new Building() {
                {
                    imageIndex = 21;
                    life = 1;
                    column = 6;
                    x = 133;
                    y = 258;
                    hit = false;
                }
            };

            buildings[19] = new Building() {
                {
                    imageIndex = 16;
                    life = 4;
                    column = 7;
                    x = 147;
                    y = 234;
                    hit = false;
                }
            };


            buildings[20] = new Building() {
                {
                    imageIndex = 18;
                    life = 3;
                    column = 7;
                    x = 145;
                    y = 242;
                    hit = false;
                }
            };

            buildings[21] = new Building() {
                {
                    imageIndex = 20;
                    life = 2;
                    column = 7;
                    x = 146;
                    y = 250;
                    hit = false;
                }
            };

            buildings[22] = new Building() {
                {
                    imageIndex = 22;
                    life = 1;
                    column = 7;
                    x = 146;
                    y = 258;
                    hit = false;
                }
            };

            buildings[23] = new Building() {
                {
                    imageIndex = 23;
                    life = 3;
                    column = 8;
                    x = 63;
                    y = 214;
                    hit = false;
                }
            };

            buildings[24] = new Building() {
                {
                    imageIndex = 26;
                    life = 2;
                    column = 8;
                    x = 65;
                    y = 226;
                    hit = false;
                }
            };

            buildings[25] = new Building() {
                {
                    imageIndex = 29;
                    life = 1;
                    column = 8;
                    x = 65;
                    y = 236;
                    hit = false;
                }
            };

            buildings[26] = new Building() {
                {
                    imageIndex = 24;
                    life = 3;
                    column = 9;
                    x = 76;
                    y = 209;
                    hit = false;
                }
            };

            buildings[27] = new Building() {
                {
                    imageIndex = 27;
                    life = 2;
                    column = 9;
                    x = 76;
                    y = 226;
                    hit = false;
                }
            };


            buildings[28] = new Building() {
                {
                    imageIndex = 30;
                    life = 1;
                    column = 9;
                    x = 76;
                    y = 239;
                    hit = false;
                }
            };


            buildings[29] = new Building() {
                {
                    imageIndex = 25;
                    life = 3;
                    column = 10;
                    x = 90;
                    y = 216;
                    hit = false;
                }
            };

            buildings[30] = new Building() {
                {
                    imageIndex = 28;
                    life = 2;
                    column = 10;
                    x = 90;
                    y = 225;
                    hit = false;
                }
            };

            buildings[31] = new Building() {
                {
                    imageIndex = 31;
                    life = 1;
                    column = 10;
                    x = 89;
                    y = 239;
                    hit = false;
                }
            };

            buildings[32] = new Building() {
                {
                    imageIndex = 32;
                    life = 3;
                    column = 11;
                    x = 28;
                    y = 236;
                    hit = false;
                }
            };

            buildings[33] = new Building() {
                {
                    imageIndex = 35;
                    life = 2;
                    column = 11;
                    x = 32;
                    y = 249;
                    hit = false;
                }
            };

            buildings[34] = new Building() {
                {
                    imageIndex = 38;
                    life = 1;
                    column = 11;
                    x = 32;
                    y = 261;
                    hit = false;
                }
            };

            buildings[35] = new Building() {
                {
                    imageIndex = 33;
                    life = 3;
                    column = 12;
                    x = 41;
                    y = 232;
                    hit = false;
                }
            };

            buildings[36] = new Building() {
                {
                    imageIndex = 36;
                    life = 2;
                    column = 12;
                    x = 43;
                    y = 249;
                    hit = false;
                }
            };

            buildings[37] = new Building() {
                {
                    imageIndex = 39;
                    life = 1;
                    column = 12;
                    x = 43;
                    y = 261;
                    hit = false;
                }
            };

            buildings[38] = new Building() {
                {
                    imageIndex = 34;
                    life = 3;
                    column = 13;
                    x = 49;
                    y = 236;
                    hit = false;
                }
            };

            buildings[39] = new Building() {
                {
                    imageIndex = 37;
                    life = 2;
                    column = 13;
                    x = 51;
                    y = 249;
                    hit = false;
                }
            };

            buildings[40] = new Building() {
                {
                    imageIndex = 40;
                    life = 1;
                    column = 13;
                    x = 51;
                    y = 261;
                    hit = false;
                }
            };


            // Columns 14 and 15 reuse the image indices of columns 1 and 2 at new positions.
            buildings[41] = new Building() {
                {
                    imageIndex = 0;
                    life = 3;
                    column = 14;
                    x = 157;
                    y = 232;
                    hit = false;
                }
            };

            buildings[42] = new Building() {
                {
                    imageIndex = 2;
                    life = 2;
                    column = 14;
                    x = 161;
                    y = 250;
                    hit = false;
                }
            };

            buildings[43] = new Building() {
                {
                    imageIndex = 4;
                    life = 1;
                    column = 14;
                    x = 160;
                    y = 264;
                    hit = false;
                }
            };

            buildings[44] = new Building() {
                {
                    imageIndex = 1;
                    life = 3;
                    column = 15;
                    x = 184;
                    y = 233;
                    hit = false;
                }
            };

            buildings[45] = new Building() {
                {
                    imageIndex = 3;
                    life = 2;
                    column = 15;
                    x = 187;
                    y = 251;
                    hit = false;
                }
            };

            buildings[46] = new Building() {
                {
                    imageIndex = 5;
                    life = 1;
                    column = 15;
                    x = 187;
                    y = 264;
                    hit = false;
                }
            };

        }

        /**
         * Loads the HUD, popup and fire images and overwrites the ten bombImages entries in place,
         * so it needs the array loadIntroAssets allocated. The 888 paint calls it each time a game
         * starts or resumes.
         */
        public final void loadCommonImages() {
            try {
                popupBackground = Image.createImage("/bg_pop.png");
                scoreIcon = Image.createImage("/unit_score.png");
                timeIcon = Image.createImage("/unit_time.png");
                fireImageB = Image.createImage("/fire02.png");
                fireImageA = Image.createImage("/fire01.png");
                // big bombs
                for (int i = 0; i < 10; i++) {
                    bombImages[i] = Image.createImage("/" + i + ".png");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Level 1 images. animationFrames gets the 26-entry set that setupLayout1 indexes.
         */
        private void loadLevel1Images() {
            try {
                // level 1

                mountainImage = Image.createImage("/LEVEL1/L1-mnt.png");
                // An IOException in any load skips the rest, including the frame set, leaving the
                // earlier images in those fields.
                smokeImage = Image.createImage("/LEVEL1/L1-smoke.png");
                trainFront = Image.createImage("/LEVEL1/L1-train1.png");
                trainBack = Image.createImage("/LEVEL1/L1-train2.png");
                // load animation frames for buildings
                loadLayout1Frames();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Level 2 images, with the 41-entry frame set that setupLayout2 indexes.
         */
        private void loadLevel2Images() {
            try {
                carImage = Image.createImage("/LEVEL2/L2-car.png");
                fireImageA = Image.createImage("/fire01.png");
                fireImageB = Image.createImage("/fire02.png");
                mountainImage = Image.createImage("/LEVEL2/L2-mount.png");
                smokeImage = Image.createImage("/LEVEL2/L2-smoke.png");
                loadLayout2Frames();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Level 3 reuses setupLayout2's layout, so it loads the same 41-entry frame set.
         */
        private void loadLevel3Images() {
            try {
                mountainImage = Image.createImage("/LEVEL3/L3_mount.png");
                smokeImage = Image.createImage("/LEVEL3/L3_smoke.png");
                giraffeImages = new Image[3];
                giraffeImages[0] = Image.createImage("/LEVEL3/L3_giraffe1.png");
                giraffeImages[1] = Image.createImage("/LEVEL3/L3_giraffe2.png");
                giraffeImages[2] = Image.createImage("/LEVEL3/L3_giraffe3.png");
                loadLayout2Frames();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Level 4 reuses setupLayout1's layout and its 26 frames.
         */
        private void loadLevel4Images() {
            try {
                mountainImage = Image.createImage("/LEVEL4/L4_mount.png");
                smokeImage = Image.createImage("/LEVEL4/L4_smoke.png");
                carLaneA = Image.createImage("/LEVEL4/L4_car1.png");
                carLaneB = Image.createImage("/LEVEL4/L4_car2.png");
                carLaneC = Image.createImage("/LEVEL4/L4_car3.png");
                loadLayout1Frames();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Slots 0–8, 9–17 and 18–25 hold three groups of files, each numbered from 1. imageIndex
         * in setupLayout1 relies on this order.
         */
        private void loadLayout1Frames() {
            try {
                animationFrames = new Image[26];
                for (int i = 0; i < 9; i++) {
                    animationFrames[i] = Image.createImage("/LEVEL1/L1-f" + (i + 1) + ".png");
                }
                for (int i = 9; i < 18; i++) {
                    // i - 8 restarts file numbering at 1 for slot 9, and i - 17 does the same for
                    // slot 18 below.
                    animationFrames[i] = Image.createImage("/LEVEL1/L1-h" + (i - 8) + ".png");
                }

                for (int i = 18; i < 26; i++) {
                    animationFrames[i] = Image.createImage("/LEVEL1/L1-g" + (i - 17) + ".png");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Slots 0–5 come from the level 3 folder and slots 6–40 from level 2. setupLayout2's
         * imageIndex relies on this order.
         */
        private void loadLayout2Frames() {
            try {
                // include lv3
                animationFrames = new Image[41];
                for (int i = 0; i < 6; i++) {
                    animationFrames[i] = Image.createImage("/LEVEL3/L3-s" + (i + 1) + ".png");
                }
                for (int i = 6; i < 15; i++) {
                    // Each loop subtracts one less than its start, so file numbers restart at 1:
                    // slot 6 loads a1, slot 15 loads b1, slot 23 loads d1 and slot 32 loads c1.
                    animationFrames[i] = Image.createImage("/LEVEL2/L2-a" + (i - 5) + ".png");
                }
                for (int i = 15; i < 23; i++) {
                    animationFrames[i] = Image.createImage("/LEVEL2/L2-b" + (i - 14) + ".png");

                }

                for (int i = 23; i < 32; i++) {
                    animationFrames[i] = Image.createImage("/LEVEL2/L2-d" + (i - 22) + ".png");

                }

                for (int i = 32; i < 41; i++) {
                    animationFrames[i] = Image.createImage("/LEVEL2/L2-c" + (i - 31) + ".png");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Runs at launch and again on every resume, each time restarting at the loading bar. display
     * is fetched only on the first call. A resume from gameplay hands the display back to
     * menuCanvas, which the loading bar paints on.
     */
    public void startApp() {
        frame = 0;

        gameMode = -1;
        screenState = -1;
        // A later call moves only from gameCanvas back to menuCanvas, leaving any other current
        // screen, such as the scorecard, in place.
        if (display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(menuCanvas);
        } else if (display.getCurrent() == gameCanvas) {
            display.setCurrent(menuCanvas);
        }
    }

    /**
     * Nothing is saved or stopped here; the run loop keeps running.
     */
    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * notifyDestroyed tells the platform the MIDlet has ended without the platform calling
     * destroyApp, so destroyApp is invoked first by hand.
     */
    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Prepares a new game: level, stage, frame and totalScore go back to their start values, and
     * paused/playing become the waiting state. bombs stays null until the
     * stage loader allocates it. Until then, pendingScreen -1 keeps the gameplay paint away from
     * it, and playing true keeps updateGame away from it.
     */
    public final void resetGame() {
        level = 1;
        stage = 1;
        frame = 0;
        totalScore = 0;
        paused = false;
        playing = true;
        pendingScreen = 0;
        bombs = null;
    }

    /**
     * Splits the stored record into the top-five table and three extra names, one delimiter per
     * field; each field runs from just after one delimiter to the first occurrence of the next.
     */
    private void loadRecords() {
        ScoreSubmitScreen.loadRecord();
        String storedScores = ScoreSubmitScreen.record;
        // A null or empty record leaves the table at its defaults; a malformed one throws inside
        // the try, keeping the fields parsed before the failure and printing the exception.
        if (storedScores != null && !storedScores.equals("")) {
            // record layout: name@score/name*score~name^score(name)score!name#score%a&b$c+
            try {
                // For a record starting Ann@120/, topNames[0] is Ann and topScores[0] is 120.
                // indexOf finds first occurrences, so a name containing a delimiter character
                // shifts the fields after it.
                topNames[0] = storedScores.substring(0, storedScores.indexOf('@'));
                // Integer.parseInt throws on non-digit text, which the catch below absorbs.
                topScores[0] = Integer.parseInt(storedScores.substring(storedScores.indexOf('@') + 1, storedScores.indexOf('/')));
                topNames[1] = storedScores.substring(storedScores.indexOf('/') + 1, storedScores.indexOf('*'));
                topScores[1] = Integer.parseInt(storedScores.substring(storedScores.indexOf('*') + 1, storedScores.indexOf('~')));
                topNames[2] = storedScores.substring(storedScores.indexOf('~') + 1, storedScores.indexOf('^'));
                topScores[2] = Integer.parseInt(storedScores.substring(storedScores.indexOf('^') + 1, storedScores.indexOf('(')));
                topNames[3] = storedScores.substring(storedScores.indexOf('(') + 1, storedScores.indexOf(')'));
                topScores[3] = Integer.parseInt(storedScores.substring(storedScores.indexOf(')') + 1, storedScores.indexOf('!')));

                topNames[4] = storedScores.substring(storedScores.indexOf('!') + 1, storedScores.indexOf('#'));
                topScores[4] = Integer.parseInt(storedScores.substring(storedScores.indexOf('#') + 1, storedScores.indexOf('%')));
                storedNameA = storedScores.substring(storedScores.indexOf('%') + 1, storedScores.indexOf('&'));
                storedNameB = storedScores.substring(storedScores.indexOf('&') + 1, storedScores.indexOf('$'));
                storedNameC = storedScores.substring(storedScores.indexOf('$') + 1, storedScores.indexOf('+'));

            } catch (Exception ex) {
                System.out.println(ex);
            }
        }

    }

    /**
     * Paints only a white 20 px band at y 188 with the text, over whatever the canvas already
     * shows.
     */
    public final void drawLoading(Graphics g) {

        g.setColor(0xffffff);

        g.fillRect(0, 188, screenWidth, 20);
        g.setColor(0);
        g.drawString("LOADING...", screenWidth / 2, 188, Graphics.TOP | Graphics.HCENTER);
    }

    public final void drawPagedText(Graphics g, String[] input, int x, int y, int lines) {
        pageCount = (input.length % lines == 0) ? (input.length / lines) : (input.length / lines + 1);
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        if (pageIndex > pageCount) {
            pageIndex = pageCount;
        }
        // Page p starts at index (p - 1) * lines, and the y offset subtracts the same base so each
        // page begins at y; setting i to 100 after the last line ends a short final page.
        for (int i = pageIndex * lines - lines; i < pageIndex * lines; i++) {
            g.drawString(input[i], x, y + (i - pageIndex * lines + lines) * 20, Graphics.TOP | Graphics.HCENTER);
            if (i == input.length - 1) {
                i = 100;
            }
        }
    }

    /**
     * Places at most one bomb, in the first free slot of 0 to 9, and at most one ash, in the first
     * free of 15; only a placed bomb takes one from timeLeft, so with slots 0 to 9 full the timer
     * holds. rB picks bomb column, bomb speed and ash speed; rA picks kind, ash x and image.
     */
    public final void spawnLavaBombsAndAshes(int columns) {
        int rA = Math.abs(random.nextInt());
        int rB = Math.abs(random.nextInt());
        for (int j = 0; j < 10; j++) {

            if (bombs[j] == null) {
                // Speed is rB % (2 + stage) + level: level 1, stage 1 gives 1 to 3 px per tick,
                // and level 4, stage 4 gives 4 to 9. Bombs start at y -20.
                bombs[j] = new Bomb(this, (rB % columns), -20, (rB % (2 + stage)) + level, (rA % 10));
                // Setting j past the bound ends the loop after the first placement.
                j = 20;
                timeLeft--;
            }


        }


        for (int k = 0; k < 15; k++) {
            if (ashes[k] == null) {
                // Ash x is 0 to 127, speed 1 or 2 and image 0 or 1.
                ashes[k] = new Ash(this, (rA % 128), rB % 2 + 1, rA % 2);
                k = 20;
            }
        }
    }

    /**
     * Intro spawner: one bomb in the first free of all 15 slots, starting at y 10 with speed 4 to
     * 7 and a random kind; it leaves timeLeft and ashes alone.
     */
    public final void spawnLavaBombs(int columns) {
        for (int i = 0; i < 15; i++) {
            if (bombs[i] == null) {
                int rA = Math.abs(random.nextInt());
                int rB = Math.abs(random.nextInt());
                bombs[i] = new Bomb(this, (rB % columns), 10, (rB % 4) + 4, (rA % 10));
                i = 20;
            }
        }

    }

    /**
     * Advances bombs and ashes by one tick for the current gameMode. It runs on the run loop's
     * thread, so it shares a lock with the paint and key code that read the same slots.
     */
    public final synchronized void updateGame() {
        switch (gameMode) {
            case 0:
                // A bomb is attempted every fifth tick, about two per second at 10 ticks a second.
                if (frame % 5 == 0) {
                    spawnLavaBombs(columnLives.length);
                }
                for (int k = 0; k < 15; k++) {
                    if (bombs[k] != null) {
                        // Intro bombs and ash simply disappear once y reaches 128.
                        if (bombs[k].y >= 128) {
                            bombs[k] = null;
                        } else {
                            bombs[k].y = bombs[k].y + bombs[k].speed;
                        }
                    }
                    if (ashes[k] != null) {
                        if (ashes[k].y >= 128) {
                            ashes[k] = null;
                        } else {
                            ashes[k].y = ashes[k].y + ashes[k].speed;

                            // Java's remainder keeps the sign, so nextInt() % 4 drifts the ash -3
                            // to 3 px sideways per tick.
                            ashes[k].x = ashes[k].x + ((random.nextInt()) % 4);
                        }
                    }
                }
                break;

            case 1:
                //menu
                return;

            case 2:
                // game
                if (frame % 5 == 0) {
                    // Passing columnLives.length keeps bombs within the current layout's columns:
                    // 10 for setupLayout1, 15 for setupLayout2.
                    spawnLavaBombsAndAshes(columnLives.length);
                }
                for (int k = 0; k < 15; k++) {
                    if (bombs[k] != null) {
                        // A bomb hits when its y passes 38 px above its column's top. In
                        // setupLayout1, column 0 has top 197, so a bomb hits once y exceeds 159.
                        if (bombs[k].y > columnTop[bombs[k].column] - 38) {
                            // Worked hit in setupLayout1 column 0: columnLives[0] drops from 3 to
                            // 2, so the search below looks for life 3 in Building column 1, which
                            // is buildings[0], the top building.
                            columnLives[bombs[k].column]--;
                            for (int z = 0; z < buildings.length; z++) {
                                if (buildings[z] != null) {
                                    // Building columns are 1-based and bomb columns 0-based, hence
                                    // the - 1. Once a column's lives fall to 0, no building has
                                    // life 0, so further hits there only lower columnLives.
                                    if (buildings[z].life == (columnLives[bombs[k].column] + 1) && buildings[z].column - 1 == bombs[k].column) {
                                        //remove the building here
                                        buildingHits++;
                                        // One fire per column is shown: the previously burning
                                        // building in this column is dropped before the new one is
                                        // recorded; on the first hit the slot is -1 and nothing is
                                        // dropped.
                                        if (buildingSlots[bombs[k].column] != -1) {
                                            buildings[buildingSlots[bombs[k].column]] = null;
                                        }
                                        buildingSlots[bombs[k].column] = z;
                                        // Growing columnTop by the burned building's image height
                                        // moves the hit line down to the next building.
                                        columnTop[bombs[k].column] = columnTop[bombs[k].column] + animationFrames[buildings[z].imageIndex].getHeight();
                                        buildings[z].hit = true;
                                        // Setting z to 100 ends the search after the first match.
                                        z = 100;
                                    }
                                }
                            }

                            // The bomb is consumed whether or not a building was found.
                            bombs[k] = null;


                        } else {
                            // A bomb falls by its speed each tick until it crosses the hit line;
                            // at speed 3 from y -20 it needs 60 ticks to pass 159.
                            bombs[k].y = bombs[k].y + bombs[k].speed;
                        }
                    }
                    if (ashes[k] != null) {
                        // Gameplay ash uses the same 128 cutoff and sideways drift as the intro.
                        if (ashes[k].y >= 128) {
                            ashes[k] = null;
                        } else {
                            ashes[k].y = ashes[k].y + ashes[k].speed;

                            ashes[k].x = ashes[k].x + ((random.nextInt()) % 4);
                        }
                    }
                }
                break;



        }




    }

    /**
     * repaint only queues a paint, so the paint cases run on the UI thread while updateGame runs
     * on this one.
     */
    public void run() {
        while (true) {
            switch (gameMode) {
                case -1:
                    // During the loading bar only repaints happen; the bar's own paint advances
                    // frame.
                    menuCanvas.repaint();
                    break;

                case 0:
                case 2:
                    // update screen
                    if (gameMode == 0) {
                        frame++;

                        updateGame();
                        menuCanvas.repaint();
                    } else if (gameMode == 2 && !playing) {
                        frame++;
                        updateGame();
                        gameCanvas.repaint();
                    }
                    break;
            }
            //update loop 
            try {
                Thread.sleep(100); // for 10 frames per second
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Enters active play: paused true and playing false, the pair that the run loop and
     * fireAtKey's key path require.
     */
    public final void startStage() {
        paused = true;
        playing = false;
    }

    /**
     * Sets playing true and leaves paused as is; from active play this gives the PAUSED state and
     * halts the run loop's gameplay ticks.
     */
    public final void stopStage() {
        playing = true;
    }

    /**
     * Replaces the current screen with a new ScoreSubmitScreen given the choice and totalScore;
     * gameCanvas stays in state 2.
     */
    private void showSubmitScore(boolean startSubmit) {
        display.setCurrent(new ScoreSubmitScreen(startSubmit, totalScore, this));


    }

    /**
     * Holds the same lock as updateGame, so bombs are not nulled mid-draw; each bomb is drawn at
     * its column's x and its own y, with the image for its kind.
     */
    public final synchronized void drawBombs(Graphics g) {
        for (int l = 0; l < bombs.length; l++) {
            if (bombs[l] != null) {
                g.drawImage(bombImages[bombs[l].kind], columnX[bombs[l].column], bombs[l].y, Graphics.LEFT | Graphics.TOP);
            }

        }


    }

    /**
     * Locks like drawBombs; each ash's frame picks one of the two ash images.
     */
    public final synchronized void drawAshes(Graphics g) {
        for (int l = 0; l < ashes.length; l++) {
            if (ashes[l] != null) {
                g.drawImage(ashImages[ashes[l].frame], ashes[l].x, ashes[l].y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Walks from the last entry to the first, so lower indices, the top buildings of each column,
     * are drawn last, over the ones below. An unburned building shows its frame; a burning one
     * shows fire alternating every 5 ticks at its column's x, its top 19 px above the building
     * image's bottom.
     */
    public final void drawBuildings(Graphics g) {
        for (int i = buildings.length - 1; i >= 0; i--) {
            if (buildings[i] != null && !buildings[i].hit) {
                g.drawImage(animationFrames[buildings[i].imageIndex], buildings[i].x, buildings[i].y, Graphics.LEFT | Graphics.TOP);

            } else if (buildings[i] != null && buildings[i].hit) {
                if (frame % 10 < 5) {
                    g.drawImage(fireImageA, columnX[buildings[i].column - 1], buildings[i].y - 19 + animationFrames[buildings[i].imageIndex].getHeight(), Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(fireImageB, columnX[buildings[i].column - 1], buildings[i].y - 19 + animationFrames[buildings[i].imageIndex].getHeight(), Graphics.LEFT | Graphics.TOP);
                }
            }

        }
    }
}
