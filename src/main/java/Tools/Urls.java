/*
 * Builds request URLs for the backend by joining the shared base address url_headStr, an endpoint
 * path and a query string. Every method is plain string joining except daogouLoadMore, which also
 * reads the current market number from MyMessage and logs the result. Only a few free-text values
 * go through Uri.encode. The sign-up helpers choose the qqnumber or wbnumber parameter from the
 * login type constants declared here.
 */
package Tools;

import android.net.Uri;
import android.util.Log;

public class Urls {
    /**
     * Read once when the class loads, from the system property sndh.url with a built-in fallback;
     * every builder appends a path straight after it, so the value must end with a slash.
     */
    public static final String url_headStr = System.getProperty("sndh.url", "http://203.0.113.10:8082/sndh_android/");
    //登录类型
    public static final int QQ_SIGN_TYPE = 1;
    public static final int SINA_SIGN_TYPE = 2;

    //导购分类
    public static String daoguo_fenlei(String shopNo, int flag, int lens, int index) {
        // flag is sent as bgflag and index as shoptype: shopNo M1, flag 0, lens 10 and index 3
        // give daogou_findtype.html?marnumber=M1&bgflag=0&lens=10&shoptype=3.
        String url = url_headStr + "daogou_findtype.html?marnumber=" + shopNo + "&bgflag=" + flag + "&lens=" + lens + "&shoptype=" + index;
        return url;
    }

    //楼层信息
    public static String floorURl(String marNumber) {
        String url = url_headStr + "other_getfloor?marnumber=" + marNumber;
        return url;
    }

    //地图URL
    public static String mapURl(String marNumber, int floor) {
        String url = url_headStr + "other_getmap?marnumber=" + marNumber + "&floor=" + floor;
        return url;
    }

    //普通注册，密码userpass放在POST内容里
    public static String putong_ZC(String userName) {
        // The usersex value and flagcode=0 are fixed in the string, and userName is appended as
        // given.
        String url = url_headStr + "other_userreg?username=" + userName + "&usersex=%E7%94%B7&flagcode=0";
        return url;
    }

    //检查用户名是否已经使用
    public static String checkLogin(String userName) {
        String url = url_headStr + "other_userregcheck?username=" + userName + "&flagcode=0";
        return url;
    }

    //QQ注册
    public static String qq_ZC(String qq_ID, String userName) {
        String url = url_headStr + "other_userreg?qqnumber=" + qq_ID + "&username=" + userName + "&flagcode=1";
        return url;
    }

    //新浪微博注册
    public static String weibo_ZC(String sina_ID, String userName) {
        String url = url_headStr + "other_userreg?wbnumber=" + sina_ID + "&username=" + userName + "&flagcode=2";
        return url;
    }

    //导购主页
    public static String Url_daogou(String marketNO) {
        // The start offset bgflag=0 and page length lens=10 are fixed, so this always asks for the
        // first ten entries.
        String text_daogou = url_headStr + "daogou_findlist.html?marnumber=" + marketNO + "&bgflag=0&lens=10";
        return text_daogou;
    }

    //普通登陆，密码userpass放在POST内容里
    public static String putong_DR(String userName) {
        String url = url_headStr + "other_userlogin?username=" + userName + "&flagcode=0";
        return url;
    }

    //QQ登陆
    public static String qq_DR(String qq_ID) {
        String url = url_headStr + "other_userlogin?qqnumber=" + qq_ID + "&flagcode=1";
        return url;
    }

    //新浪微博登陆
    public static String weibo_DR(String sina_ID) {
        String url = url_headStr + "other_userlogin?wbnumber=" + sina_ID + "&flagcode=2";
        return url;
    }

    //获取城市
    public static String SET_city() {
        String url = url_headStr + "other_findcity";
        return url;
    }

    //根据城市获取区
    public static String SEt_cityquyu(String cityNo) {
        String url = url_headStr + "other_getdistrict?cityno=" + cityNo;
        return url;
    }

    //根据区获取区下的超市
    public static String SEt_cityshop(String disNo) {
        String url = url_headStr + "other_getmarket?disno=" + disNo;
        return url;
    }

    //获取商铺类型
    public static String SEt_shoptype() {
        String url = url_headStr + "other_findshoptype";
        return url;
    }

    //意见反馈
    public static String SET_fankui(String UserNO, String reStr) {
        // reStr is free text, so Uri.encode escapes spaces, ampersands and non-ASCII characters
        // that would otherwise break the query.
        String url = url_headStr + "other_postreturn?userno=" + UserNO + "&returnsm=" + Uri.encode(reStr);
        return url;
    }

