// Stand-in for Getui's PushManager: initialize registers this device once and gives it a client id, kept in the app's preferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private volatile String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers the device: the first registration makes a client id, later ones reuse it. */
    public synchronized void initialize(Context context) {
        SharedPreferences preferences =
                context.getApplicationContext().getSharedPreferences("push_registration", Context.MODE_PRIVATE);
        String id = preferences.getString("client_id", null);
        if (id == null) {
            // The id is made on the device here; Getui's servers assign the client id when the
            // device registers.
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("client_id", id).apply();
        }
        clientId = id;
    }

    /** The client id, or null before {@link #initialize} has run in this process. */
    public String getClientid(Context context) {
        return clientId;
    }
}
