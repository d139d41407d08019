package positive;

/**
 * What Portia learns of the enemy's gun.
 */
public final class EnemyModel {
    public final GunStats stats = new GunStats();
}
