// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayParams
{
    /** What the setters were given, by name, in the order given. */
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setProductId(String productId)
    {
        values.put("productId", productId);
    }

    public void setProductName(String productName)
    {
        values.put("productName", productName);
    }

    public void setProductDesc(String productDesc)
    {
        values.put("productDesc", productDesc);
    }

    public void setBuyNum(int buyNum)
    {
        values.put("buyNum", buyNum);
    }

    public void setBalance(int balance)
    {
        values.put("balance", balance);
    }

    public void setExtension(String extension)
    {
        values.put("extension", extension);
    }

    public void setPrice(int price)
    {
        values.put("price", price);
    }

    public void setRatio(int ratio)
    {
        values.put("ratio", ratio);
    }

    public void setServerId(String serverId)
    {
        values.put("serverId", serverId);
    }

    public void setServerName(String serverName)
    {
        values.put("serverName", serverName);
    }

    public void setRoleId(String roleId)
    {
        values.put("roleId", roleId);
    }

    public void setRoleName(String roleName)
    {
        values.put("roleName", roleName);
    }

    public void setRoleLevel(int roleLevel)
    {
        values.put("roleLevel", roleLevel);
    }

    public void setVip(String vip)
    {
        values.put("vip", vip);
    }

    public void setPayNotifyUrl(String payNotifyUrl)
    {
        values.put("payNotifyUrl", payNotifyUrl);
    }

    public void setOrderID(String orderID)
    {
        values.put("orderID", orderID);
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}
