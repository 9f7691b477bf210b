package geometry;

public final class GeometryUtils {
  // Linearly interpolates between two values.
  public static float lerp(float initialValue, float finalValue, float lerpValue) {
    // lerpValue 0 gives initialValue and 1 gives finalValue; e.g. lerp(10, 20, 0.25) = 12.5.
    // Values outside 0..1 extrapolate rather than clamp.
    return (1 - lerpValue) * initialValue + lerpValue * finalValue;
  }

  // Gets the maximum of four numbers.
  private static float maxOfFour(float a, float b, float c, float d) {
    // Strict comparisons mean ties fall through to a later argument; since tied values are equal,
    // the result is still the maximum.
    if (a > b && a > c && a > d) return a;
    if (b > c && b > d) return b;
    if (c > d) return c;

    return d;
  }

  // Gets the Euclidean distance between two points.
  public static float distance(float initialX, float initialY, float finalX, float finalY) {
    // hypot avoids intermediate overflow from squaring large differences before the float cast.
    return (float) Math.hypot(finalX - initialX, finalY - initialY);
  }

  /*
   * Gets the Euclidean distance between a point and a rectangle's farthest corner.
   * Returns the distance between the point (pointX, pointY)
   * and the corner of the rectangle that is farthest from the point.
   * The coordinates of the rectangle's edges are given in
   * (leftX, topY) and (rightX, bottomY).
   */
  public static float farthestCornerDistance(float pointX, float pointY, float leftX, float topY, float rightX, float bottomY) {
    // Edge order does not matter; all four corners are measured and the largest wins.
    return maxOfFour(distance(pointX, pointY, leftX, topY), distance(pointX, pointY, rightX, topY), distance(pointX, pointY, rightX, bottomY), distance(pointX, pointY, leftX, bottomY));
  }
}
