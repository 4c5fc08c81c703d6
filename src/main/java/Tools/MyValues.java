/*
 * Holds the file name used for the app's SharedPreferences data.
 */
package Tools;

/**
 * 常用的数据
 */
public class MyValues {
    public static String sharedPreferencesname = "weiyun";//xml文件名称
}
