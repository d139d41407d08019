package positive;

/**
 * An amount of energy for ElapsedTimer.
 */
public final class EnergyEvent {
    public double amount;
}
