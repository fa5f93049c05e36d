// Stand-in for a Google Play services internal that only dead code names: declaration only.
package persistence;

public class EventStore {
    public Clock clock;
    public Config config;

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return null;
    }

    public Object inTransaction(CleanupCallback callback) {
        return null;
    }

    public static Object withCursor(android.database.Cursor cursor, tasks.QueryCallback callback) {
        return null;
    }

    public interface Clock {
        long getTime();
    }

    public static class Config {
        public long maxAgeMs;
    }
}
