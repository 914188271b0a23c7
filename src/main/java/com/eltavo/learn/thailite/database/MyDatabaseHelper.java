/*
 * Creates and upgrades the phrasebook database: the category table is made here and the phrase
 * table through PhraseTable, and then the rows come from the data asset.
 */
package com.eltavo.learn.thailite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the phrasebook database. On creation it makes the category and phrase tables and fills
 * them from assets/data.sql, one statement a line.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "phrasebook.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which rebuilds the tables and
	 * reloads all the data.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATA_FILE = "data.sql";

	private static final String CATEGORY_CREATE = "create table category ("
			+ "_id integer primary key autoincrement, "
			+ "icon text, "
			+ "name text not null, "
			+ "active integer not null, "
			+ "description text);";

	private Context context;

	public MyDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Both tables must exist before loadData runs, since the data file fills them.
		database.execSQL(CATEGORY_CREATE);
		PhraseTable.onCreate(database);
		loadData(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		PhraseTable.onUpgrade(database, oldVersion, newVersion);
		database.execSQL("DROP TABLE IF EXISTS category");
		database.execSQL(CATEGORY_CREATE);
		loadData(database);
	}

	/**
	 * Each non-blank line runs as one statement, so a statement may not span lines. A read failure
	 * becomes a RuntimeException that propagates out of onCreate or onUpgrade.
	 */
	private void loadData(SQLiteDatabase database) {
		try {
			InputStream data = context.getAssets().open(DATA_FILE);
			Scanner lines = new Scanner(data, "UTF-8");
			while (lines.hasNextLine()) {
				String statement = lines.nextLine().trim();
				if (statement.length() > 0) {
					database.execSQL(statement);
				}
			}
			lines.close();
		} catch (IOException e) {
			throw new RuntimeException("Could not read " + DATA_FILE, e);
		}
	}
}
