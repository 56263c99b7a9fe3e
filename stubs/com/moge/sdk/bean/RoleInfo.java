package com.moge.sdk.bean;

/** Stand-in for the sign-in and billing SDK: the player's role as the game reports it. */
public class RoleInfo {
    private boolean createRole;
    private String partyName, roleBalance, roleCreateTime, roleID, roleLevel, roleName, serverID, serverName, vipLevel;

    public void setCreateRole(boolean createRole) { this.createRole = createRole; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setRoleBalance(String roleBalance) { this.roleBalance = roleBalance; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    @Override
    public String toString() {
        return "role " + roleID + " " + roleName + " level " + roleLevel + " vip " + vipLevel + " balance " + roleBalance
                + " party " + partyName + " server " + serverID + " " + serverName + " created " + roleCreateTime
                + (createRole ? " new" : "");
    }
}
