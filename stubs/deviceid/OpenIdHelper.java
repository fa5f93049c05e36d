// Stand-in for a device-id SDK internal that only dead code names: declaration only.
package deviceid;

public class OpenIdHelper {
    public openid.OpenIdService service;
    public Object lock;
}
