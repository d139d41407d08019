/*
 * Angle, distance and motion helpers in degrees, where heading 0 points along +y and 90 along +x,
 * as project and bearingTo both assume. The velocity step and turn-rate formulas feed clampStep
 * and moveHeadingTowards, which advance a simulated robot by one tick. The static robot field is
 * set by the one-argument constructor and is not read by any method here.
 */
package positive;

public final class GeoMath {
  
  // Shared robot reference
  static Portia robot;
  
  // Constructors
  public GeoMath(Portia robotRef) { 
    robot = robotRef; 
  }
  public GeoMath() { }
  
  /**
   * Returns the shortest turn from from to to in [-180, 180], positive toward increasing heading;
   * from 350 to 10 takes the second branch with diff 340 and returns 20.
   */
  public static double signedAngleDiff(double from, double to) {
    if (from < to) {
      double diff;
      if ((diff = to - from) < 180.0) {
        return diff;
      } else {
        return diff - 360.0;
      }
    } else {
      double diff;
      if ((diff = from - to) < 180.0) {
        return -diff;
      } else {
        return 360.0 - diff;
      }
    }
  }
  
  public static double absAngleDiff(double angle1, double angle2) {
    return Math.abs(signedAngleDiff(angle1, angle2));
  }
  
  /**
   * Adds 360 until non-negative but never reduces values of 360 or more, so results stay below 360
   * only when both inputs are already in [0, 360).
   */
  public static double clockwiseDelta(double from, double to) {
    double delta = from - to;
    while (delta < 0.0) {
      delta += 360.0;
    }
    return delta;
  }
  
  public static double counterclockwiseDelta(double from, double to) {
    double delta = to - from;
    while (delta < 0.0) {
      delta += 360.0;
    }
    return delta;
  }
  
  public static Point project(Point start, double distance, double angle) {
    return new Point(start.x + distance * sinDeg(angle), 
                     start.y + distance * cosDeg(angle)); 
  }
  
  public static double distance(Point p1, Point p2) {
    double dx = p1.x - p2.x;
    double dy = p1.y - p2.y;
    return Math.sqrt(dx * dx + dy * dy);
  }
  
  public static double distanceSquared(Point p1, Point p2) {
    double dx = p1.x - p2.x;
    double dy = p1.y - p2.y;
    return dx * dx + dy * dy;
  }
  
  /**
   * dx is origin minus target, so a target due east (dx < 0, dy = 0) gives 90 - 0 = 90 and due
   * west gives 270; equal points fall into the dx == 0 branch and return 180.
   */
  public static double bearingTo(Point origin, Point target) {
    double dy = target.y - origin.y;
    double dx;
    if ((dx = origin.x - target.x) == 0.0) {
      if (dy > 0.0) {
        return 0.0;
      } else {
        return 180.0;
      }
    } else {
      double bearing = Math.toDegrees(Math.atan(Math.abs(dy / dx)));
      if (dx > 0.0) {
        if (dy > 0.0) {
          return bearing + 270.0;
        } else {
          return 270.0 - bearing;
        }
      } else if (dy < 0.0) {
        return bearing + 90.0;
      } else {
        return 90.0 - bearing;
      }
    }
  }
  
  public static double sinDeg(double degrees) {
    return Math.sin(Math.toRadians(degrees));
  }
  
  public static double cosDeg(double degrees) {
    return Math.cos(Math.toRadians(degrees));
  }
  
  public static double tanDeg(double degrees) {
    return Math.tan(Math.toRadians(degrees));
  }
  
  public static double asinDeg(double value) {
    return Math.toDegrees(Math.asin(value));
  }
  
  public static double acosDeg(double value) {
    return Math.toDegrees(Math.acos(value));
  }
  
  /**
   * Negative input gets at least one 360 added: -370 becomes -10, then 350.
   */
  public static double normalizeHeading(double angle) {
    if (angle < 0.0) {
      double adjusted = angle;
      while ((adjusted += 360.0) < 0.0) {
      }
      return adjusted;
    } else {
      double adjusted = angle;
      while (adjusted >= 360.0) {
        adjusted -= 360.0;
      }
      return adjusted;
    }
  }
  
  public static double oppositeHeading(double heading) {
    if (heading >= 180.0) {
      return heading - 180.0;
    } else {
      return heading + 180.0;
    }
  }
  
  /**
   * Damage is 4 per unit of power up to 1 and 6p - 2 above, so power 3 deals 16.
   */
  public static double bulletDamage(double power) {
    if (power > 1.0) {
      return power * 6.0 - 2.0;
    } else {
      return power * 4.0;
    }
  }
  
