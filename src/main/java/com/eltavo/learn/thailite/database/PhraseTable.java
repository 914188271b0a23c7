/*
 * Defines the phrase table as column-name constants and builds its CREATE statement from them, so
 * other code can query with the same names. onCreate runs that statement on a fresh database, and
 * onUpgrade drops the table and rebuilds it through onCreate.
 */
package com.eltavo.learn.thailite.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PhraseTable {
  // Database table
  public static final String TABLE_PHRASE = "phrase";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_CATEGORY_ID = "category_id";
  public static final String COLUMN_PHRASE = "phrase";
  public static final String COLUMN_TRANSLATION_M = "translation_m";
  public static final String COLUMN_TRANSLATION_F = "translation_f";
  public static final String COLUMN_PRONOUNCIATION_M = "pronounciation_m";
  public static final String COLUMN_PRONOUNCIATION_F = "pronounciation_f";
  public static final String COLUMN_TIPS_M = "tips_m";
  public static final String COLUMN_TIPS_F = "tips_f";
  public static final String COLUMN_SOUND = "sound";
  public static final String COLUMN_FAVOURITE = "favourite";
  /**
   * Declared integer not null, so an insert that omits this column fails, while COLUMN_FAVOURITE
   * may stay null.
   */
  public static final String COLUMN_ACTIVE = "active";

  // Database creation SQL statement
  private static final String DATABASE_CREATE = "create table "
      + TABLE_PHRASE
      + "(" 
      + COLUMN_ID + " integer primary key autoincrement, "
      + COLUMN_CATEGORY_ID + " integer, "
      + COLUMN_PHRASE + " text not null, "
      + COLUMN_TRANSLATION_M + " text,"
      + COLUMN_TRANSLATION_F + " text,"
      + COLUMN_PRONOUNCIATION_M + " text,"
      + COLUMN_PRONOUNCIATION_F + " text,"
      + COLUMN_TIPS_M + " text,"
      + COLUMN_TIPS_F + " text,"
      + COLUMN_FAVOURITE + " integer,"
      + COLUMN_SOUND + " text,"
      + COLUMN_ACTIVE + " integer not null"
      + ");";

  /**
   * The statement has no IF NOT EXISTS clause, so it fails if the table already exists.
   */
  public static void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    Log.w(PhraseTable.class.getName(), "Upgrading database from version " + oldVersion + " to "
        + newVersion + ", which will destroy all old data");
    // IF EXISTS lets this run even when the table is absent; any version change, such as 1 to 2,
    // discards every stored row.
    database.execSQL("DROP TABLE IF EXISTS " + TABLE_PHRASE);
    onCreate(database);
  }
}
