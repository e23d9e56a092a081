/*
 * A mutable holder of per-vendor app ids plus the game id and debug flag. MobAdManager.initByName
 * reads it to decide which vendor plugins to start. Only setGameId and setDebug return this for
 * chaining; the other setters return void. baiDuAppId is stored, but initByName never reads it.
 */
package com.gartevan.sdk.mobad;

public class MobAdParams {
    private String gdtAppId;
    private String oppoAppId;
    private String baiDuAppId;
    private String touTiaoAppId;
    private String vivoAppId;
    private String gameId;
    private String meiZuAppId;
    private String opengAppId;
    private String f4399AppId;
    /**
     * Set by MobAdManager.init from the init params and passed to every vendor init call.
     */
    private boolean isDebug;
    private String ucAppId;

    public String getMeiZuAppId() {
        return meiZuAppId;
    }

    public void setMeiZuAppId(String meiZuAppId) {
        this.meiZuAppId = meiZuAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public void setOppoAppId(String oppoAppId) {
        this.oppoAppId = oppoAppId;
    }

    public void setBaiDuAppId(String baiDuAppId) {
        this.baiDuAppId = baiDuAppId;
    }

    public void setTouTiaoAppId(String touTiaoAppId) {
        this.touTiaoAppId = touTiaoAppId;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }

    /**
     * Returns this so that MobAdManager.init can chain setDebug(...).setGameId(...).
     */
    public MobAdParams setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public MobAdParams setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public String getBaiDuAppId() {
        return baiDuAppId;
    }

    public String getTouTiaoAppId() {
        return touTiaoAppId;
    }
    public String getF4399AppId() {
        return f4399AppId;
    }

    public void setF4399AppId(String f4399AppId) {
        this.f4399AppId = f4399AppId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getOpengAppId() {
        return opengAppId;
    }

    public void setOpengAppId(String opengAppId) {
        this.opengAppId = opengAppId;
    }

    public String getUcAppId() {
        return ucAppId;
    }

    public void setUcAppId(String ucAppId) {
        this.ucAppId = ucAppId;
    }

    @Override
    public String toString() {
        // Concatenates the fields up to isDebug, with unset fields printed as null.
        return "MobAdParams{" +
                "gdtAppId='" + gdtAppId + '\'' +
                ", oppoAppId='" + oppoAppId + '\'' +
                ", baiDuAppId='" + baiDuAppId + '\'' +
                ", touTiaoAppId='" + touTiaoAppId + '\'' +
                ", vivoAppId='" + vivoAppId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", meiZuAppId='" + meiZuAppId + '\'' +
                ", opengAppId='" + opengAppId + '\'' +
                ", f4399AppId='" + f4399AppId + '\'' +
                ", isDebug=" + isDebug +
                '}';
    }
}
