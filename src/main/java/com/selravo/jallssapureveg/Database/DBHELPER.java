package com.selravo.jallssapureveg.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*

Manages the cart database with its cart, modifier and topping tables

*/
public class DBHELPER extends SQLiteOpenHelper {
    // Database Version
    public static final int DATABASE_VERSION = 7;
    // Database Name
    public static final String DATABASE_NAME = "CART_DB";
    // Table Name
    public static final String TABLE_NAME = "CART_MASTER";
    /**
     * Table names are used as spelled here; renaming them points queries at tables that do not
     * exist in databases already created.
     */
    public static final String MODIFIER_TBALE = "MODIFIER_TBALE";
    public static final String TOPINGS_TBALE = "TOPINGS_TBALE";

    //Cart table columns name
    public static String ITEM_ID = "ITEM_ID";
    public static String ITEM_NAME = "ITEM_NAME";
    public static String ITEM_PRICE = "ITEM_PRICE";
    public static String ITEM_QTY = "ITEM_QTY";
    public static String ITEM_DESC = "ITEM_DESC";
    public static String ITEM_TAX = "ITEM_TAX";
    public static String INSTRUCTIONS = "INSTRUCTIONS";

    //Modifier table columns name
    public static String MODIFIERNAME = "MODIFIERNAME";
    public static String MODIFIERID = "MODIFIERID";
    public static String MODIFIERPRICE = "MODIFIERPRICE";
    public static String MODIFIERTOPINGIDS = "MODIFIERTOPINGIDS";

    //Cart item id
    public static String CART_ITEM_ID = "CART_ITEM_ID";
    public static String ISMANDATORY = "ISMANDATORY";
    public static String MODTAX = "MODTAX";

    //Topings table columns name

    public static String TOPINGNAME = "TOPINGNAME";
    public static String TOPINGID = "TOPINGID";

    // Database connection

    SQLiteDatabase db;
    public static Context currentContext;
    public long rows;
    public  String DBPath;


