// Stand-in for okhttp3.Callback under another name: extends it.
package http;

import okhttp3.Callback;

public interface ResponseCallback extends Callback {
}
