/*
 * Checks that boundingBox centres its box on the point and that isInside counts the edges as
 * inside.
 */
package positive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SnapshotTest {
    @Test
    void boundingBoxIsCentredAndItsEdgesCountAsInside() {
        // Width 36 spans 82 to 118, height 20 spans 90 to 110.
        Rectangle box = Snapshot.boundingBox(new Point(100, 100), 36, 20);
        assertEquals(82, box.minX);
        assertEquals(118, box.maxX);
        assertEquals(90, box.minY);
        assertEquals(110, box.maxY);
        assertTrue(Snapshot.isInside(new Point(82, 110), box));
        assertTrue(Snapshot.isInside(new Point(100, 100), box));
        assertFalse(Snapshot.isInside(new Point(81.9, 100), box));
        assertFalse(Snapshot.isInside(new Point(100, 110.1), box));
    }

    @Test
    void negativeSizeHoldsNoPoint() {
        // Width -10 puts minX at 105, above maxX at 95, so no x satisfies both.
        assertFalse(Snapshot.isInside(new Point(100, 100), Snapshot.boundingBox(new Point(100, 100), -10, 10)));
    }
}
