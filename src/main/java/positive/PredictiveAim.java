package positive;

/**
 * The PredictiveAim class handles predictive targeting for the robot, tracking the enemy's position, 
 * velocity, and bearing over time.
 */
public final class PredictiveAim {

    long currentTime;
    long previousTime;
    Snapshot latestSnapshot;
    Snapshot previousSnapshot;
    private RobotState robot;
    boolean pending;
    long startTime;
    long velocityChangeTime;
    long reversalTime;
    /**
     * Window of the last two values; maximum() returns their maximum.
     */
    RollingBuffer reversalIntervals = new RollingBuffer(2);

    /**
     * Constructor initializes the PredictiveAim class with the given robot state.
     * @param robot The current state of the robot.
     */
    public PredictiveAim(RobotState robot) {
        this.robot = robot;
    }

    /**
     * Predict the enemy's position at the moment a bullet reaches it, given their velocity and bearing.
     * This is where we simulate the enemy movement.
     *
     * @param p the position the bullet is fired from
     * @param bulletSpeed the speed of the bullet
     * @param fireTime the time from which the bullet is travelling
     * @return the predicted position
     */
    public final Point predictPosition(Point p, double bulletSpeed, int fireTime) {
        if (previousSnapshot != null) {
            // -1000 marks reversalTime as unset.
            if (currentTime - velocityChangeTime <= 17L && (reversalTime == -1000L || currentTime - reversalTime <= 70L)) {
                // currentTime must differ from previousTime, since the bearing change is spread over
                // that interval.
                double angularVelocity = GeoMath.signedAngleDiff(previousSnapshot.bearing, latestSnapshot.bearing) / (currentTime - previousTime);
                long elapsedTime = currentTime - reversalTime;
                // With nothing pushed, negative infinity casts to Long.MIN_VALUE. The test below
                // then sets 10000, so the timer never reverses.
                long reversalPeriod = (long) reversalIntervals.maximum();
                if (elapsedTime > reversalPeriod || reversalPeriod > 160L) {
                    reversalPeriod = 10000L;
                }
                // Only a steady velocity between snapshots replaces the limit of 8.
                double maxSpeed = 8.0;
                if (GeoMath.approxEqual(latestSnapshot.velocity, previousSnapshot.velocity)) {
                    maxSpeed = Math.abs(latestSnapshot.velocity);
                }
                // Initial direction of motion
                boolean direction = latestSnapshot.velocity > 7.0
                        || !(latestSnapshot.velocity < -7.0 || latestSnapshot.velocity < previousSnapshot.velocity);
                // Bullet reach starts at 16 and grows by bulletSpeed each tick once time reaches
                // fireTime.
                double adjustedDistance = 16.0;
                double velocity = latestSnapshot.velocity;
                double bearing = latestSnapshot.bearing;
                Point pos = latestSnapshot.position;
                // Probe length for the wall check, projected along the current direction.
                double maxDistance = robot.margin + 12.0;

                // Simulate future movement over time steps
                for (long time = currentTime; ; ++time) {
                    // A timer reversal replaces the wall probe for that tick.
                    if (++elapsedTime >= reversalPeriod) {
                        elapsedTime = 0L;
                        direction = !direction;
                        angularVelocity = -angularVelocity;
                    } else {
                        Point newPos;
                        if (direction) {
                            newPos = GeoMath.project(pos, maxDistance, bearing);
                        } else {
                            newPos = GeoMath.project(pos, -maxDistance, bearing);
                        }

                        if (!Snapshot.isInside(newPos, Constants.battlefieldBounds)) {
                            elapsedTime = 0L;
                            direction = !direction;
                            angularVelocity = -angularVelocity;
                        }
                    }

                    // The turn cap uses the velocity from before this tick's step.
                    double maxTurn = GeoMath.maxTurnRate(velocity);
                    double turnStep = angularVelocity > 0.0 ? Math.min(angularVelocity, maxTurn) : Math.max(angularVelocity, -maxTurn);
                    velocity = direction ? GeoMath.clampStep(velocity, maxSpeed) : GeoMath.clampStep(velocity, -maxSpeed);
                    bearing = GeoMath.normalizeHeading(bearing + turnStep);
                    pos = GeoMath.project(pos, velocity, bearing);

                    if (time >= fireTime) {
                        adjustedDistance += bulletSpeed;
                        if (GeoMath.distanceSquared(p, pos) < adjustedDistance * adjustedDistance) {
                            // Only this branch clamps the result, keeping it margin + 16 from the
                            // edges.
                            return Geometry.clampToField(pos, robot.margin + 18.0 - 2.0);
                        }
                    }
                }
            } else {
                // Without timer reversals, the speed is held and flips only at walls.
                double velocity = Math.abs(latestSnapshot.velocity);
                double angularVelocity = GeoMath.signedAngleDiff(previousSnapshot.bearing, latestSnapshot.bearing) / (currentTime - previousTime);
                if (latestSnapshot.velocity < 0.0) {
                    velocity = -velocity;
                }
                double bearing = latestSnapshot.bearing;
                double targetVelocity = velocity;
                Point posVec = latestSnapshot.position;
                double moveStep = robot.margin + 12.0;
                double distanceAhead = 16.0;

                for (long time = currentTime; ; ++time) {
                    Point newPos = targetVelocity > 0.0 ? GeoMath.project(posVec, moveStep, bearing) : GeoMath.project(posVec, -moveStep, bearing);
                    if (!Snapshot.isInside(newPos, Constants.battlefieldBounds)) {
                        targetVelocity = -targetVelocity;
                        angularVelocity = -angularVelocity;
                    }
                    double maxTurn = GeoMath.maxTurnRate(velocity);
                    double turnStep2 = angularVelocity > 0.0 ? Math.min(angularVelocity, maxTurn) : Math.max(angularVelocity, -maxTurn);
                    // Here the bearing turns before the velocity step.
                    bearing = GeoMath.normalizeHeading(bearing + turnStep2);
                    velocity = GeoMath.clampStep(velocity, targetVelocity);
                    posVec = GeoMath.project(posVec, velocity, bearing);
                    
                    if (time >= fireTime) {
                        distanceAhead += bulletSpeed;
                        if (GeoMath.distanceSquared(p, posVec) < distanceAhead * distanceAhead) {
                            return posVec;
                        }
                    }
                }
            }
        }
        return latestSnapshot.position;
    }
}
