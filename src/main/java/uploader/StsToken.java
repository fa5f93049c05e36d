/*
 * Holds the temporary storage credentials that Gson parses from the token endpoint's JSON, with
 * the annotations mapping its snake_case keys onto the fields. Only deserialization sets the
 * fields, and the getters read them back. toString, equals and hashCode each cover the same six
 * fields.
 */
package uploader;

import checks.Checks;

import app.camera.task.MessageFormat;

import com.google.gson.annotations.SerializedName;

public final class StsToken {

    @SerializedName("security_token")
    private String securityToken;

    @SerializedName("access_key_id")
    private String accessKeyId;

    @SerializedName("access_key_secret")
    private String accessKeySecret;

    @SerializedName("region")
    private String region;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("expiration")
    private String expiration;

    public final String getAccessKeyId() {
        return this.accessKeyId;
    }

    public final String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public final String getBucket() {
        return this.bucket;
    }

    public final String getExpiration() {
        return this.expiration;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getSecurityToken() {
        return this.securityToken;
    }

    public final String toString() {
        String str = this.accessKeyId;
        String str2 = this.accessKeySecret;
        String str3 = this.securityToken;
        String str4 = this.region;
        String str5 = this.bucket;
        String str6 = this.expiration;
        StringBuilder sb = new StringBuilder("StsToken(access_key_id=");
        sb.append(str);
        sb.append(", access_key_secret=");
        sb.append(str2);
        sb.append(", security_token=");
        // The helper gets, in output order, the security token, the region label, the region and
        // the bucket label; the bucket value is appended right after.
        MessageFormat.appendFields(sb, str3, ", region=", str4, ", bucket=");
        sb.append(str5);
        sb.append(", expiration=");
        sb.append(str6);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also returns false for null.
        if (!(obj instanceof StsToken)) {
            return false;
        }
        StsToken stsToken = (StsToken) obj;
        // Two tokens are equal only when all six fields match pairwise through Checks.areEqual.
        if (!Checks.areEqual(this.accessKeyId, stsToken.accessKeyId) || !Checks.areEqual(this.accessKeySecret, stsToken.accessKeySecret) || !Checks.areEqual(this.securityToken, stsToken.securityToken) || !Checks.areEqual(this.region, stsToken.region) || !Checks.areEqual(this.bucket, stsToken.bucket) || !Checks.areEqual(this.expiration, stsToken.expiration)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // hashCode calls hashCode on accessKeyId and expiration directly, so both must be
        // non-null. It starts from accessKeyId's hash times 31 and folds in accessKeySecret,
        // securityToken, region and bucket in turn, each time passing the running value and 31 to
        // MessageFormat.hashField. It adds expiration's hash last.
        return this.expiration.hashCode() + MessageFormat.hashField(this.bucket, MessageFormat.hashField(this.region, MessageFormat.hashField(this.securityToken, MessageFormat.hashField(this.accessKeySecret, this.accessKeyId.hashCode() * 31, 31), 31), 31), 31);
    }
}
