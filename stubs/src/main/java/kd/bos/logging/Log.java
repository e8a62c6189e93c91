// Stand-in for the platform, for running the plug-ins here.
package kd.bos.logging;

/** Writes to stderr. */
public class Log {
    private final String name;

    public Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        System.err.println("INFO " + name + " " + message);
    }

    public void error(Throwable throwable) {
        error("", throwable);
    }

    public void error(String message, Object... args) {
        System.err.println("ERROR " + name + " " + message);
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                ((Throwable) arg).printStackTrace();
            } else {
                System.err.println(arg);
            }
        }
    }
}
