/*
 * Creates the local SQLite schema the first time the database file is opened. The login table
 * holds a company's id, name, city, photos, user name and password. The favoritos table pairs
 * company ids with names. The caller chooses the file name and the schema version through the
 * constructor.
 */
package com.talvibex.tuspuebloscom.modulo_base_de_datos_local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the advertiser's open session (login) and the user's favourite companies.
 */
public class AdminBDSQLiteOpenHelper extends SQLiteOpenHelper {

    public AdminBDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table login(id_empresa integer, nombre_empresa text, ciudad_empresa text, fotos_empresa text, nombre_usuario_empresa text, contraseña_usuario_empresa text)");
        db.execSQL("create table favoritos(id_empresa integer, nombre_empresa text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
