/*
 * Holds one game role's report data in mutable fields that callers fill through setters, then
 * flattens them with toMap into a string-to-string HashMap keyed by reporting field names. Numeric
 * fields are turned into decimal strings, while string fields are stored as they are, so a string
 * field never set leaves a null value in the map. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.prinodor.lssuedsdk.bean.params;

import android.support.annotation.Keep;

import java.util.HashMap;

@Keep
public class GameRoleParams {
    /**
     * Report kind; toMap writes it as the report_type string, e.g. 1 becomes "1", the key and form
     * that YWSDKProjectImpl.reportData compares against.
     */
    private int reportType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Stored as a long and written through String.valueOf, so an unset value reaches the map as
     * "0"; roleUpLevelTime behaves the same way.
     */
    private long roleCreateTime;
    private String roleVipLevel;
    private long roleUpLevelTime;
    /**
     * Kept as text and written under the key Server_created_at, spelled with exactly that case.
     */
    private String serverCreatedTime;
    private String roleUnionName;
    /**
     * Float balance that toMap writes twice, under balance and under money, e.g. 12.5f gives
     * "12.5" for both keys.
     */
    private float roleBalance;
    /**
     * power, login_time and battle_power are plain strings, and of these three only battle_power
     * reaches toMap.
     */
    private String power;
    private String login_time;
    private String battle_power;
    /**
     * Whole-number total; an unset value is written as "0".
     */
    private int total_recharge;

    private String serverId;
    private String serverName;
    private String turnLevel;

    /**
     * Set and read only through its accessors; toMap does not include it.
     */
    private String extraInfo;

    /**
     * 渠道方定义的额外扩展信息.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public String getBattle_power() {
        return battle_power;
    }

    public void setBattle_power(String battle_power) {
        this.battle_power = battle_power;
    }

    public int getTotal_recharge() {
        return total_recharge;
    }

    public void setTotal_recharge(int total_recharge) {
        this.total_recharge = total_recharge;
    }


    /**
     * Builds a fresh map on each call, so changing the returned map does not change this object.
     * It writes sixteen fixed keys, and power, login_time and extraInfo are not among them.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("report_type", String.valueOf(getReportType()));//上报类型
        map.put("role_id", getRoleId());//角色ID
        map.put("role_name", getRoleName());//角色名称
        map.put("role_create_time", String.valueOf(getRoleCreateTime()));// 角色创建时间
        map.put("role_up_level_time", String.valueOf(getRoleUpLevelTime()));//角色升级时间
        map.put("server_id", getServerId());//服务器ID
        map.put("server_name", getServerName());//服务器名称
        // The level is a string copied through unchanged, so a null level stays null under the
        // level key.
        map.put("level", getRoleLevel());
        map.put("balance", String.valueOf(getRoleBalance()));//角色余额
        map.put("money", String.valueOf(getRoleBalance()));//角色余额
        map.put("guild", getRoleUnionName());//公会名称
        map.put("vip_level", getRoleVipLevel());//Vip等级
        map.put("total_recharge", String.valueOf(getTotal_recharge()));  //玩家总充值金额
        map.put("battle_power", getBattle_power());//战力
        map.put("Server_created_at", serverCreatedTime);//区服创建时间
        // Reads the field directly, which gives the same value as getTurnLevel.
        map.put("turn_level", turnLevel);//转生等级
        return map;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public long getRoleUpLevelTime() {
        return roleUpLevelTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public String getRoleUnionName() {
        return roleUnionName;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getTurnLevel() {
        return turnLevel;
    }

    public void setTurnLevel(String turnLevel) {
        this.turnLevel = turnLevel;
    }
}
