package positive;

/**
 * Portia's time and position, refreshed from the running robot.
 */
public final class Clock {
    private final Portia robot;
    public long time;
    public Point position;
    /** Set on a turn whose enemy energy drop is not a shot. */
    public boolean suppressWaves;

    public Clock(Portia robot) {
        this.robot = robot;
    }

    public void update() {
        time = robot.getTime();
        position = new Point(robot.getX(), robot.getY());
    }
}
