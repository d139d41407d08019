package positive;

/**
 * Snapshot of a robot's position, bearing and velocity.
 */
public final class Snapshot {
    /**
     * Position
     */
    public Point position;
    /**
     * Bearing of movement.
     */
    public double bearing;
    /**
     * Velocity toward bearing, (-) if backwards
     */
    public double velocity;

    public Snapshot(Point p, double bearing, double velocity) {
        this.position = p;
        this.bearing = bearing;
        this.velocity = velocity;
    }

    public Snapshot() {
    }

    /**
     * Is the point `p` within field `bounds`
     * @param p point to check
     * @param bounds rectangle bounding box
     * @return `true` if point is within `bounds`
     */
    public static boolean isInside(Point p, Rectangle bounds) {
        // Points on the edges count as inside.
        if (p.x > bounds.maxX || p.x < bounds.minX) {
            return false;
        }
        if (p.y > bounds.maxY || p.y < bounds.minY) {
            return false;
        }
        return true;
    }

    /**
     * Rectangle of the given size centred on a point.
     * @param center center point
     * @param width width of the rectangle
     * @param height height of the rectangle
     * @return the rectangle
     */
    public static Rectangle boundingBox(Point center, double width, double height) {
        // E.g. center (100, 100), width 36 and height 20 give x 82 to 118 and y 90 to 110. A
        // negative size puts min above max, and then no point passes isInside.
        Rectangle bounds = new Rectangle();
        bounds.minX = center.x - width / 2.0;
        bounds.maxX = center.x + width / 2.0;
        bounds.maxY = center.y + height / 2.0;
        bounds.minY = center.y - height / 2.0;
        return bounds;
    }
}
