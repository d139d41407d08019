package positive;

/**
 * Where the enemy's bullets hit, by guess factor, at one, two and three segment depths.
 */
public final class GunStats {
    public static final int DISTANCES = 5;
    public static final int LATERAL = 5;
    public static final int ADVANCING = 3;
    public static final int SLOTS = 31;

    public final double[][] bins1 = new double[DISTANCES][SLOTS];
    public final double[][][] bins2 = new double[DISTANCES][LATERAL][SLOTS];
    public final double[][][][] bins3 = new double[DISTANCES][LATERAL][ADVANCING][SLOTS];

    /** Factors beyond -1 to 1 go to the end slots. */
    public static void update(double[] bin, double guessFactor, double weight) {
        int slot = (int) Math.round((guessFactor + 1.0) / 2.0 * (SLOTS - 1));
        bin[Math.max(0, Math.min(SLOTS - 1, slot))] += weight;
    }
}
