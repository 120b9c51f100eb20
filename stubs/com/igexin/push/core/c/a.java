/* Stand-in for the push SDK: a store that creates (a), reads (b) and writes (c) its database table. */
package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

public interface a {
	void a(SQLiteDatabase database);

	void b(SQLiteDatabase database);

	void c(SQLiteDatabase database);
}
