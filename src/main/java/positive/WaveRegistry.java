package positive;

import java.util.HashMap;

/**
 * The fire records of the enemy's waves, and Portia's current situation for the next one.
 */
public final class WaveRegistry {
    public final Portia robot;
    public final HashMap<EnemyWave, WaveFireRecord> records = new HashMap<>();
    /**
     * Distance, lateral and advancing velocity segments; replaced, never changed in place, since
     * records keep the array.
     */
    public int[] currentIndices;
    public boolean currentReversed;

    public WaveRegistry(Portia robot) {
        this.robot = robot;
    }
}
