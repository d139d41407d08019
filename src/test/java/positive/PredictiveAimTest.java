package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An enemy at (400, 300) heading east at 8, shot at with speed 14 from (400, 100), 200 away. */
class PredictiveAimTest {
    private static final Point SHOOTER = new Point(400, 100);

    @BeforeAll
    static void field() {
        Constants.setField(800, 600);
    }

    private static PredictiveAim enemyHeadingEast() {
        PredictiveAim aim = new PredictiveAim(new RobotState());
        aim.previousSnapshot = new Snapshot(new Point(392, 300), 90.0, 8.0);
        aim.latestSnapshot = new Snapshot(new Point(400, 300), 90.0, 8.0);
        aim.previousTime = 99;
        aim.currentTime = 100;
        aim.reversalTime = -1000;
        return aim;
    }

    @Test
    void steadyEnemyIsLedAlongItsPath() {
        PredictiveAim aim = enemyHeadingEast();
        aim.velocityChangeTime = 50; // no change of velocity for more than 17 ticks
        Point p = aim.predictPosition(SHOOTER, 14.0, 101);
        // After m ticks the enemy is at x = 400 + 8m and the bullet reaches 16 + 14(m - 1): the
        // first m with sqrt(64m^2 + 200^2) < 14m + 2 is 18.
        assertEquals(400 + 8 * 18, p.x, 1e-6);
        assertEquals(300, p.y, 1e-6);
    }

    @Test
    void enemyThatReversesOnATimerIsKeptNearWhereItSwings() {
        PredictiveAim aim = enemyHeadingEast();
        aim.velocityChangeTime = 100;
        aim.reversalTime = 95;
        aim.reversalIntervals.push(10); // reverses every 10 ticks, next in 5
        Point p = aim.predictPosition(SHOOTER, 14.0, 101);
        // It runs east to about 444, then swings back and forth west of there.
        assertTrue(p.x > 350 && p.x < 445, "x " + p.x);
        assertEquals(300, p.y, 1e-6);
    }

    @Test
    void withOneSnapshotTheLatestPositionIsTheAim() {
        PredictiveAim aim = enemyHeadingEast();
        aim.previousSnapshot = null;
        Point p = aim.predictPosition(SHOOTER, 14.0, 101);
        assertEquals(400, p.x);
        assertEquals(300, p.y);
    }
}
