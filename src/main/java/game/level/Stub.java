/*
 * An empty static method that does nothing when called.
 */
package game.level;

public final class Stub {
   public static void noop() {
   }
}
