/*
 * Decodes a drawable resource by its int id and rescales it into a bitmap of exactly 100 by 100
 * pixels.
 */
package Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 用于处理Bitmap数据
 */
public class MyBitmap {
    /**
     *处理Bitmap图片为正方形，解决大图片以Path太大的问题
     */
    public Bitmap getBitmap(Context context, int path) {
        Bitmap oldbitmap =BitmapFactory.decodeResource(context.getResources(),path);

        int oldwidth = oldbitmap.getWidth();//获取位图的宽
        int oldheight = oldbitmap.getHeight();//获取位图的高
        int newwidth=100;//设置缩放后的宽度
        int newheight=100;//设置缩放后的高度
        //计算缩放比例
        float scaleWidth = ((float)newwidth/oldwidth);
        float scaleHeight = ((float)newheight/oldheight);
        Matrix matrix = new Matrix(); // 创建操作图片用的Matrix对象
        matrix.postScale(scaleWidth, scaleHeight); // 执行图片的缩放
        // Passing true applies filtering, which smooths the scaled pixels.
        Bitmap newBitmap = Bitmap.createBitmap(oldbitmap, 0, 0, oldwidth, oldheight, matrix, true);

        return newBitmap;
    }
}
