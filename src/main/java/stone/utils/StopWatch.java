package stone.utils;

/**
 * Measures how long a step took: startCount marks the start, stopCountAndGetTime gives the
 * milliseconds since then as text.
 */
public class StopWatch {

    /**
     * Wall-clock time: a change to the system clock between start and stop skews the result.
     */
    private long startTime;

    public void startCount() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Called before startCount, this gives the milliseconds since the epoch, as startTime is still
     * 0.
     */
    public String stopCountAndGetTime() {
        return String.valueOf(System.currentTimeMillis() - startTime);
    }
}
