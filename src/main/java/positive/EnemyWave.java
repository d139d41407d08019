package positive;

/**
 * A bullet the enemy fired: a circle growing from origin at speed since fireTime.
 */
public final class EnemyWave {
    public Point origin;
    public long fireTime;
    public double power;
    public double speed;
}
