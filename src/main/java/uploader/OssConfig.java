/*
 * Bridges the app's STS endpoint to the OSS SDK: each getFederationToken call makes one fetch with
 * the stored request data and turns the reply into an OSSFederationToken. The four fields are
 * final, so every refresh reuses the same token, task id, base URL and user agent.
 */
package uploader;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * Credential provider of an upload's OSS client: fetches an STS token from the app's API, logging
 * the token stages under the task id, and hands OSS its key id, secret, security token and expiry
 * (ISO 8601, GMT). The OSS client asks again when the token it holds is about to expire.
 */
public final class OssConfig extends OSSFederationCredentialProvider {
    public final String token;
    public final String taskId;
    public final String baseUrl;
    public final String userAgent;

    public OssConfig(String token, String taskId, String baseUrl, String userAgent) {
        this.token = token;
        this.taskId = taskId;
        this.baseUrl = baseUrl;
        this.userAgent = userAgent;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        StsToken sts;
        try {
            sts = UploadClient.fetchStsToken(token, taskId, baseUrl, userAgent, true);
        } catch (Exception e) {
            // Every failure, checked or runtime, is wrapped in ClientException, the only checked
            // type this override may throw, so the SDK sees a failed fetch as a client-side error.
            throw new ClientException(e);
        }
        return new OSSFederationToken(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken(), sts.getExpiration());
    }
}
