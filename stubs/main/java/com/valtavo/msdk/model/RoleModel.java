// A stand-in for the XiPu channel platform SDK's role model (com.valtavo.msdk): the role the game reports.
package com.valtavo.msdk.model;

public class RoleModel {
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String viplevel;
    private String remainder;

    public String getServerid() { return serverid; }
    public void setServerid(String serverid) { this.serverid = serverid; }
    public String getServername() { return servername; }
    public void setServername(String servername) { this.servername = servername; }
    public String getRoleid() { return roleid; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public String getRolename() { return rolename; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public String getRolelevel() { return rolelevel; }
    public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
    public String getViplevel() { return viplevel; }
    public void setViplevel(String viplevel) { this.viplevel = viplevel; }
    public String getRemainder() { return remainder; }
    public void setRemainder(String remainder) { this.remainder = remainder; }

    @Override
    public String toString() {
        return "RoleModel{serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid
                + ", rolename=" + rolename + ", rolelevel=" + rolelevel + ", viplevel=" + viplevel
                + ", remainder=" + remainder + "}";
    }
}
