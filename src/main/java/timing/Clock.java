/*
 * Supplies the current time, in milliseconds, through a single method.
 */
package timing;

public interface Clock {
    long nowMillis();
}
