package positive;

/**
 * What Portia knows of its one enemy.
 */
public final class Enemy {
    /** Seen this round. */
    public boolean detected;
    /** Scanned this turn. */
    public boolean scanned;
    /** The latest scan is current: cleared on a turn without one. */
    public boolean tracking;
    /** Its energy is too low to fire a full 0.1, so smaller drops are shots too. */
    public boolean acceptSmallDrops;
    public double distance;
    /** Degrees 0-360 from Portia to the enemy. */
    public double absoluteBearing;
    public final RobotState state = new RobotState();
    /** Static, so what is learnt carries over from round to round. */
    public static final EnemyModel model = new EnemyModel();
}
