/*
 * Carries a bucket name, access key id, key secret and security token from one reply. They have
 * only getters and no checks, so each is null if the reply omitted it.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class SdkOssTokenModel extends Result {
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getBucketName() {
        return bucketName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
