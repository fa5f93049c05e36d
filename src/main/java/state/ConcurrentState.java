/*
 * The fields are public and unsynchronized, so every access must stay on the camera thread; back
 * and front are untyped and hold whatever runtime object is set.
 */
package state;

/**
 * The pair of camera runtimes of the dual preview while they open. Once both are present,
 * configured is set and the previews start; it is read and written on the camera thread.
 */
public final class ConcurrentState {
    public boolean configured;
    public Object back;
    public Object front;
}
