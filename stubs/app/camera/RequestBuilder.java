// Stand-in for okhttp3.Request.Builder under an R8-merged name (the int is only the merged kind): extends it.
package app.camera;

import okhttp3.Request;

public class RequestBuilder extends Request.Builder {
    public RequestBuilder(int kind) {
        super();
    }
}
