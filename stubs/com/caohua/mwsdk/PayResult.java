// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

public class PayResult
{
    private final String cpOrder;
    private final String sdkOrder;
    private final String extension;
    private final String errorMsg;

    /** An unpaid answer when errorMsg is not null. */
    public PayResult(String cpOrder, String sdkOrder, String extension, String errorMsg)
    {
        this.cpOrder = cpOrder;
        this.sdkOrder = sdkOrder;
        this.extension = extension;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess()
    {
        return errorMsg == null;
    }

    public String getCpOrder()
    {
        return cpOrder;
    }

    public String getSdkOrder()
    {
        return sdkOrder;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
