package game.level;

import java.lang.reflect.InvocationTargetException;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Runs each test method inside a started MIDlet, on the test class as the MIDlet's own class
 * loader loads it, so that the tests call the program's classes directly; a test's set-up is its
 * constructor. The game loop is stopped first, so that nothing changes the program's state under a
 * test.
 */
public class InMidlet extends BlockJUnit4ClassRunner {
    static Emulator emulator;

    public InMidlet(Class<?> type) throws InitializationError {
        super(type);
    }

    protected Statement methodBlock(final FrameworkMethod method) {
        return new Statement() {
            public void evaluate() throws Throwable {
                if (emulator == null) {
                    emulator = Emulator.start();
                    emulator.waitFor(() -> emulator.getInt("unnamed.SplashScreen.state") > 0);
                    emulator.set("game.level.Game.running", false);
                    Thread.sleep(200);
                }
                Object inside = emulator.type(method.getDeclaringClass().getName()).newInstance();
                try {
                    inside.getClass().getMethod(method.getName()).invoke(inside);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }
}
