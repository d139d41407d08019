package positive;

/**
 * Writes each new enemy wave to the robot's console.
 */
public final class WaveLogger {
    private WaveLogger() {
    }

    public static void log(EnemyWave wave) {
        System.out.printf("wave t=%d power=%.2f origin=(%.1f, %.1f)%n",
                wave.fireTime, wave.power, wave.origin.x, wave.origin.y);
    }
}