    /**
     * The constructor also opens a handle directly through the context and closes it again, so a
     * database file exists as soon as this object is built.
     */
    public DBHELPER(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        currentContext = context;
        // The path is only stored; nothing in this class reads it back.
        this.DBPath = "/data/data/" + context.getPackageName() + "/databases";
        currentContext.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null).close();

    }

    /**
     * Every statement uses IF NOT EXISTS, so running this again over existing tables leaves them
     * and their rows untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // create cart table
        String QUERY1 = "CREATE TABLE IF NOT EXISTS "
                + this.TABLE_NAME + " ( " + this.ITEM_ID + " INTEGER  ," + this.ITEM_NAME + " TEXT ,"
                + this.ITEM_PRICE + " DECIMAL , " + this.ITEM_TAX + " DECIMAL," + this.ITEM_QTY + " INTEGER ," + this.ITEM_DESC + " TEXT , "
                + this.CART_ITEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + this.INSTRUCTIONS + " TEXT )";


        // Modifier rows hold no key of their own; they are tied to a cart line only by
        // CART_ITEM_ID, which must match the autoincrement key of the cart table.
        String QUERY2 = "CREATE TABLE IF NOT EXISTS "
                + this.MODIFIER_TBALE + " ( " + this.ITEM_ID + " INTEGER  ," + this.MODIFIERNAME + " TEXT ,"
                + this.MODIFIERPRICE + " DECIMAL, " + this.MODIFIERID + " INTEGER  ," + this.MODIFIERTOPINGIDS + " TEXT , "
                + this.CART_ITEM_ID + " INTEGER ," + this.ISMANDATORY + " INTEGER , " + this.MODTAX + " DECIMAL )";

        // Toppings are linked the same way, by CART_ITEM_ID, with no constraint tying them to the
        // cart table.
        String QUERY3 = "CREATE TABLE IF NOT EXISTS "
                + this.TOPINGS_TBALE + " ( " + this.ITEM_ID + " INTEGER  ," + this.TOPINGNAME + " TEXT , "
                + this.TOPINGID + " INTEGER , "
                + this.CART_ITEM_ID + " INTEGER   )";


        db.execSQL(QUERY1);
        db.execSQL(QUERY2);
        db.execSQL(QUERY3);
        // Only the cart table statement is logged.
        Log.d(this.getClass() + "@TABLE QUERY", QUERY1);
    }

    /**
     * All three tables are dropped together, so no modifier or topping is left to attach to a
     * new cart line that reuses an old key.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE  IF EXISTS " + this.TABLE_NAME);
        db.execSQL("DROP TABLE  IF EXISTS " + this.MODIFIER_TBALE);
        db.execSQL("DROP TABLE  IF EXISTS " + this.TOPINGS_TBALE);
        // Create tables again
        onCreate(db);
    }


    /**
     * Returns the new CART_ITEM_ID, which callers pass to Add_modifiers and Add_toppings. Returns
     * 0 if an exception is caught, and -1 if insert itself reports failure.
     */
    public long Add_To_Cart(String PITEM_ID, String PITEMNAME, String PITEM_PRICE, String PITEM_QTY, String PITEM_DESC, String PITEM_TAX, String PINSTRUCTIONS) {
        try {
            // Reset first so a failed call never returns the id from an earlier insert.
            rows = 0;
            // Get reference of writable DB
            db = this.getWritableDatabase();
            // Create ContentValues to add key "column"/value
            ContentValues Val = new ContentValues();

            Val.put(this.ITEM_ID, PITEM_ID);
            Val.put(this.ITEM_NAME, PITEMNAME);
            Val.put(this.ITEM_PRICE, PITEM_PRICE);
            Val.put(this.ITEM_QTY, PITEM_QTY);
            Val.put(this.ITEM_DESC, PITEM_DESC);
            Val.put(this.ITEM_TAX, PITEM_TAX);
            Val.put(this.INSTRUCTIONS, PINSTRUCTIONS);
            // Inserting Row to cart table

            rows = db.insert(this.TABLE_NAME, null, Val);
            Log.d(this.getClass() + "", "  " + rows + " INSERTED");
            db.close(); // Closing database connection
        } catch (SQLiteConstraintException exception) {

        }catch (Exception e){

        }

        return rows;


    }


    /**
     * PCART_ITEM_ID should be the value returned by Add_To_Cart, or this modifier is not found
     * when that cart line is deleted.
     */
    public void Add_modifiers(String PITEMID, String PMODNAME, String PMODPRICE, String PMODID, String PMODIFIERTOPIDS, String PCART_ITEM_ID,String PISMANDATORY,String PMODTAX ) {
        // Get reference of writable DB
        db = this.getWritableDatabase();
        // Create ContentValues to add key "column"/value
        ContentValues Val = new ContentValues();
        Val.put(this.ITEM_ID, PITEMID);
        Val.put(this.MODIFIERNAME, PMODNAME);
        Val.put(this.MODIFIERPRICE, PMODPRICE);
        Val.put(this.MODIFIERID, PMODID);
        Val.put(this.MODIFIERTOPINGIDS, PMODIFIERTOPIDS);
        Val.put(this.CART_ITEM_ID, PCART_ITEM_ID);
        Val.put(this.ISMANDATORY, PISMANDATORY);
        Val.put(this.MODTAX, PMODTAX);
        // Inserting Row to modifier table
        rows = db.insert(this.MODIFIER_TBALE, null, Val);
        Log.d(this.getClass() + "", "@modifier" + rows + " INSERTED");
        db.close(); // Closing database connection

    }


    /**
     * Parameter order differs from the column order: topping id comes first, then name, then item
     * id.
     */
    public void Add_toppings(String PTOPINGID, String PTOPINGNAME, String PITEMID, String PCART_ITEM_ID) {
        // Get reference of writable DB
        db = this.getWritableDatabase();
        // Create ContentValues to add key "column"/value
        ContentValues Val = new ContentValues();
        Val.put(this.ITEM_ID, PITEMID);
        Val.put(this.TOPINGNAME, PTOPINGNAME);
        Val.put(this.TOPINGID, PTOPINGID);
        Val.put(this.CART_ITEM_ID, PCART_ITEM_ID);
        // Inserting Row to toppings table

        rows = db.insert(this.TOPINGS_TBALE, null, Val);
        Log.d(this.getClass() + "", "@Toping" + rows + " INSERTED");
        db.close(); // Closing database connection

    }


    /**
     * The argument is matched against CART_ITEM_ID, not ITEM_ID, so it removes one cart line even
     * when the same product is in the cart twice.
     */
    public void Delete_Item(String PCART_ITEM_ID) {
        // Get reference of writable DB
        db = this.getWritableDatabase();
        //)This is a convenience method for deleting rows in the database

        int rowsnum = db.delete(TABLE_NAME, this.CART_ITEM_ID + "=?",
                new String[]{PCART_ITEM_ID});
        db.close(); // Closing database connection

        Log.d(this.getClass() + "", PCART_ITEM_ID + " DELETED " + rowsnum);
    }


    /**
     * Removes every modifier attached to the given cart line key.
     */
    public void Delete_modifier(String PCART_ITEM_ID) {
        // Get reference of writable DB
        db = this.getWritableDatabase();
        //)This is a convenience method for deleting rows in the database

        int rowsnum = db.delete(this.MODIFIER_TBALE, this.CART_ITEM_ID + "=?",
                new String[]{PCART_ITEM_ID});
        db.close(); // Closing database connection

        Log.d(this.getClass() + "", PCART_ITEM_ID + " DELETED " + rowsnum);
    }

    /**
     * Removes every topping attached to the given cart line key; callers delete the item,
     * modifiers and toppings separately.
     */
    public void Delete_topping(String PCART_ITEM_ID) {


        // Get reference of writable DB
        db = this.getWritableDatabase();
        //)This is a convenience method for deleting rows in the database

        int rowsnum = db.delete(this.TOPINGS_TBALE, this.CART_ITEM_ID + "=?",
                new String[]{PCART_ITEM_ID});
        db.close(); // Closing database connection

        Log.d(this.getClass() + "", PCART_ITEM_ID + " DELETED " + rowsnum);
    }


    /**
     * Counts cart lines, not quantities: one line with ITEM_QTY 3 counts as 1.
     */
    public int Cart_Item_Counter() {
        // Get reference of writable DB
        db = this.getWritableDatabase();
        String QUERY = "select *  from " + this.TABLE_NAME;
        // Count the rows in the cart table
        Cursor c = db.rawQuery(QUERY, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Empties all three tables so no modifier or topping is left pointing at a removed cart line.
     */
    public void Delete_Cart() {
        // Get reference of writable DB
        db = this.getWritableDatabase();
        //)This is a convenience method for deleting rows in the database
        db.delete(TABLE_NAME, null, null);
        db.delete(this.MODIFIER_TBALE, null, null);
        db.delete(this.TOPINGS_TBALE, null, null);
        Log.d("TRUNCATED", TABLE_NAME + "    table truncated");
        Log.d("TRUNCATED", this.MODIFIER_TBALE + "table truncated");
        Log.d("TRUNCATED", this.TOPINGS_TBALE + " table truncated");
    }


    /**
     * Quantity is replaced, not added to; a key with no matching row changes nothing.
     */
    public void update_item_qty(String PCARTITEM_ID, String PITEM_QTY) {
        // Get reference of readable DB
        db = this.getReadableDatabase();
        //this to update data

        // this to set data to be updated to certain cells
        ContentValues cv = new ContentValues();
        //put method to set"column"new val
        cv.put(ITEM_QTY, PITEM_QTY);

        // call to update method (first parameter is table name
        // second parameter is ContentValues that you set values to be updated
        // third parameter is the where this to help identify the column row that you need to update
        // 4th parameter is to make sure you assign the right value for where
        db.update(TABLE_NAME, cv, CART_ITEM_ID + "=?", new String[]{PCARTITEM_ID});
        Log.d("UPDATED  ", PCARTITEM_ID);
        db.close(); // Closing database connection
    }


}
