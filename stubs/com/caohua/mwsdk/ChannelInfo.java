// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

public class ChannelInfo
{
    private final String channelApplyId;
    private final int channelId;

    ChannelInfo(String channelApplyId, int channelId)
    {
        this.channelApplyId = channelApplyId;
        this.channelId = channelId;
    }

    public String getChannelApplyId()
    {
        return channelApplyId;
    }

    public int getChannelId()
    {
        return channelId;
    }
}
