package game.level;

public final class Stub {
   static {
      // This array is built and then discarded.
      int[] values = new int[]{50, 51, 52, 53, 54, 55, 56, 57};
   }

   public static void noop() {
   }
}
