package positive;

/**
 * An axis-aligned area; Snapshot.isInside counts its edges as inside.
 */
public final class Rectangle {
    public double minX;
    public double maxX;
    public double minY;
    public double maxY;
}
