package positive;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

/**
 * Portia, a 1-on-1 robot: orbits its enemy off the walls, on the side its gun hits less, and fires
 * where PredictiveAim expects the enemy when the bullet arrives.
 */
public class Portia extends AdvancedRobot {
    static final double BULLET_POWER = 2.0;
    /** Length of the path that wall smoothing keeps inside the field. */
    static final double WALL_STICK = 160.0;
    /** Nearer than this, the orbit bends away from the enemy. */
    static final double ORBIT_DISTANCE = 250.0;

    final Enemy enemy = new Enemy();
    final Clock clock = new Clock(this);
    final WaveRegistry waveRegistry = new WaveRegistry(this);
    WaveManager waves;
    DirectionChangeDetector detector;
    PredictiveAim aim;
    /** The orbit sense round the enemy: true for clockwise, the way headings increase. */
    private boolean clockwise = true;
    private boolean wasDodging;
    /** Sign of the enemy's last non-zero velocity; 0 until one is seen. */
    private double enemyDirection;

    @Override
    public void run() {
        setAdjustGunForRobotTurn(true);
        setAdjustRadarForGunTurn(true);
        Constants.setField(getBattleFieldWidth(), getBattleFieldHeight());
        ElapsedTimer.setRobot(this);
        waves = new WaveManager(this);
        detector = new DirectionChangeDetector(this);
        aim = new PredictiveAim(enemy.state);
        aim.reversalTime = -1000L;
        while (true) {
            if (!enemy.scanned) {
                enemy.tracking = false;
            }
            ElapsedTimer.tick();
            waves.update();
            clock.suppressWaves = false;
            // After the update, so a wave detected next turn is recorded with this turn's situation,
            // the one its bullet was aimed at.
            updateSituation();
            detector.update();
            if (enemy.detected) {
                move();
                aimAndFire();
            }
            if (getRadarTurnRemaining() == 0.0) {
                setTurnRadarRight(Double.POSITIVE_INFINITY);
            }
            enemy.scanned = false;
            execute();
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        enemy.detected = true;
        enemy.scanned = true;
        enemy.tracking = true;
        enemy.distance = e.getDistance();
        enemy.absoluteBearing = GeoMath.normalizeHeading(getHeading() + e.getBearing());
        enemy.acceptSmallDrops = e.getEnergy() < Rules.MIN_BULLET_POWER;
        RobotState state = enemy.state;
        state.position = GeoMath.project(new Point(getX(), getY()), e.getDistance(), enemy.absoluteBearing);
        state.heading = e.getHeading();
        state.velocity = e.getVelocity();
        state.energy = e.getEnergy();
        feedAim(e.getTime());
        // Twice the gap, so the radar sweeps past the enemy and scans it again next turn.
        setTurnRadarRight(2.0 * Utils.normalRelativeAngleDegrees(enemy.absoluteBearing - getRadarHeading()));
    }

    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        waves.energyGain += Rules.getBulletHitBonus(e.getPower());
        waves.onHitByBullet(e.getBullet());
    }

    @Override
    public void onBulletHit(BulletHitEvent e) {
        waves.energyGain -= Rules.getBulletDamage(e.getBullet().getPower());
    }

    @Override
    public void onHitRobot(HitRobotEvent e) {
        clock.suppressWaves = true;
        // Turns back rather than push into the enemy.
        clockwise = !clockwise;
    }

    /** The enemy's last two scans, its reversals and its changes of velocity. */
    private void feedAim(long time) {
        RobotState state = enemy.state;
        aim.previousSnapshot = aim.latestSnapshot;
        aim.previousTime = aim.currentTime;
        aim.latestSnapshot = new Snapshot(state.position, state.heading, state.velocity);
        aim.currentTime = time;
        if (aim.previousSnapshot != null && state.velocity != aim.previousSnapshot.velocity) {
            aim.velocityChangeTime = time;
        }
        if (state.velocity != 0.0) {
            double direction = Math.signum(state.velocity);
            if (enemyDirection != 0.0 && direction != enemyDirection) {
                if (aim.reversalTime != -1000L) {
                    aim.reversalIntervals.push(time - aim.reversalTime);
                }
                aim.reversalTime = time;
            }
            enemyDirection = direction;
        }
    }

