/*
 * Opens the SQLite database named baixaemcampo at version 1. onCreate and onUpgrade are empty, so
 * this helper creates and migrates no tables itself.
 */
package db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

private const val DATABASE_NAME = "baixaemcampo"
private const val DATABASE_VERSION = 1

class GerenciadorDB(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    var contextodb = context;
    override fun onCreate(database: SQLiteDatabase?) {

    }
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

}
