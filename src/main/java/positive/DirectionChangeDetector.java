/*
 * Decides each tick whether the tracked enemy's motion calls for dodging. update() keeps a turn
 * streak and the last travel direction, then sets the flag that isDodging and isClear read. When
 * the enemy is untracked or stopped, update returns early and the flag keeps its last value.
 */
package positive;

/**
 * Tracks the enemy's movement direction relative to us to decide whether to dodge.
 */
public final class DirectionChangeDetector {
    private Portia robot;
    private boolean dodging;
    /**
     * Static, so every detector instance shares and grows one count.
     */
    private static int streak = 0;
    private double lastDirection;

    public DirectionChangeDetector(Portia robot) {
        this.lastDirection = -1.0;
        this.robot = robot;
    }

    public final boolean isDodging() {
        return dodging;
    }

    public final boolean isClear() {
        return !dodging;
    }

    public final void update() {
        if (!robot.enemy.tracking) return;
        if (robot.enemy.state.velocity == 0.0) return;
        double heading = robot.enemy.state.heading;
        if (robot.enemy.state.velocity < 0.0) {
            heading = GeoMath.oppositeHeading(heading);
        }
        // -1 marks that no direction is stored yet, so the first moving update only records one.
        if (lastDirection != -1.0 && robot.enemy.distance < 560.0) {
            double headingChange = GeoMath.signedAngleDiff(lastDirection, heading);
            double angleToPortia = GeoMath.signedAngleDiff(lastDirection, GeoMath.oppositeHeading(robot.enemy.absoluteBearing));
            if (GeoMath.sign(headingChange) == GeoMath.sign(angleToPortia)) {
                streak++;
            } else if (GeoMath.absolute(headingChange) > 0.2 && GeoMath.absolute(angleToPortia) > 60.0) {
                // A streak of 100 or more survives a sharp turn unless the enemy moves faster than
                // 6.
                if (streak < 100 || GeoMath.absolute(robot.enemy.state.velocity) > 6.0) {
                    streak = 0;
                }
            }
        }
        lastDirection = heading;
        double distance = robot.enemy.distance;
        // Minus one when travel points along heading 180; below -0.9 means within about 26 degrees
        // of it.
        double facing = GeoMath.sign(robot.enemy.state.velocity) * GeoMath.cosDeg(robot.enemy.state.heading);
        if (robot.clock.time <= 333L) {
            if (facing < -0.9 && distance < 260.0) {
                dodging = true;
                return;
            }
            if (distance < 550.0 && streak > 70) {
                dodging = true;
                return;
            }
            if (facing < -0.4 && distance < 90.0) {
                dodging = true;
                return;
            }
        }
        dodging = false;
    }
}