  /**
   * Inverts bulletDamage (16 gives 3) but never returns less than 0.1.
   */
  public static double powerForDamage(double value) {
    double ratio;
    if (value <= 4.0) {
      ratio = value / 4.0;
    } else {
      ratio = (value + 2.0) / 6.0;
    }
    if (ratio < 0.1) {
      return 0.1;
    } else {
      return ratio;
    }
  }
  
  public static double bulletSpeed(double power) {
    return 20.0 - power * 3.0;
  }
  
  /**
   * Rounds up, so any leftover fraction of heat costs a whole tick; ticksForShot applies this to
   * the heat a shot adds, 1 + power / 5.
   */
  public static long ticksFor(double heat) {
    return (long) Math.ceil(heat / Constants.gunCoolingRate);
  }
  
  public static long ticksForShot(double power) {
    return (long) Math.ceil((1.0 + power / 5.0) / Constants.gunCoolingRate);
  }
  
  /**
   * Turning slows with speed: 10 degrees per tick at rest, 4 at speed 8.
   */
  public static double maxTurnRate(double speed) {
    return 10.0 - 0.75 * Math.abs(speed);
  }
  
  /**
   * Moving forward adds 1 up to 8; at zero or reverse speed it adds 2 as braking, capped at 1, so
   * -1 and 0 both go to 1 and -3 goes to -1.
   */
  public static double velocityStepUp(double value) {
    if (value > 0.0) {
      double adjusted;
      if ((adjusted = value + 1.0) > 8.0) {
        return 8.0;
      } else {
        return adjusted;
      }
    } else {
      double adjusted;
      if ((adjusted = value + 2.0) > 1.0) {
        return 1.0;
      } else {
        return adjusted;
      }
    }
  }
  
  /**
   * Mirror of velocityStepUp: steps down, floored at -8.
   */
  public static double velocityStepDown(double value) {
    if (value < 0.0) {
      double adjusted;
      if ((adjusted = value - 1.0) < -8.0) {
        return -8.0;
      } else {
        return adjusted;
      }
    } else {
      double adjusted;
      if ((adjusted = value - 2.0) < -1.0) {
        return -1.0;
      } else {
        return adjusted;
      }
    }
  }
  
  /**
   * Removes a band of 2 on each side: 5 gives 3, -1.5 gives 0.
   */
  public static double deadZone(double angle) {
    if (angle < -2.0) {
      return angle + 2.0;
    } else if (angle > 2.0) {
      return angle - 2.0;
    } else {
      return 0.0;
    }
  }
  
  /**
   * Takes one tick of acceleration toward target without overshooting: from 0 toward 0.5 the step
   * gives 1, which is cut to 0.5; equal current and target return target.
   */
  public static double clampStep(double current, double target) {
    if (current <= target) {
      double limited;
      if ((limited = velocityStepUp(current)) > target) {
        return target;
      } else {
        return limited;
      }
    } else {
      double limited;
      if ((limited = velocityStepDown(current)) < target) {
        return target;
      } else {
        return limited;
      }
    }
  }
  
  public static boolean approxEqual(double a, double b) {
    double diff;
    if ((diff = a - b) > 0.001) {
      return false;
    } else if (diff < -0.001) {
      return false;
    } else {
      return true;
    }
  }
  
  public static double minimum(double a, double b) {
    if (a <= b) {
      return a;
    } else {
      return b;
    }
  }
  
  public static double maximum(double a, double b) {
    if (a >= b) {
      return a;
    } else {
      return b;
    }
  }
  
  public static long atLeastOne(long value) {
    if (value >= 1L) {
      return value;
    } else {
      return 1L;
    }
  }
  
  public static double absolute(double value) {
    if (value <= 0.0) {
      return 0.0 - value;
    } else {
      return value;
    }
  }
  
  /**
   * Clamps the shortest turn to the speed's turn rate: from 350 toward 20 at speed 8 the
   * difference 30 is cut to 4, giving 354.
   */
  public static double moveHeadingTowards(double current, double speed, double target) {
    double maxRate = maxTurnRate(speed);
    double delta;
    if ((delta = signedAngleDiff(current, target)) < 0.0) {
      if (delta < -maxRate) {
        delta = -maxRate;
      }
    } else if (delta > maxRate) {
      delta = maxRate;
    }
    return normalizeHeading(current + delta);
  }
  
  /**
   * Zero counts as positive, so callers comparing signs treat a zero angle like a positive one.
   */
  public static double sign(double value) {
    if (value >= 0.0) {
      return 1.0;
    } else {
      return -1.0;
    }
  }
}
