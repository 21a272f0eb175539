/**
 * Holds one falling bomb's column, vertical position, fall speed and kind.
 */
final class Bomb {

    int column, y;
    int speed, kind;

    public Bomb(LAVALAVA_N60 game, int col, int vy,int vspeed, int kind) {
        this.kind=kind;
        this.speed=vspeed;
        this.column=col;
        this.y=vy;
        }
    }
