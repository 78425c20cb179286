// Stand-in for the WT sign-in SDK's role data report: keeps what was set, in order.
package com.wt.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each set value by name in an insertion-ordered map that toString prints; unset fields are
 * absent, and a repeated set keeps its first position.
 */
public class UserExtraData {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setDataType(int dataType) { values.put("dataType", dataType); }

    public void setRoleID(String roleID) { values.put("roleID", roleID); }

    public void setUid(String uid) { values.put("uid", uid); }

    public void setRoleName(String roleName) { values.put("roleName", roleName); }

    public void setServerID(int serverID) { values.put("serverID", serverID); }

    public void setServerName(String serverName) { values.put("serverName", serverName); }

    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }

    public void setVipLevel(int vipLevel) { values.put("vipLevel", vipLevel); }

    public void setLegionName(String legionName) { values.put("legionName", legionName); }

    public void setGameGold(String gameGold) { values.put("gameGold", gameGold); }

    public void setRoleCreateTime(String roleCreateTime) { values.put("roleCreateTime", roleCreateTime); }

    public void setRoleChangeTime(String roleChangeTime) { values.put("roleChangeTime", roleChangeTime); }

    public void setSexID(String sexID) { values.put("sexID", sexID); }

    public void setPower(String power) { values.put("power", power); }

    @Override
    public String toString() {
        return "UserExtraData" + values;
    }
}
