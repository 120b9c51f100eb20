/*
 * Uses an in-memory SQLite database with a config table to check, through a.a(), that values set
 * on j before c and overwritten before b come back as first set, and that a row 20 naming a temp
 * file under "1" with an older g.P is expected after b to leave the name in j.x, the file deleted
 * and g.P at 2.2.2.0.
 */
package com.igexin.push.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.g;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		// create(null) gives a database held only in memory, so each test starts from an empty
		// config table.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table config (id integer primary key, value text)");
	}

	@Test
	public void savedSettingsAreReadBack() {
		g.P = "2.2.2.0";
		j.e = null;
		j.g = 40L;
		j.j = true;
		j.k = null;
		j.t = 9L;
		a.a().c(db);
		j.e = 1;
		j.g = 2L;
		j.j = false;
		j.k = true;
		j.t = null;
		a.a().b(db);
		assertNull(j.e);
		assertEquals(Long.valueOf(40), j.g);
		assertEquals(Boolean.TRUE, j.j);
		assertEquals(Boolean.TRUE, j.k);
		assertEquals(Long.valueOf(9), j.t);
	}

	@Test
	public void anOlderVersionDropsTheExtensionsAndSavesTheNewVersion() throws Exception {
		File ext = File.createTempFile("ext", ".jar");
		g.aa = ext.getParent();
		g.P = "2.2.1.0";
		a.access$3000(a.a(), db, 20, new JSONObject().put("1", ext.getName()).toString().getBytes());
		a.a().b(db);
		assertEquals(ext.getName(), j.x.b().get("1").c());
		assertFalse(ext.exists());
		assertEquals("2.2.2.0", g.P);
	}
}
