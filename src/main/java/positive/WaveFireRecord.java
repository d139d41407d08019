package positive;

/**
 * Portia's situation, as the enemy saw it, when a wave was fired.
 */
public final class WaveFireRecord {
    public final EnemyWave wave;
    /** Bearing from the enemy to Portia. */
    public final double bearing;
    public final double distance;
    /** Segment indices into GunStats. */
    public final int[] indices;
    /** Portia was moving the negative way round the enemy. */
    public final boolean reversed;

    public WaveFireRecord(EnemyWave wave, double bearing, double distance, int[] indices, boolean reversed) {
        this.wave = wave;
        this.bearing = bearing;
        this.distance = distance;
        this.indices = indices;
        this.reversed = reversed;
    }
}
