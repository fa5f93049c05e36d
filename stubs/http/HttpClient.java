// Stand-in for okhttp3.OkHttpClient under another name: extends it.
package http;

import okhttp3.OkHttpClient;

public class HttpClient extends OkHttpClient {
}