    //按店铺名搜索商铺
    public static String TAb1_sousuo(String shopName, String marketNO, int startIN, int endIN) {
        // lens is derived as endIN minus startIN: startIN 20 and endIN 30 send bgflag=20&lens=10.
        String text_sousuo = url_headStr + "daogou_findshop.html?marnumber=" + marketNO + "&bgflag=" + startIN + "&lens=" + (endIN - startIN) + "&shopname=" + Uri.encode(shopName);
        return text_sousuo;
    }

    //商铺关注
    public static String TAb1_guanzhu(String shopNO, String userNO) {
        String url = url_headStr + "daogou_upshopgz?shopno=" + shopNO + "&userno=" + userNO;
        return url;
    }

    //全馆活动
    public static String TAb2_quanguanhuodong(String MarketNO, int startNO, int len) {
        String text = url_headStr + "huodong_findQGaclist?marnumber=" + MarketNO + "&bgflag=" + startNO + "&lens=" + len;
        return text;
    }

    //评论
    public static String TAb2_pinglun(String HDNO, String userNO, String content) {
        // The comment content is encoded because it may contain spaces or ampersands; the activity
        // number and user number are appended as given.
        String text = url_headStr + "huodong_discus?acno=" + HDNO + "&userno=" + userNO + "&distext=" + Uri.encode(content);
        return text;
    }

    //获取收藏的店铺
    public static String TAb4_shoucang(String marketNO, String userNO) {
        String text = url_headStr + "guanzhu_findShopgzlist?userno=" + userNO + "&marnumber=" + marketNO;
        return text;
    }

    //专柜详情
    public static String zhuanguixiangxi(String shopNO, String UserNO) {
        String text = url_headStr + "daogou_shopxq.html?shopno=" + shopNO + "&userno=" + UserNO;
        return text;
    }

    //专柜活动
    public static String TAb2_zhuangguihuodong(String MarketNO, int startNO, int len, int shopTypeNO) {
        // shopTypeNO is sent under the parameter name var, not shoptype as in daoguo_fenlei.
        String text = url_headStr + "huodong_findZGaclist?marnumber=" + MarketNO + "&bgflag=" + startNO + "&lens=" + len + "&var=" + shopTypeNO;
        return text;
    }

    //活动详细
    public static String huodngxiangxi(String HDNO, String userNO, int startNO) {
        // The page length is fixed at 10; only the start offset bgflag varies between calls.
        String text = url_headStr + "huodong_activexq?acno=" + HDNO + "&userno=" + userNO + "&bgflag=" + startNO + "&lens=" + 10;
        return text;
    }

    //导购重新加载数据
    public static String daogouLoadMore(int Start, int tag) {
        // Depends on MyMessage.setMarketNO having run first; otherwise marnumber is empty, because
        // that field starts as an empty string.
        String url = Urls.url_headStr + "daogou_findtype.html?marnumber="
                + MyMessage.getMarketNO() + "&bgflag=" + Start
                + "&lens=" + 10 + "&shoptype=" + tag;
        // Logs the full URL at error level on every call.
        Log.e("网址", url);
        return url;
    }


    /**
     * 获取签名后的URL
     *
     * @param type     账号类型
     * @param number   账号编号
     * @param userName 用户名字，可以为空
     * @return 所需要的url
     */
    public static String getSignUrl(int type, String number, String userName) {
        String headURL = Urls.url_headStr + "other_userreg?";
        String numberParam = "";
        // Only QQ_SIGN_TYPE selects qqnumber; any other type, not just SINA_SIGN_TYPE, falls
        // through to wbnumber, while flagcode still carries the raw type.
        if (type == Urls.QQ_SIGN_TYPE) {
            numberParam = "qqnumber=";
        } else {
            numberParam = "wbnumber=";
        }
        // Unlike qq_ZC and weibo_ZC, this encodes userName: type 1, number 42 and userName Tom
        // give other_userreg?qqnumber=42&username=Tom&flagcode=1.
        String url = headURL + numberParam + number + "&username=" + Uri.encode(userName) + "&flagcode=" + type;
        return url;
    }

    /**
     * 因为用到的注册用户名和注册时的不同，所以新设置一个网址
     *
     * @param type   账号类型
     * @param number 账号编号
     * @return 验证注册的url
     */
    public static String getCheckSignUrl(int type, String number) {
        String headURL = Urls.url_headStr + "other_userregcheck?";
        String numberParam = "";
        if (type == Urls.QQ_SIGN_TYPE) {
            numberParam = "qqnumber=";
        } else {
            numberParam = "wbnumber=";
        }
        // Chooses the parameter the same way as getSignUrl but sends no username, so the check is
        // made on the account number alone.
        String url = headURL + numberParam + number + "&flagcode=" + type;
        return url;
    }


}
