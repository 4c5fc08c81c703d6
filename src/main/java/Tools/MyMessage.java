/*
 * Keeps the current user, login type, market, city and district in static fields, shared across
 * the whole process through static getters and setters. Other code reads them when it needs them:
 * MySQLiteDatabase.insert_District stamps district rows with the city number, and
 * Urls.daogouLoadMore takes the market number. Nothing here is saved, so the values reset when the
 * process restarts.
 */
package Tools;

/**
 * 相对固定不变的信息
 * userNO:用户编号
 * marketNO:超市编号
 */
public class MyMessage {
    static String userNO = ""; //用户编号
    static String userName = "";
    static String marketNO = "";//超市编号
    static String marketName = "";//超市名称
    static String cityNO = "";//城市编号
    static String cityAreaNO = "";//城市区编号
    /**
     * Unlike the number fields, the two name fields start as null rather than as an empty string,
     * so callers must set them before use or check for null.
     */
    static String cityName;//城市名
    static String cityAreaName;//城市区名
    /**
     * Starts at 0, which matches neither QQ_SIGN_TYPE nor SINA_SIGN_TYPE in Urls.
     */
    static int loginType = 0;

    public static int getLoginType() {
        return loginType;
    }

    public static void setLoginType(int loginType) {
        MyMessage.loginType = loginType;
    }

    public static String getMarketName() {
        return marketName;
    }

    public static void setMarketName(String marketName) {
        MyMessage.marketName = marketName;
    }

    public static String getUserNO() {
        return userNO;
    }

    public static void setUserNO(String userNO) {
        MyMessage.userNO = userNO;
    }

    public static String getMarketNO() {
        return marketNO;
    }

    public static void setMarketNO(String marketNO) {
        MyMessage.marketNO = marketNO;
    }

    public static String getCityNO() {
        return cityNO;
    }

    public static void setCityNO(String cityNO) {
        MyMessage.cityNO = cityNO;
    }

    public static String getCityAreaNO() {
        return cityAreaNO;
    }

    public static void setCityAreaNO(String cityAreaNO) {
        MyMessage.cityAreaNO = cityAreaNO;
    }

    public static String getCityName() {
        return cityName;
    }

    public static void setCityName(String cityName) {
        MyMessage.cityName = cityName;
    }

    public static String getCityAreaName() {
        return cityAreaName;
    }

    public static void setCityAreaName(String cityAreaName) {
        MyMessage.cityAreaName = cityAreaName;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        MyMessage.userName = userName;
    }
}
