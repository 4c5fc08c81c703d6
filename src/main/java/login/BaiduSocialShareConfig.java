/*
 * Holds the API key and app IDs for the social-share setup as static strings; appID alone is not
 * final and can be reassigned.
 */
package login;

public class BaiduSocialShareConfig {
    public static final String mbApiKey = "YOUR_MB_API_KEY";  // 请改为用户自己申请的mb应用的APIKey


    public static final String QQ_SSO_APP_KEY = "YOUR_QQ_APP_ID";           // QQ空间应用ID
    public static final String SINA_SSO_APP_KEY = "YOUR_SINA_APP_KEY";          // 新浪微博应用ID
    public static String appID = "YOUR_WECHAT_APP_ID";  // 微信应用ID
}
