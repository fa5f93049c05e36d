// Stand-in for a device-id SDK internal that only dead code names: declaration only.
package openid;

public interface OpenIdService {
}
