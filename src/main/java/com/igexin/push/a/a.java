/*
 * Keeps the static fields of j in step with a SQLite table named config, one row per numeric id. b
 * reads every row in id order and copies each value into its field, and c writes ids 1 through 19
 * back as text. Id 20 holds a blob that is only read here: it is run through com.igexin.a.a.a.a.a
 * with g.D and parsed as JSON into j.x. The no-argument methods each hand a task built around this
 * instance to com.igexin.a.a.b.d.c().
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a
{
  private static a instance;
  private void writeBlob(SQLiteDatabase database, int id, byte[] value)
  {
    ContentValues values = new ContentValues();
    values.put("id", Integer.valueOf(id));
    values.put("value", value);
    // replace overwrites any row that conflicts on a unique column, so rewriting an id replaces
    // its value instead of adding a second row when id is such a column. The blob variant stores
    // raw bytes, which b reads back with getBlob.
    database.replace("config", null, values);
  }
  
  private void writeString(SQLiteDatabase database, int id, String value)
  {
    ContentValues values = new ContentValues();
    values.put("id", Integer.valueOf(id));
    values.put("value", value);
    database.replace("config", null, values);
  }
  
  public static a a()
  {
    // Created on first use; every later call returns the same object.
    if (instance == null) {
      instance = new a();
    }
    return instance;
  }
  
  /**
   * Static entry points that let other classes in the package call the private writers on a given
   * instance.
   */
  static void access$2900(a store, SQLiteDatabase database, int id, String value)
  {
    store.writeString(database, id, value);
  }
  
  static void access$3000(a store, SQLiteDatabase database, int id, byte[] value)
  {
    store.writeBlob(database, id, value);
  }
  
  @Override
  public void a(SQLiteDatabase database) {}
  
  @Override
  public void b(SQLiteDatabase database)
  {
    Cursor cursor = null;
    try
    {
      // Each row is applied as soon as it is read, so an exception partway through leaves the
      // earlier ids applied and the later ones untouched.
      cursor = database.rawQuery("select id, value from config order by id", null);
      if (cursor != null)
      {
        while (cursor.moveToNext())
        {
          int id = cursor.getInt(0);
          byte[] blob;
          String value;
          // id 20 is stored as a blob, all others as strings
          if (id == 20)
          {
            blob = cursor.getBlob(1);
            value = null;
          }
          else
          {
            value = cursor.getString(1);
            blob = null;
          }
          switch (id)
          {
          case 1: 
            // For ids 1 to 3, the literal text "null" resets the field to null. c produces that
            // text because String.valueOf(null) gives "null". A SQL NULL in the column makes value
            // null, so equals throws and the catch ends the loop.
            j.e = value.equals("null") ? null : Integer.valueOf(value);
            break;
          case 2: 
            j.f = value.equals("null") ? null : Integer.valueOf(value);
            break;
          case 3: 
            j.g = value.equals("null") ? null : Long.valueOf(value);
            break;
          case 4: 
            // From id 4 on, "null" leaves the field's current value as it is. Boolean.valueOf
            // yields true only for "true" in any letter case, so other text becomes false.
            // Integer.valueOf and Long.valueOf throw on non-numeric text, which ends the loop.
            if (!value.equals("null")) {
              j.j = Boolean.valueOf(value);
            }
            break;
          case 5: 
            if (!value.equals("null")) {
              j.k = Boolean.valueOf(value);
            }
            break;
          case 6: 
            if (!value.equals("null")) {
              j.l_2 = Boolean.valueOf(value);
            }
            break;
          case 7: 
            if (!value.equals("null")) {
              j.m = Boolean.valueOf(value);
            }
            break;
          case 8: 
            if (!value.equals("null")) {
              j.n = Boolean.valueOf(value);
            }
            break;
          case 9: 
            if (!value.equals("null")) {
              j.o = Boolean.valueOf(value);
            }
            break;
          case 10: 
            if (!value.equals("null")) {
              j.r = Boolean.valueOf(value);
            }
            break;
          case 11: 
            if (!value.equals("null")) {
              j.s = Boolean.valueOf(value);
            }
            break;
          case 12: 
            if (!value.equals("null")) {
              j.t = Long.valueOf(value);
            }
            break;
          case 13: 
            if (!value.equals("null")) {
              j.p = Boolean.valueOf(value);
            }
            break;
          case 14: 
            if (!value.equals("null")) {
              j.q = Boolean.valueOf(value);
            }
            break;
          case 15: 
            if (!value.equals("null")) {
              j.h = Integer.valueOf(value);
            }
            break;
          case 16: 
            if (!value.equals("null")) {
              j.i = Integer.valueOf(value);
            }
            break;
          case 17: 
            if (!value.equals("null")) {
              j.u = Boolean.valueOf(value);
            }
            break;
          case 18: 
            if (!value.equals("null")) {
              j.v = Boolean.valueOf(value);
            }
            break;
          case 19: 
            if (!value.equals("null")) {
              j.w = Boolean.valueOf(value);
            }
            break;
          case 20: 
            if (blob != null)
            {
              // The result is turned into a String with the platform charset, parsed as a
              // JSONObject and converted by com.igexin.push.core.a.f into j.x. Invalid JSON throws
              // and ends the loop.
              String json = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
              if (json != null) {
                j.x = com.igexin.push.core.a.f.a().a(new JSONObject(json));
              }
            }
            break;
          default: 
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
      // keep the values read so far
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    if (!"2.2.2.0".equals(com.igexin.push.core.g.P))
    {
      // Skipped when no entries were loaded; the two calls below still run.
      if ((j.x != null) && (j.x.b().size() > 0))
      {
        Iterator iterator = j.x.b().keySet().iterator();
        while (iterator.hasNext())
        {
          String name = ((com.igexin.push.core.bean.d)j.x.b().get(iterator.next())).c();
          String path = com.igexin.push.core.g.aa + "/" + name;
          System.out.println("delete ext path = " + path);
          File file = new File(path);
          if (file.exists()) {
            file.delete();
          }
        }
      }
      com.igexin.push.core.c.f.a().a("2.2.2.0");
      com.igexin.push.core.c.f.a().f(0L);
    }
  }
  
  @Override
  public void c(SQLiteDatabase database)
  {
    // A null field is stored as the text "null", which b maps back. Id 20 is never written here.
    writeString(database, 1, String.valueOf(j.e));
    writeString(database, 2, String.valueOf(j.f));
    writeString(database, 3, String.valueOf(j.g));
    writeString(database, 4, String.valueOf(j.j));
    writeString(database, 5, String.valueOf(j.k));
    writeString(database, 6, String.valueOf(j.l_2));
    writeString(database, 7, String.valueOf(j.m));
    writeString(database, 8, String.valueOf(j.n));
    writeString(database, 9, String.valueOf(j.o));
    writeString(database, 10, String.valueOf(j.r));
    writeString(database, 11, String.valueOf(j.s));
    writeString(database, 12, String.valueOf(j.t));
    writeString(database, 13, String.valueOf(j.p));
    writeString(database, 14, String.valueOf(j.q));
    writeString(database, 15, String.valueOf(j.h));
    writeString(database, 16, String.valueOf(j.i));
    writeString(database, 17, String.valueOf(j.u));
    writeString(database, 18, String.valueOf(j.v));
    writeString(database, 19, String.valueOf(j.w));
  }
  
  public void d()
  {
    // Each submitter passes a new task object holding this instance. All of them pass false, true,
    // except g, which passes true, false.
    com.igexin.a.a.b.d.c().a(new d(this), false, true);
  }
  
  public void e()
  {
    com.igexin.a.a.b.d.c().a(new e(this), false, true);
  }
  
  public void f()
  {
    com.igexin.a.a.b.d.c().a(new f(this), false, true);
  }
  
  public void g()
  {
    com.igexin.a.a.b.d.c().a(new g(this), true, false);
  }
  
  public void b()
  {
    com.igexin.a.a.b.d.c().a(new b(this), false, true);
  }
  
  public void c()
  {
    com.igexin.a.a.b.d.c().a(new c(this), false, true);
  }
}
