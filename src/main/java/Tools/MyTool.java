/*
 * Static helpers with no shared state. getUserInfo and setUserInfo move the user, city and market
 * fields between MyMessage and one private SharedPreferences file under the same keys, so each one
 * reverses the other.
 */
package Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具: 用户信息存取、网络类型、网络图片、当前时间
 */
public class MyTool {

	// 从 SharedPreferences 读出用户信息到 MyMessage
	public static void getUserInfo(Context context) {
		SharedPreferences share = context.getSharedPreferences(MyValues.sharedPreferencesname, Context.MODE_PRIVATE);
		// Keys that are missing load as empty strings, and LoginType as 0.
		MyMessage.setUserNO(share.getString("UserNo", ""));
		MyMessage.setUserName(share.getString("UserName", ""));
		MyMessage.setLoginType(share.getInt("LoginType", 0));
		MyMessage.setCityNO(share.getString("CityNo", ""));
		MyMessage.setCityName(share.getString("CityName", ""));
		MyMessage.setCityAreaNO(share.getString("CityAreaNo", ""));
		MyMessage.setMarketNO(share.getString("MarketNo", ""));
		MyMessage.setMarketName(share.getString("MarketName", ""));
	}

	// 把 MyMessage 的用户信息存入 SharedPreferences
	public static void setUserInfo(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(MyValues.sharedPreferencesname, Context.MODE_PRIVATE).edit();
		editor.putString("UserNo", MyMessage.getUserNO());
		editor.putString("UserName", MyMessage.getUserName());
		editor.putInt("LoginType", MyMessage.getLoginType());
		editor.putString("CityNo", MyMessage.getCityNO());
		editor.putString("CityName", MyMessage.getCityName());
		editor.putString("CityAreaNo", MyMessage.getCityAreaNO());
		editor.putString("MarketNo", MyMessage.getMarketNO());
		editor.putString("MarketName", MyMessage.getMarketName());
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 网络类型: -1 没有网络, 1 WIFI, 2 CMWAP 等移动网络, 3 CMNET
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// A connected non-WiFi network gives 3 only when its extra info equals cmnet, ignoring
		// case; any other value, including null, gives 2.
		return "cmnet".equalsIgnoreCase(info.getExtraInfo()) ? 3 : 2;
	}

	// 下载网络图片, 失败返回 null
	public static Bitmap loadRmoteImage(String imgUrl) {
		try {
			// This blocks the calling thread until the whole image is read; a stream that
			// BitmapFactory cannot decode also yields null.
			InputStream is = new URL(imgUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCurTime() {
		// Uses the default locale and time zone, and the result is 16 characters with minute
		// precision.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
