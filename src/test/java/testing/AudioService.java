// Stand-in for the system's audio service as playback capture uses it: it registers the capture's policy.
package testing;

import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class AudioService extends ShadowAudioManager {
    @Implementation
    protected static int registerAudioPolicyStatic(AudioPolicy policy) {
        // Gives the policy a fixed registration name and reports success, so registering a capture
        // policy never fails here.
        policy.setRegistration("playback-capture");
        return AudioManager.SUCCESS;
    }
}