    /** Portia's situation as the enemy sees it, for the record of its next wave. */
    void updateSituation() {
        if (!enemy.detected) {
            return;
        }
        double fromEnemy = GeoMath.oppositeHeading(enemy.absoluteBearing);
        double lateral = getVelocity() * GeoMath.sinDeg(getHeading() - fromEnemy);
        double advancing = -getVelocity() * GeoMath.cosDeg(getHeading() - fromEnemy);
        waveRegistry.currentIndices = new int[] {
                Math.min((int) (enemy.distance / 200.0), GunStats.DISTANCES - 1),
                Math.min((int) (Math.abs(lateral) / 2.0), GunStats.LATERAL - 1),
                advancing < -2.0 ? 0 : advancing > 2.0 ? 2 : 1};
        waveRegistry.currentReversed = lateral < 0.0;
    }

    private void move() {
        boolean dodging = detector.isDodging();
        if (dodging && !wasDodging) {
            clockwise = !clockwise;
        }
        wasDodging = dodging;
        WaveFireRecord record = waves.nearestWave == null ? null : waveRegistry.records.get(waves.nearestWave);
        if (record != null) {
            clockwise = saferSense(record);
        }
        double retreat = Math.max(0.0, Math.min(45.0, (ORBIT_DISTANCE - enemy.distance) / 4.0));
        double heading = GeoMath.normalizeHeading(enemy.absoluteBearing + (clockwise ? -1.0 : 1.0) * (90.0 + retreat));
        heading = RollingBuffer.wallSmoothedAngle(clock.position, heading, WALL_STICK, clockwise);
        double turn = Utils.normalRelativeAngleDegrees(heading - getHeading());
        double distance = 100.0;
        // Drives backwards where that is the shorter turn.
        if (Math.abs(turn) > 90.0) {
            turn = Utils.normalRelativeAngleDegrees(turn + 180.0);
            distance = -distance;
        }
        setTurnRight(turn);
        // At full speed the body turns only 4 degrees a tick, too slow to follow a sharp turn off a
        // wall.
        setMaxVelocity(Math.abs(turn) > 30.0 ? 2.0 : Rules.MAX_VELOCITY);
        setAhead(distance);
    }

    /**
     * The orbit sense toward the side that the GunStats rate less hit for the wave's situation; the
     * current one on a tie. Guess factors are positive the way Portia moved when the wave was fired.
     */
    boolean saferSense(WaveFireRecord record) {
        GunStats stats = Enemy.model.stats;
        int[] i = record.indices;
        double ahead = 0.0;
        double behind = 0.0;
        for (double[] bin : new double[][] {stats.bins1[i[0]], stats.bins2[i[0]][i[1]], stats.bins3[i[0]][i[1]][i[2]]}) {
            for (int slot = 0; slot < GunStats.SLOTS; slot++) {
                if (slot > GunStats.SLOTS / 2) {
                    ahead += bin[slot];
                } else if (slot < GunStats.SLOTS / 2) {
                    behind += bin[slot];
                }
            }
        }
        double clockwiseHits = record.reversed ? behind : ahead;
        double counterclockwiseHits = record.reversed ? ahead : behind;
        if (clockwiseHits != counterclockwiseHits) {
            return clockwiseHits < counterclockwiseHits;
        }
        return clockwise;
    }

    private void aimAndFire() {
        Point target = aim.predictPosition(clock.position, GeoMath.bulletSpeed(BULLET_POWER), (int) (clock.time + 1L));
        setTurnGunRight(Utils.normalRelativeAngleDegrees(GeoMath.bearingTo(clock.position, target) - getGunHeading()));
        // A bullet leaves along the gun's heading before this turn's rotation, so fire only when
        // that already points within half a robot of the target.
        double tolerance = Math.toDegrees(Math.atan(18.0 / GeoMath.distance(clock.position, target)));
        if (getGunHeat() == 0.0 && Math.abs(getGunTurnRemaining()) < tolerance) {
            setFire(BULLET_POWER);
        }
    }
}
