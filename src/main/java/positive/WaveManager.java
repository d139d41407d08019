/*
 * Turns drops in the scanned enemy's energy into EnemyWave objects and keeps the list of waves
 * still approaching. update() runs each tick: on a scan it compares energy with the last scan to
 * spot a shot, then prunes passed waves, picks the nearest and counts down the enemy's gun heat.
 * onHitByBullet matches a bullet that hit us to a wave and feeds its firing record into the gun
 * statistics. The robot reference is static, so the last constructed manager sets it for all.
 */
package positive;

import java.util.ArrayList;

import robocode.Bullet;

/**
 * Detects enemy waves from drops in the enemy's energy and tracks them.
 */
public final class WaveManager {
    private static Portia robot;
    public boolean active = false;
    private ArrayList<EnemyWave> waves = new ArrayList<>();
    double lastEnergy;
    Point enemyPosition;
    double energyGain;
    public boolean noWaves = true;
    public double fireCooldown;
    public long ticksUntilFire;
    public EnemyWave nearestWave;
    private double nearestDistance;

    WaveManager(Portia robot) {
        WaveManager.robot = robot;
    }

    public final void update() {
        if (robot.enemy.detected) {
            active = true;
            if (robot.enemy.scanned) {
                double energy = robot.enemy.state.energy;
                // The energyGain field is added to the previous energy and cleared at the end of
                // every update, so it only counts toward the next scan.
                double energyDrop = lastEnergy + energyGain - energy;
                // A wave needs a positive drop after the start time, with waves not suppressed,
                // and at least 0.0999 unless small drops are accepted.
                if (energyDrop > 0.0 && robot.clock.time > Constants.waveStartTime && !robot.clock.suppressWaves && (energyDrop >= 0.0999 || robot.enemy.acceptSmallDrops)) {
                    EnemyWave wave = new EnemyWave();
                    // Origin is the position stored at the previous scan and fire time is one tick
                    // back; both stored fields are refreshed only after this check.
                    wave.origin = enemyPosition;
                    wave.fireTime = robot.clock.time - 1L;
                    wave.power = Math.min(energyDrop, 3.0);
                    wave.speed = GeoMath.bulletSpeed(wave.power);
                    waves.add(wave);
                    // Starts the enemy's gun-heat countdown with the heat of a shot of this power.
                    fireCooldown = 1.0 + wave.power / 5.0;

                    // Record the new wave
                    try {
                        // Any exception from logging or recording is discarded, so the wave stays
                        // tracked either way.
                        WaveLogger.log(wave);
                        ElapsedTimer.accumulateWave(wave);
                        WaveRegistry registry = robot.waveRegistry;
                        // Records are keyed by wave; onHitByBullet looks them up to update gun
                        // stats.
                        if (registry.currentIndices != null) {
                            if (registry.robot.enemy.tracking) {
                                registry.records.put(
                                        wave,
                                        new WaveFireRecord(
                                                wave, GeoMath.oppositeHeading(registry.robot.enemy.absoluteBearing),
                                                registry.robot.enemy.distance, registry.currentIndices, registry.currentReversed));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                lastEnergy = energy;
                enemyPosition = robot.enemy.state.position;
            }
            nearestWave = null;
            nearestDistance = Double.POSITIVE_INFINITY;
            int count = waves.size();
            for (int i = 0; i < count; i++) {
                EnemyWave wave = waves.get(i);
                // Negative once the wave's radius has grown past our position; the nearest wave
                // has the smallest such value, which may be negative.
                double distance = GeoMath.distance(wave.origin, robot.clock.position) - wave.speed * (robot.clock.time - wave.fireTime);
                // Wave has passed beyond our robot's corners
                if (distance < -25.4558441) {
                    // Stepping i and count back keeps the loop on the element that shifted into
                    // slot i.
                    waves.remove(i);
                    count--;
                    i--;
                } else if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestWave = wave;
                }
            }
            noWaves = count == 0;
        }
        // Cools by gunCoolingRate per update and snaps to 0 when less than one step remains, so
        // ticksUntilFire reaches 0.
        if (fireCooldown > Constants.gunCoolingRate) {
            fireCooldown -= Constants.gunCoolingRate;
        } else if (fireCooldown != 0.0) {
            fireCooldown = 0.0;
        }
        ticksUntilFire = GeoMath.ticksFor(fireCooldown);
        energyGain = 0.0;
    }

    final void onHitByBullet(Bullet bullet) {
        robot.clock.update();
        double power = bullet.getPower();
        Point p = new Point(bullet.getX(), bullet.getY());
        int waveIndex = -1;
        EnemyWave hitWave = null;
        // Widest accepted gap between wave front and bullet; each closer match with power within
        // 0.5 tightens it, so the closest wins and ties keep the earlier wave.
        double maxDistance = 80.0;
        for (int i = 0; i < waves.size(); i++) {
            EnemyWave wave = waves.get(i);
            double travelled = wave.speed * (robot.clock.time - wave.fireTime);
            double offset = Math.abs(GeoMath.distance(wave.origin, p) - travelled);
            if (offset < maxDistance && Math.abs(wave.power - power) < 0.5) {
                waveIndex = i;
                hitWave = wave;
                maxDistance = offset;
            }
        }
        if (hitWave != null) {
            // The coarse match must also agree within 0.001, otherwise the hit is ignored and the
            // wave kept.
            if (!GeoMath.approxEqual(hitWave.power, power)) {
                return;
            }
            waves.remove(waveIndex);
            double bulletDirection = bullet.getHeading();
            robot.clock.update();
            WaveRegistry registry = robot.waveRegistry;
            WaveFireRecord record = registry.records.get(hitWave);
            if (record != null) {
                registry.records.remove(hitWave);
                // Angle between the recorded bearing and the bullet's heading, flipped when the
                // record was reversed.
                double guessFactor = BulletMath.guessFactor(
                                GeoMath.signedAngleDiff(record.bearing, bulletDirection), hitWave.speed);
                if (record.reversed) {
                    guessFactor = -guessFactor;
                }
                double weight = BulletMath.distanceWeight(record.distance);
                GunStats stats = registry.robot.enemy.model.stats;
                int[] indices = record.indices;
                // The same sample goes into three tables indexed by three, two and one of the
                // recorded indices.
                GunStats.update(stats.bins3[indices[0]][indices[1]][indices[2]], guessFactor, weight);
                GunStats.update(stats.bins2[indices[0]][indices[1]], guessFactor, weight);
                GunStats.update(stats.bins1[indices[0]], guessFactor, weight);
            }
        }
    }
}
