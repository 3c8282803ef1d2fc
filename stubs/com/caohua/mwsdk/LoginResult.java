// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

public class LoginResult
{
    public String sdkUserId;
    public String sdkToken;
    private final String errorMsg;

    /** A failed login when errorMsg is not null. */
    public LoginResult(String sdkUserId, String sdkToken, String errorMsg)
    {
        this.sdkUserId = sdkUserId;
        this.sdkToken = sdkToken;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess()
    {
        return errorMsg == null;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
