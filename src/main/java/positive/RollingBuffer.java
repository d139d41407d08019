package positive;

/**
 * Ring buffer of doubles that tracks the maximum of the most recent values.
 */
public final class RollingBuffer {
    /**
     * Allocated on the first push; until then index holds the requested size.
     */
    private double[] buffer;
    private int index;

    /**
     * size must be at least 1, or the second push has no slot to write.
     */
    public RollingBuffer(int size) {
        this.index = size;
    }

    /**
     * Insert value into the rolling buffer
     * @param x value to insert
     */
    public final void push(double x) {
        // The first value fills every slot, so the window starts as if it had been pushed size
        // times.
        if (buffer == null) {
            buffer = new double[index];
            for (int i = 0; i < index; i++) {
                buffer[i] = x;
            }
            index = 0;
            return;
        }
        // Each slot keeps the maximum of the value written there and everything pushed after it,
        // so entries never increase from oldest to newest.
        int pos = index;
        buffer[index] = x;
        index++;
        if (index >= buffer.length) {
            index = 0;
        }
        // Raise older entries that are smaller than the new value
        while (true) {
            // The walk starts one slot before the write and wraps. It always stops at the slot
            // just written, which holds x, so at most length - 1 slots change. A NaN x stops it at
            // once.
            if (--pos < 0) {
                pos = buffer.length - 1;
            }
            // By the ordering rule, once one entry is at least x, all older ones are too.
            if (!(buffer[pos] < x)) {
                return;
            }
            buffer[pos] = x;
        }
    }

    /**
     * Get the maximum of the buffered values.
     * @return value, or negative infinity when nothing was pushed
     */
    public final double maximum() {
        if (buffer == null) {
            return Double.NEGATIVE_INFINITY;
        }
        // index now points at the oldest slot, which holds the window maximum. With size 3,
        // pushing 5, 2 and 7 gives 5, then 5, then 7.
        return buffer[index];
    }

    public RollingBuffer() {
        this(1);
    }

    // Wall smoothing: turns the angle away from the nearest walls so that a path of the given length stays in the field
    public static double wallSmoothedAngle(Point position, double initialAngle, double margin, boolean lastSpin) {
        // Mirroring reduces every case to the right and bottom walls. Each mirror flips lastSpin
        // because it reverses the turning sense.
        double updatedAngle = initialAngle;

        // Distances to the right and bottom walls
        double xDistance = Constants.maxX - position.x;
        double yDistance = position.y - Constants.minCoord;

        int mirrorX = 0; // No mirror for x-axis initially
        int mirrorY = 0; // No mirror for y-axis initially
        boolean modifiedLast = lastSpin;

        // If the left wall is nearer, use it and mirror the angle
        if (xDistance > Constants.fieldWidth / 2.0) {
            xDistance = position.x - Constants.minCoord;
            mirrorX = 1;
            updatedAngle = 360.0 - updatedAngle;  // Mirror angle
            modifiedLast = !lastSpin;  // Change direction due to mirror
        }

        // If the top wall is nearer, use it and mirror the angle
        if (yDistance > Constants.fieldHeight / 2.0) {
            yDistance = Constants.maxY - position.y;
            mirrorY = 1;
            updatedAngle = 180.0 - updatedAngle;  // Mirror angle
            modifiedLast = !modifiedLast;  // Change direction due to mirror
        }

        // Mirrored values may leave [0, 360), e.g. 180 - 270 = -90.
        updatedAngle = GeoMath.normalizeHeading(updatedAngle);
        double smoothedAngle = updatedAngle;

        // Turn the angle away from the walls that lie within the margin
        if (updatedAngle < 270.0 && updatedAngle != 0.0) {
            if (updatedAngle <= 90.0) {
                if (margin > xDistance) {
                    if (modifiedLast) {
                        // A path of length margin at this heading ends on the wall: margin 100 and
                        // distance 50 give acos 0.5 = 60, so 150 or 30. Headings already further
                        // away are kept.
                        double newAngle = 90.0 + GeoMath.acosDeg(xDistance / margin);
                        if (updatedAngle < newAngle) {
                            smoothedAngle = newAngle;
                        }
                    } else {
                        double newAngle = 90.0 - GeoMath.acosDeg(xDistance / margin);
                        if (updatedAngle > newAngle) {
                            smoothedAngle = newAngle;
                        }
                    }
                }
            } else if (updatedAngle >= 180.0) {
                if (margin > yDistance) {
                    if (modifiedLast) {
                        double newAngle = 180.0 + GeoMath.acosDeg(yDistance / margin);
                        if (updatedAngle < newAngle) {
                            smoothedAngle = newAngle;
                        }
                    } else {
                        double newAngle = 180.0 - GeoMath.acosDeg(yDistance / margin);
                        if (updatedAngle > newAngle) {
                            smoothedAngle = newAngle;
                        }
                    }
                }
            } else {
                // Headings between 90 and 180 face both walls and get 16 extra margin. When both
                // walls are within it, the heading turns to run along one of them, 270 or 0.
                double margin2 = margin + 16.0;
                if (margin2 > xDistance && !(margin2 > yDistance)) {
                    if (modifiedLast) {
                        double newAngle = 90.0 + GeoMath.acosDeg(xDistance / margin2);
                        if (updatedAngle < newAngle) {
                            smoothedAngle = newAngle;
                        }
                    } else {
                        double newAngle = 90.0 - GeoMath.acosDeg(xDistance / margin2);
                        if (updatedAngle > newAngle) {
                            smoothedAngle = newAngle;
                        }
                    }
                } else if (margin2 > yDistance && !(margin2 > xDistance)) {
                    if (modifiedLast) {
                        double newAngle = 180.0 + GeoMath.acosDeg(yDistance / margin2);
                        if (updatedAngle < newAngle) {
                            smoothedAngle = newAngle;
                        }
                    } else {
                        double newAngle = 180.0 - GeoMath.acosDeg(yDistance / margin2);
                        if (updatedAngle > newAngle) {
                            smoothedAngle = newAngle;
                        }
                    }
                } else if (margin2 > yDistance && margin2 > xDistance) {
                    // Too close to both walls
                    if (modifiedLast) {
                        smoothedAngle = 270.0;
                    } else {
                        smoothedAngle = 0.0;
                    }
                }
            }
        }

        // Adjust the smoothed angle based on mirroring
        if (mirrorY != 0) {
            // Undoes the mirrors. The two reflections commute modulo 360, so their order does not
            // change the result.
            smoothedAngle = 180.0 - smoothedAngle;
        }
        if (mirrorX != 0) {
            smoothedAngle = 360.0 - smoothedAngle;
        }
        return GeoMath.normalizeHeading(smoothedAngle);
    }
}
