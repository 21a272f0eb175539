/**
 * A building of the city; column is 1-based and imageIndex selects its animation frame. hit marks
 * it burning.
 */
class Building {

    int imageIndex, life, column;
    int x, y;
    boolean hit;
}
