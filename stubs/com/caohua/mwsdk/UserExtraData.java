// Stand-in for the channel SDK (sign-in and billing): no channel service is reached here.
package com.caohua.mwsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserExtraData
{
    /** What the setters were given, by name, in the order given. */
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setDataType(int dataType)
    {
        values.put("dataType", dataType);
    }

    public void setServerID(String serverID)
    {
        values.put("serverID", serverID);
    }

    public void setServerName(String serverName)
    {
        values.put("serverName", serverName);
    }

    public void setRoleID(String roleID)
    {
        values.put("roleID", roleID);
    }

    public void setRoleName(String roleName)
    {
        values.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel)
    {
        values.put("roleLevel", roleLevel);
    }

    public void setGameBalance(String gameBalance)
    {
        values.put("gameBalance", gameBalance);
    }

    public void setPower(String power)
    {
        values.put("power", power);
    }

    public void setExtra(String extra)
    {
        values.put("extra", extra);
    }

    public void setVipLevel(String vipLevel)
    {
        values.put("vipLevel", vipLevel);
    }

    public void setPartyName(String partyName)
    {
        values.put("partyName", partyName);
    }

    public void setRoleCreateTime(String roleCreateTime)
    {
        values.put("roleCreateTime", roleCreateTime);
    }

    public void setPartyId(String partyId)
    {
        values.put("partyId", partyId);
    }

    public void setGameRoleGender(String gameRoleGender)
    {
        values.put("gameRoleGender", gameRoleGender);
    }

    public void setGameRolePower(String gameRolePower)
    {
        values.put("gameRolePower", gameRolePower);
    }

    public void setPartyRoleId(String partyRoleId)
    {
        values.put("partyRoleId", partyRoleId);
    }

    public void setPartyRoleName(String partyRoleName)
    {
        values.put("partyRoleName", partyRoleName);
    }

    public void setProfessionId(String professionId)
    {
        values.put("professionId", professionId);
    }

    public void setProfession(String profession)
    {
        values.put("profession", profession);
    }

    public void setFriendlist(String friendlist)
    {
        values.put("friendlist", friendlist);
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}
