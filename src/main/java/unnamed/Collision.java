package unnamed;

/** Box tests; each box is given by its left, top, right and bottom edges. */
public final class Collision {
  private Collision() {
  }

  public static boolean intersects(int left1, int top1, int right1, int bottom1,
                                   int left2, int top2, int right2, int bottom2) {
    return left1 < right2 && left2 < right1 && top1 < bottom2 && top2 < bottom1;
  }
}
