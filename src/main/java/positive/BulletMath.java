package positive;

/**
 * Bullet geometry for learning from the enemy's hits.
 */
public final class BulletMath {
    private BulletMath() {
    }

    /**
     * The angle as a fraction of the maximum escape angle, asin(8 / bulletSpeed).
     */
    public static double guessFactor(double angle, double bulletSpeed) {
        return angle / GeoMath.asinDeg(8.0 / bulletSpeed);
    }

    /**
     * A far hit says more of where the enemy aims than a near one, which hits over a wider angle.
     */
    public static double distanceWeight(double distance) {
        return distance / 400.0;
    }
}
