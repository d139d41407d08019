package positive;

/**
 * A point on the battlefield, in Robocode's coordinates (+y up).
 */
public final class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
