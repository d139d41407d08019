package positive;

/**
 * Accumulates energy amounts modulo ten.
 */
public final class ElapsedTimer {
    /**
     * Must be set through setRobot before any positive amount or tick arrives, since both
     * dereference it.
     */
    private static Portia robot;
    private static double elapsed = 0.0;

    /**
     * Set the static reference to the parent robot
     * @param robot the parent robot
     */
    public static void setRobot(Portia robot) {
        ElapsedTimer.robot = robot;
    }

    /**
     * Non-positive amounts are ignored and skip the clock update. The total stays in [0, 10), e.g.
     * 9 plus 3 leaves 2.
     */
    private static void accumulate(double x) {
        if (x > 0.0) {
            robot.clock.update();
            elapsed += x;
            if (elapsed >= 10.0) {
                while (elapsed >= 10.0) {
                    elapsed -= 10.0;
                }
            }
        }
    }

    /**
     * Accumulate the energy of an event.
     * @param event the event
     */
    public static void accumulateEnergy(EnergyEvent event) {
        accumulate(event.amount);
    }

    /**
     * Accumulate the power of an enemy wave.
     * @param wave the wave
     */
    public static void accumulateWave(EnemyWave wave) {
        accumulate(wave.power);
    }

    /**
     * Update the shared clock.
     */
    public static void tick() {
        robot.clock.update();
    }
}
