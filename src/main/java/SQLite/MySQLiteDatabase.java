/*
 * Wraps one writable SQLite connection that caches the city, district and shop type lists. Each
 * insert method replaces its table's contents with the given list, and getDistrict reads districts
 * back filtered by city number. The tables come from MySQLite.onCreate on first open, with names
 * taken from MySQLiteValues.
 */
package SQLite;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import Tools.MyMessage;

import com.Data.Model.CityModel;

import java.util.ArrayList;
import java.util.List;

import json.json_shoptype;

/**
 * 操作数据库类
 */
public class MySQLiteDatabase {

    public MySQLite mySQLite;
    public SQLiteDatabase sqLiteDatabase;

    public MySQLiteDatabase(Activity activity) {
        // Version 1 with no cursor factory; getWritableDatabase triggers MySQLite.onCreate when
        // the file does not exist yet, so the tables exist before any insert.
        mySQLite = new MySQLite(activity, MySQLiteValues.SQL, null, 1);
        sqLiteDatabase = mySQLite.getWritableDatabase();
    }
//向数据库插入所有城市
    public void insert_City(List<CityModel> listData ) {
        // An empty list leaves the existing rows untouched; a non-empty one wipes the table first,
        // so afterwards the table holds only the rows of the latest list.
        if (listData.size() != 0) {
            //先把全部数据删除
            deleteAll(MySQLiteValues.Table_City);
            for (int i = 0; i < listData.size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MySQLiteValues.city_name, listData.get(i).getCityname());
                contentValues.put(MySQLiteValues.city_number, listData.get(i).getCityno());
                // city_id is passed as the null-column hack and never set, so SQLite assigns the
                // integer primary key itself.
                sqLiteDatabase.insert(MySQLiteValues.Table_City, MySQLiteValues.city_id, contentValues);
            }
        }
    }

    //向数据库插入所有城市区
    public void insert_District(List<CityModel> DataQuyu) {
        if (DataQuyu.size() != 0) {
            deleteAll(MySQLiteValues.Table_District);
            for (int i = 0; i < DataQuyu.size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MySQLiteValues.dist_name, DataQuyu.get(i).getCityname());
                contentValues.put(MySQLiteValues.dist_number, DataQuyu.get(i).getCityno());
                // 区数据总是按当前城市请求的, getDistrict 按城市编号读回
                contentValues.put(MySQLiteValues.city_number, MyMessage.getCityNO());
                sqLiteDatabase.insert(MySQLiteValues.Table_District, MySQLiteValues.dist_id, contentValues);
            }
        }
    }

    //向数据库插入所有商铺类型
    public void insert_Type(List<json_shoptype.JSon_type> DataType) {
        if (DataType.size() != 0) {
            deleteAll(MySQLiteValues.Table_Type);
            for (int i = 0; i < DataType.size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MySQLiteValues.type_name, DataType.get(i).getTypename());
                contentValues.put(MySQLiteValues.type_number, DataType.get(i).getTypeno());
                sqLiteDatabase.insert(MySQLiteValues.Table_Type, MySQLiteValues.type_id, contentValues);
            }
        }
    }

    //删除所有的数据
    public void deleteAll(String tableName) {
        sqLiteDatabase.delete(tableName, null, null);
    }

    //读取City区域的数据
    public List<CityModel> getDistrict(String cityNo){
        List<CityModel> Allarea = new ArrayList<>();
        //读取City区域全部数据
        String columns[] =null;
        // A null column array selects all columns. The filter returns only districts stamped with
        // this city by insert_District, and because insert_District clears the table, only the
        // last city stored can match.
        Cursor cur = sqLiteDatabase.query(MySQLiteValues.Table_District,columns,MySQLiteValues.city_number+"=?",new String[]{cityNo+""},null,null,null) ;

        for(int i=0;i<cur.getCount();i++){
            cur.moveToPosition(i);

            // Columns are read by index, which relies on onCreate's order of dist_id, dist_name,
            // dist_number, city_number; reordering the schema breaks these reads.
            String distName = cur.getString(1);
            String distNo = cur.getString(2);
            CityModel model = new CityModel();
            model.setCityname(distName);
            model.setCityno(distNo);
            Allarea.add(model);
        }
        cur.close();
        return Allarea;
    }


}
