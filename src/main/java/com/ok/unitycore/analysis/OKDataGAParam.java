/*
 * Names the JSON keys used in analytics report fields; OKDataGA.commit fills the type, app,
 * device, time, network and duration keys, and init adds the bundle key.
 */
package com.ok.unitycore.analysis;

public class OKDataGAParam
{
    /**
     * Holds the numeric value of an OKDataGAType as a string, such as the Init, OnlineTime or Exit
     * report types.
     */
    public static final String TYPE = "type";
    // 时间戳
    public static final String TIMESTAP = "timestamp";
    // 网络类型
    public static final String NET = "net";
    // 设备id
    public static final String DEVICEID = "deviceId";
    // mac地址
    public static final String MAC = "mac";
    // 设备手机型号
    public static final String DEVICEMODEL = "deviceModel";
    // 设备品牌
    public static final String DEVICEBRAND = "deviceBrand";
    // 设备系统版本
    public static final String DEVICESYSTEM = "deviceSystem";
    // 账户id
    public static final String GUID = "guid";
    // openid
    public static final String OPENID = "openid";
    // 玩家性别
    public static final String SEX = "sex";
    // 玩家城市
    public static final String CITY = "city";
    // 在线时长
    public static final String ONLINETIME = "duration";
    // 手机号
    public static final String PHONENUM = "phone";
    // 金币数量
    public static final String GOLD = "gold";
    public static final String RES = "res";

    // 游戏id
    public static final String GAMEKEY = "gamekey";
    // 游戏版本号
    public static final String APPVERSION = "appVersion";
    // 游戏build号
    public static final String APPBUILD = "appBuild";
    public static final String ACTIONID = "actionId";
    public static final String LEVELDURATION = "levelDuration";
    public static final String LEVEL = "level";
    public static final String SCORE = "score";
    public static final String ISMULTIPLE = "isMultiple";
    public static final String PARAM1 = "param1";
    public static final String PARAM2 = "param2";
    public static final String PARAM3 = "param3";
    // 包名
    public static final String BundleId = "bundleId";
}
