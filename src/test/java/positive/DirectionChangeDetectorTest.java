package positive;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DirectionChangeDetectorTest {
    private final Portia robot = new Portia();
    private final DirectionChangeDetector detector = new DirectionChangeDetector(robot);

    private boolean dodgingAfter(long time, double heading, double velocity, double distance) {
        robot.clock.time = time;
        robot.enemy.tracking = true;
        robot.enemy.state.heading = heading;
        robot.enemy.state.velocity = velocity;
        robot.enemy.distance = distance;
        robot.enemy.absoluteBearing = 0.0;
        detector.update();
        return detector.isDodging();
    }

    /**
     * The streak is static: heading 100 to 90 turns left while the opposite of the bearing, 180,
     * lies 80 to the right, and that starts it again at 0 (the enemy is faster than 6).
     */
    @BeforeEach
    void resetStreak() {
        dodgingAfter(100, 100.0, 8.0, 500.0);
        dodgingAfter(100, 90.0, 8.0, 500.0);
    }

    @Test
    void enemyTravellingSouthNearbyIsDodgedUntilTime333() {
        assertTrue(dodgingAfter(100, 180.0, 8.0, 200.0));
        assertFalse(dodgingAfter(100, 180.0, 8.0, 300.0), "too far");
        // Backing up while facing north is travelling south too.
        assertTrue(dodgingAfter(100, 0.0, -8.0, 200.0));
        assertFalse(dodgingAfter(334, 180.0, 8.0, 200.0), "too late");
    }

    @Test
    void veryCloseEnemyNeedsOnlyToHeadRoughlySouth() {
        assertTrue(dodgingAfter(100, 120.0, 8.0, 80.0));
        assertFalse(dodgingAfter(100, 120.0, 8.0, 100.0));
    }

    @Test
    void stoppedOrUntrackedEnemyKeepsTheLastDecision() {
        assertTrue(dodgingAfter(100, 180.0, 8.0, 200.0));
        assertTrue(dodgingAfter(100, 90.0, 0.0, 500.0));
        robot.enemy.tracking = false;
        robot.enemy.distance = 500.0;
        detector.update();
        assertTrue(detector.isDodging());
    }

    @Test
    void longStreakOfSteadyTravelIsDodged() {
        // A heading that holds still extends the streak from 0: more than 70 makes a dodge.
        for (int i = 0; i < 70; i++) {
            assertFalse(dodgingAfter(100, 90.0, 8.0, 500.0), "update " + i);
        }
        assertTrue(dodgingAfter(100, 90.0, 8.0, 500.0));
        assertFalse(dodgingAfter(100, 90.0, 8.0, 560.0), "too far");
    }
}
