/**
 * Holds an ash particle's x, fall speed and image frame, starting at y 0.
 */
final class Ash{

    int x, y, frame;
    int speed;

    public Ash(LAVALAVA_N60 game, int xpos, int ymovespeed, int frame) {
        this.x = xpos;
        this.y = 0;
        this.speed = ymovespeed;
        this.frame = frame;
    }
}
