package positive;

/**
 * A robot's state from its latest scan.
 */
public final class RobotState {
    /**
     * How far beyond half its size the robot keeps from the walls; 0 when nothing is known of it.
     */
    public double margin;
    public Point position;
    /** Degrees, Robocode's convention. */
    public double heading;
    public double velocity;
    public double energy;
}
