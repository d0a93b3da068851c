package game.level;

import java.lang.reflect.InvocationTargetException;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Starts the MIDlet once for the test class and runs each test method inside it, on the test class
 * as the MIDlet's own class loader loads it, so that the tests call the program's classes
 * directly. A test's set-up is its constructor.
 */
public class InMidlet extends BlockJUnit4ClassRunner {
    /**
     * Set by the first test run. Later tests run in the same started MIDlet.
     */
    static ClassLoader loader;

    public InMidlet(Class<?> type) throws InitializationError {
        super(type);
    }

    protected Statement methodBlock(final FrameworkMethod method) {
        return new Statement() {
            public void evaluate() throws Throwable {
                if (loader == null) {
                    loader = Emulator.start();
                }
                // Only the constructor and the method run inside. Rules, @Before and @After of the
                // test class are not applied.
                Object inside = loader.loadClass(method.getDeclaringClass().getName()).newInstance();
                try {
                    inside.getClass().getMethod(method.getName()).invoke(inside);
                } catch (InvocationTargetException e) {
                    // Unwraps the cause so JUnit reports the assertion failure itself.
                    throw e.getCause();
                }
            }
        };
    }
}
