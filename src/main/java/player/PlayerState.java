/*
 * Tracks a view kind and two positions that are always updated together; currentPositionMs is the
 * single read path and also the place where a live player position is copied in.
 */
package player;

/**
 * Playback position of the native video view. pendingPositionMs is the position a new prepare
 * restores, lastPositionMs the last position reported; seekTo sets both, and a position read from
 * the prepared player updates both.
 */
public final class PlayerState {
    public final int kind;
    public int pendingPositionMs;
    public int lastPositionMs;

    /**
     * The byte parameter is never read; only kind is set, and both positions start at 0.
     */
    public PlayerState(int kind, byte unused) {
        this.kind = kind;
    }

    /**
     * The position to report, given the player's position (0 while it is not prepared): a
     * positive player position is kept; otherwise the last known position is reported.
     */
    public int currentPositionMs(int playerPositionMs) {
        // Zero counts as no reading, so a player still at 0 never overwrites a stored value: after
        // a seek to 1500 ms, an unprepared player reports 1500.
        if (playerPositionMs > 0) {
            pendingPositionMs = playerPositionMs;
            lastPositionMs = playerPositionMs;
        }
        return lastPositionMs;
    }
}
