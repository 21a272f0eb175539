/**
 * A falling ash particle; frame selects one of the two ash images.
 */
final class Ash{

    int x, y, frame;
    int speed;

    public Ash(LAVALAVA_N60 twoThousand_8, int xpos, int ymovespeed, int frame) {
        this.x = xpos;
        this.y = 0;
        this.speed = ymovespeed;
        this.frame = frame;
    }
}
