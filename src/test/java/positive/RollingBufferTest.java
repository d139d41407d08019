/*
 * Checks RollingBuffer's maximum over a sliding window and its static wall smoothing, on an 800 by
 * 600 field whose reachable area runs from 18 to 782 in x and 18 to 582 in y; the field is set
 * once, since Constants is static.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RollingBufferTest {
    @BeforeAll
    static void field() {
        Constants.setField(800, 600);
    }

    @Test
    void maximumIsTakenOverTheWindow() {
        RollingBuffer buffer = new RollingBuffer(3);
        // An empty buffer has no maximum, so it reports negative infinity.
        assertEquals(Double.NEGATIVE_INFINITY, buffer.maximum());
        // With a window of 3, the 7 drops out on the sixth push, leaving 1, 1, 1; the push of 3
        // then raises the maximum to 3.
        double[] pushed = {5, 2, 7, 1, 1, 1, 3};
        double[] maxima = {5, 5, 7, 7, 7, 1, 3};
        for (int i = 0; i < pushed.length; i++) {
            buffer.push(pushed[i]);
            assertEquals(maxima[i], buffer.maximum(), "after push " + i);
        }
        // The default window holds only the latest value.
        RollingBuffer single = new RollingBuffer();
        single.push(5);
        single.push(2);
        assertEquals(2.0, single.maximum());
    }

    @Test
    void openFieldKeepsTheHeading() {
        // From the centre, a 160 path reaches no wall in either sense, so the heading is kept.
        assertEquals(45.0, RollingBuffer.wallSmoothedAngle(new Point(400, 300), 45.0, 160.0, true), 1e-9);
        assertEquals(200.0, RollingBuffer.wallSmoothedAngle(new Point(400, 300), 200.0, 160.0, false), 1e-9);
    }

    @Test
    void nearAWallTheHeadingTurnsWithTheSpinUntilThePathEndsOnTheWall() {
        // 82 from the right wall of the reachable area (x 782): heading 90 runs straight at it.
        Point nearRight = new Point(700, 300);
        double clockwise = RollingBuffer.wallSmoothedAngle(nearRight, 90.0, 160.0, true);
        double counterclockwise = RollingBuffer.wallSmoothedAngle(nearRight, 90.0, 160.0, false);
        // acos(82 / 160) is about 59 degrees, the turn that brings the 160 path's end onto x 782.
        assertEquals(90.0 + GeoMath.acosDeg(82.0 / 160.0), clockwise, 1e-9);
        assertEquals(90.0 - GeoMath.acosDeg(82.0 / 160.0), counterclockwise, 1e-9);
        assertEquals(782.0, GeoMath.project(nearRight, 160.0, clockwise).x, 1e-9);
        // The left wall is handled by mirroring: heading 270 turns clockwise to about 329.
        Point nearLeft = new Point(100, 300);
        double mirrored = RollingBuffer.wallSmoothedAngle(nearLeft, 270.0, 160.0, true);
        assertEquals(18.0, GeoMath.project(nearLeft, 160.0, mirrored).x, 1e-9);
        assertEquals(270.0 + GeoMath.acosDeg(82.0 / 160.0), mirrored, 1e-9);
    }

    @Test
    void inACornerTheHeadingRunsAlongAWall() {
        Point corner = new Point(750, 40);
        // The corner is 32 from the right wall and 22 from the bottom; clockwise runs west along
        // the bottom, counterclockwise north along the right wall.
        assertEquals(270.0, RollingBuffer.wallSmoothedAngle(corner, 135.0, 160.0, true), 1e-9);
        assertEquals(0.0, RollingBuffer.wallSmoothedAngle(corner, 135.0, 160.0, false), 1e-9);
    }
}
