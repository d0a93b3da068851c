package game.level;

/**
 * The levels' entity manager; this part of the program holds only the fields that GameScreen and
 * SoundPlayer read.
 */
public final class EntityManager {
    public static boolean debugMode;
    /**
     * Nothing in this class sets these three fields.
     */
    public static int frameCount;
    /**
     * This is a separate flag from Game.paused.
     */
    public static boolean paused;
}
