package positive;

/**
 * Rules of the battle. The field members describe the area a robot's centre can reach, half a
 * robot (18) in from each wall; Portia sets them from the battle's field size when a round starts.
 */
public final class Constants {
    /** Heat a gun loses each tick, Robocode's default. */
    public static final double gunCoolingRate = 0.1;
    /** A gun starts a round with heat 3, so no robot can fire before this time. */
    public static final long waveStartTime = 30L;

    public static double minCoord;
    public static double maxX;
    public static double maxY;
    public static double fieldWidth;
    public static double fieldHeight;
    public static Rectangle battlefieldBounds;

    private Constants() {
    }

    static void setField(double width, double height) {
        minCoord = 18.0;
        maxX = width - minCoord;
        maxY = height - minCoord;
        fieldWidth = maxX - minCoord;
        fieldHeight = maxY - minCoord;
        battlefieldBounds = Snapshot.boundingBox(new Point(width / 2.0, height / 2.0), fieldWidth, fieldHeight);
    }
}
