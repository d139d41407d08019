package positive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/** Portia at (400, 100), its enemy 300 due north at (400, 400). */
class WaveManagerTest {
    private long time;
    private double heading;
    private double velocity;
    private final Portia robot = new Portia();

    @BeforeEach
    void setUp() {
        // Outside a battle the robot asks this peer for its time and position.
        robot.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAdvancedRobotPeer.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "getTime" -> time;
                    case "getX" -> 400.0;
                    case "getY" -> 100.0;
                    case "getBodyHeading" -> Math.toRadians(heading);
                    case "getVelocity" -> velocity;
                    default -> throw new UnsupportedOperationException(method.getName());
                }));
        Constants.setField(800, 600);
        ElapsedTimer.setRobot(robot);
        robot.enemy.detected = true;
        robot.enemy.tracking = true;
        robot.enemy.distance = 300.0;
        robot.enemy.absoluteBearing = 0.0;
        robot.enemy.state.position = new Point(400, 400);
        robot.waveRegistry.currentIndices = new int[] {1, 2, 0};
    }

    /** One turn of the robot's loop at the given time, with a scan of the enemy's energy or none. */
    private void turn(WaveManager waves, long at, Double energy) {
        time = at;
        robot.enemy.scanned = energy != null;
        if (energy != null) {
            robot.enemy.state.energy = energy;
        }
        ElapsedTimer.tick();
        waves.update();
        robot.clock.suppressWaves = false;
    }

    /** The enemy's energy scanned at 100 and then, a tick later, at energy. */
    private WaveManager afterDrop(long at, double energy) {
        WaveManager waves = robot.waves = new WaveManager(robot);
        turn(waves, at - 1, 100.0);
        turn(waves, at, energy);
        return waves;
    }

    @Test
    void energyDropMakesAWaveFiredTheTickBefore() {
        WaveManager waves = afterDrop(41, 98.0);
        EnemyWave wave = waves.nearestWave;
        assertEquals(2.0, wave.power, 1e-9);
        assertEquals(14.0, wave.speed, 1e-9);
        assertEquals(40, wave.fireTime);
        assertEquals(400, wave.origin.y);
        assertEquals(1, robot.waveRegistry.records.size());
        // Once its front is more than half a robot's diagonal past Portia, the wave is gone.
        turn(waves, 63, null);
        assertEquals(wave, waves.nearestWave);
        turn(waves, 64, null);
        assertNull(waves.nearestWave);
        assertTrue(waves.noWaves);
    }

    @Test
    void dropsThatAreNotShotsMakeNoWave() {
        assertTrue(afterDrop(41, 99.95).noWaves, "under 0.1");
        assertTrue(afterDrop(Constants.waveStartTime, 98.0).noWaves, "before any gun is cool");
        WaveManager waves = robot.waves = new WaveManager(robot);
        turn(waves, 40, 100.0);
        robot.onHitRobot(new HitRobotEvent("sample.Fire", 0.0, 0.6, false));
        turn(waves, 41, 99.4);
        assertTrue(waves.noWaves, "rammed");
        turn(waves, 42, 99.4);
        robot.onBulletHit(new BulletHitEvent("sample.Fire", 97.4, new Bullet(0.0, 400, 400, 0.5, "", "", false, 1)));
        turn(waves, 43, 97.4);
        assertTrue(waves.noWaves, "Portia's bullet did 2 damage");
        robot.enemy.acceptSmallDrops = true;
        assertEquals(0.05, afterDrop(41, 99.95).nearestWave.power, 1e-9);
    }

    private static double[][] binsAt(int[] i) {
        GunStats stats = Enemy.model.stats;
        return new double[][] {stats.bins1[i[0]].clone(), stats.bins2[i[0]][i[1]].clone(),
                stats.bins3[i[0]][i[1]][i[2]].clone()};
    }

    /** The bins after a bullet of this power, 10 degrees clockwise of the line to Portia, hit it. */
    private double[][] hitBy(double power, boolean reversed) {
        robot.waveRegistry.currentReversed = reversed;
        WaveManager waves = afterDrop(41, 98.0);
        time = 61; // the wave's front, 14 x 21 = 294 from the enemy, is at Portia
        robot.onHitByBullet(new HitByBulletEvent(0.0, new Bullet(Math.toRadians(190.0), 400, 100, power, "", "", false, 1)));
        return binsAt(robot.waveRegistry.currentIndices);
    }

    @Test
    void bulletThatHitsAddsItsGuessFactorAtAllThreeDepths() {
        double[][] before = binsAt(robot.waveRegistry.currentIndices);
        double[][] after = hitBy(2.0, false);
        assertTrue(robot.waveRegistry.records.isEmpty());
        // Guess factor 10 / asin(8 / 14) = 0.287 falls in slot 19 of 31; the weight is 300 / 400.
        for (int depth = 0; depth < 3; depth++) {
            before[depth][19] += 0.75;
            assertArrayEquals(before[depth], after[depth], 1e-9, "depth " + (depth + 1));
        }
        // Portia moving the negative way: the factor is negated, to slot 11.
        after = hitBy(2.0, true);
        before[0][11] += 0.75;
        assertArrayEquals(before[0], after[0], 1e-9);
    }

    @Test
    void bulletOfAnotherPowerChangesNothing() {
        double[][] before = binsAt(robot.waveRegistry.currentIndices);
        assertArrayEquals(before, hitBy(2.3, false));
        assertArrayEquals(before, hitBy(1.0, false));
        assertEquals(2, robot.waveRegistry.records.size());
    }

    @Test
    void situationIsTheEnemysViewOfPortia() {
        // Due south of the enemy, 300 away, going west at 8: clockwise round it, across its line.
        heading = 270.0;
        velocity = 8.0;
        robot.updateSituation();
        assertArrayEquals(new int[] {1, 4, 1}, robot.waveRegistry.currentIndices);
        assertFalse(robot.waveRegistry.currentReversed);
        // Backing away from it: no lateral speed, retreating.
        heading = 0.0;
        velocity = -4.0;
        robot.updateSituation();
        assertArrayEquals(new int[] {1, 0, 0}, robot.waveRegistry.currentIndices);
        velocity = 4.0;
        heading = 90.0;
        robot.updateSituation();
        assertTrue(robot.waveRegistry.currentReversed);
    }

    @Test
    void orbitTurnsToTheSideLessHit() {
        int[] indices = {4, 4, 2};
        WaveFireRecord forward = new WaveFireRecord(null, 180.0, 300.0, indices, false);
        WaveFireRecord backward = new WaveFireRecord(null, 180.0, 300.0, indices, true);
        // No other test hits at distance segment 4.
        assertTrue(robot.saferSense(forward), "a tie keeps the orbit, clockwise");
        // Hits ahead of where Portia moved: away from that sense.
        GunStats.update(Enemy.model.stats.bins1[4], 0.6, 1.0);
        assertFalse(robot.saferSense(forward));
        assertTrue(robot.saferSense(backward));
    }

    @Test
    void elapsedTimerUpdatesTheClockForPositiveAmountsOnly() {
        time = 5;
        EnergyEvent event = new EnergyEvent();
        for (double amount : new double[] {0.0, -1.0}) {
            event.amount = amount;
            ElapsedTimer.accumulateEnergy(event);
        }
        assertNull(robot.clock.position);
        event.amount = 1.5;
        ElapsedTimer.accumulateEnergy(event);
        assertEquals(5, robot.clock.time);
        assertEquals(100, robot.clock.position.y);
    }
}
