/*
 * Holds the database file name and the table and column names shared by MySQLite, which builds the
 * schema, and MySQLiteDatabase, which reads and writes it.
 */
package SQLite;

/**
 * 表 ,数据
 */
public class MySQLiteValues {
    //数据库名称
    public final static String SQL = "lookicloudmap.db";

    //City表
    public final static String Table_City = "City";
    public final static String city_id = "city_id";//城市表ID
    /**
     * Also serves as the District table's link column, so renaming it changes both tables.
     */
    public final static String city_number = "city_number";//城市编号
    public final static String city_name = "city_name";//城市名称

    //District表
    public final static String Table_District = "District";
    public final static String dist_id = "dist_id";//区表ID
    public final static String dist_name = "dist_name";//区名称
    public final static String dist_number = "dist_number";//区编号

    //Type表
    public final static String Table_Type = "Type";
    public final static String type_id = "type_id";//类型表ID
    public final static String type_name = "type_name";//类型名称
    public final static String type_number = "type_number";//类型编号


}
