/*
 * Takes a snapshot of the role fields a game reports, reading them from a string map by fixed
 * snake_case keys for CPS role events. The fields cannot be changed after create returns.
 */
package com.norteria.sdkpubliclib.cps;

import java.util.HashMap;

/**
 * 角色事件参数，取自游戏上报的角色信息
 */
public class RoleParameter {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    /**
     * battlePower and totalRecharge have no getters and are exposed only through toString.
     */
    private String battlePower;
    private String totalRecharge;

    public static RoleParameter create(HashMap<String, String> params) {
        RoleParameter parameter = new RoleParameter();
        // A null map gives an object with every field null instead of failing, and a missing key
        // leaves its field null; a map holding only role_id sets just roleId.
        if (params != null) {
            parameter.serverId = params.get("server_id");
            parameter.serverName = params.get("server_name");
            parameter.roleId = params.get("role_id");
            parameter.roleName = params.get("role_name");
            parameter.level = params.get("level");
            parameter.battlePower = params.get("battle_power");
            parameter.totalRecharge = params.get("total_recharge");
        }
        return parameter;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "RoleParameter{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", level=" + level + ", battlePower=" + battlePower
                + ", totalRecharge=" + totalRecharge + "}";
    }
}
