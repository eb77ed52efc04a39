/*
 * Describes the player's game role: server and zone, role identity and grade, profession, party,
 * creation time, power, friend and ranking lists, and three currency slots. All 31 fields are
 * Strings with plain accessors, so numeric-looking values such as grade, VIP level, power and
 * balances are stored as text and never parsed here; each stays null until set.
 */
package com.nox.client.entity;

/**
 * The game role the player is on; PointLogger copies every field into KSPointLogEntity.
 */
public class KSUserRoleEntity extends KSBaseEntity {

    /**
     * The user id is held as userId, unlike the uid name used in KSUserEntity; nothing here links
     * the two.
     */
    private String userId;
    /**
     * Server and zone each come as an id and a name that are set separately, so the two can
     * disagree.
     */
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    /**
     * Held as text, so comparing grades as Strings compares characters: "10" sorts before "9".
     */
    private String roleGrade;
    private String gender;
    /**
     * Profession and profession role, like party and party role below, are id-and-name pairs with
     * no check between the two.
     */
    private String professionId;
    private String professionName;
    private String professionRoleId;
    private String professionRoleName;
    /**
     * Also text; no range is enforced.
     */
    private String vip;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    /**
     * Kept as given; no date format is required or checked.
     */
    private String roleCreateTime;
    private String power;
    /**
     * A single String; nothing here splits it, so the caller decides any list format inside it.
     */
    private String friendList;
    private String rankingList;
    /**
     * The first of three currency slots; each slot is an id, a name and an amount.
     */
    private String balanceId;
    private String balanceName;
    private String balance;
    /**
     * The second slot is independent of the first: balanceId2 may be set while balanceId is null,
     * and nothing orders or fills the slots.
     */
    private String balanceId2;
    private String balanceName2;
    private String balance2;
    /**
     * The third slot, handled the same way as the other two.
     */
    private String balanceId3;
    private String balanceName3;
    private String balance3;

    public String getUserId() {
        return userId;
    }

    /**
     * Accepts null or an empty string; no setter in this class validates its input.
     */
    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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

    public String getRoleGrade() {
        return roleGrade;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProfessionRoleId() {
        return professionRoleId;
    }

    public void setProfessionRoleId(String professionRoleId) {
        this.professionRoleId = professionRoleId;
    }

    public String getProfessionRoleName() {
        return professionRoleName;
    }

    public void setProfessionRoleName(String professionRoleName) {
        this.professionRoleName = professionRoleName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public String getRankingList() {
        return rankingList;
    }

    public void setRankingList(String rankingList) {
        this.rankingList = rankingList;
    }

    public String getBalanceId() {
        return balanceId;
    }

    public void setBalanceId(String balanceId) {
        this.balanceId = balanceId;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

    /**
     * Returns the amount as text exactly as set, such as "100" or "1.5"; callers do any numeric
     * conversion.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceId2() {
        return balanceId2;
    }

    public void setBalanceId2(String balanceId2) {
        this.balanceId2 = balanceId2;
    }

    public String getBalanceName2() {
        return balanceName2;
    }

    public void setBalanceName2(String balanceName2) {
        this.balanceName2 = balanceName2;
    }

    public String getBalance2() {
        return balance2;
    }

    public void setBalance2(String balance2) {
        this.balance2 = balance2;
    }

    public String getBalanceId3() {
        return balanceId3;
    }

    public void setBalanceId3(String balanceId3) {
        this.balanceId3 = balanceId3;
    }

    public String getBalanceName3() {
        return balanceName3;
    }

    public void setBalanceName3(String balanceName3) {
        this.balanceName3 = balanceName3;
    }

    public String getBalance3() {
        return balance3;
    }

    /**
     * A plain assignment like every setter here; it does not touch balanceId3 or balanceName3.
     */
    public void setBalance3(String balance3) {
        this.balance3 = balance3;
    }
}
