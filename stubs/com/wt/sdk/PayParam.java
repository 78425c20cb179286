// Stand-in for the WT billing SDK's payment parameters: keeps what was set, in order.
package com.wt.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records each set value by field name in an insertion-ordered map, so toString lists them in
 * first-set order; setting again replaces in place.
 */
public class PayParam {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setServerId(String serverId) { values.put("serverId", serverId); }

    public void setServerName(String serverName) { values.put("serverName", serverName); }

    public void setRoleId(String roleId) { values.put("roleId", roleId); }

    public void setRoleName(String roleName) { values.put("roleName", roleName); }

    public void setMoney(int money) { values.put("money", money); }

    public void setProductName(String productName) { values.put("productName", productName); }

    public void setProductId(String productId) { values.put("productId", productId); }

    public void setPuId(String puId) { values.put("puId", puId); }

    public void setRoleLevel(int roleLevel) { values.put("roleLevel", roleLevel); }

    public void setProductDesc(String productDesc) { values.put("productDesc", productDesc); }

    public void setVip(String vip) { values.put("vip", vip); }

    public void setPartyName(String partyName) { values.put("partyName", partyName); }

    public void setGameGold(String gameGold) { values.put("gameGold", gameGold); }

    public void setRewardCount(int rewardCount) { values.put("rewardCount", rewardCount); }

    public void setExtension(String extension) { values.put("extension", extension); }

    @Override
    public String toString() {
        return "PayParam" + values;
    }
}
