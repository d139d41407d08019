package positive;

/**
 * Positions on the battlefield, whose walls stand at 0 and at minCoord beyond the reachable
 * area's maximum.
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * The nearest point that is at least distance from each wall.
     */
    public static Point clampToField(Point p, double distance) {
        double width = Constants.maxX + Constants.minCoord;
        double height = Constants.maxY + Constants.minCoord;
        return new Point(Math.max(distance, Math.min(width - distance, p.x)),
                Math.max(distance, Math.min(height - distance, p.y)));
    }
}
