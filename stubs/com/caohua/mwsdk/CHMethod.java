// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

public enum CHMethod
{
    Exit
}
