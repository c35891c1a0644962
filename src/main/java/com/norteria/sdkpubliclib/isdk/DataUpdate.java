package com.norteria.sdkpubliclib.isdk;

import com.norteria.sdkpubliclib.cps.RoleParameter;

/**
 * 角色推送、采集
 */
public interface DataUpdate {


    /**
     * 角色创建事件
     * @param serverId
     * @param roleParameter
     */
    void roleCreateEvent(String serverId, RoleParameter roleParameter);

    /**
     * 角色升级事件
     * @param level
     * @param serverId
     * @param roleParameter
     */
    void roleUpgradeEvent(int level, String serverId, RoleParameter roleParameter);

    /**
     * 开始游戏事件：角色进入游戏-正式开始玩
     * @param serverId
     * @param roleParameter
     */
    void beginGame(String serverId, RoleParameter roleParameter);
    /**
     * 选服页事件：点击进入选服页
     * @param serverId
     * @param roleParameter
     */
    void onSelectServerPage(String serverId, RoleParameter roleParameter);
    /**
     * 创角页事件
     * @param serverId
     * @param roleParameter
     */
    void onCreateRolePage(String serverId, RoleParameter roleParameter);



}
