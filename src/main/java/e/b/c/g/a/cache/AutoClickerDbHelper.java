/*
 * Stores click actions in one SQLite table, one row per action keyed by its id, through a single
 * shared instance built on the application context. save flattens an action into column values,
 * keeping its step list as text in one column, then either updates or inserts depending on a
 * lookup of the id. loadAll reads every row back, most recently updated first, and parses the step
 * text again. deleteById removes a row by id. Each successful write is followed by
 * a Stub posted on the default EventBus, and database failures come back as -1 or an empty list instead of being thrown.
 */
package e.b.c.g.a.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.resource.ids.MainApplication;
import app.screen.IoUtils;
import app.autoclick.Stub;
import app.clicker.main.tools.autoclick.model.ClickAction;
import app.clicker.main.tools.autoclick.model.ClickStep;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutoClickerDbHelper extends SQLiteOpenHelper {
  /**
   * The order here sets the cursor indices loadAll reads: 0 id, 1 name, 2 steps, 3 created, 4
   * updated, 5 type, 6 enabled, 7 repeat count, 8 last run.
   */
  public static final String[] ALL_COLUMNS = {"_id", "a", "b", "c", "d", "e", "f", "g", "h"};
  private static final String DATABASE_NAME = "autoclicker.db";
  /**
   * Raising this makes SQLite call onUpgrade, which changes no table.
   */
  private static final int DATABASE_VERSION = 1;
  public static final String[] ID_COLUMNS = {"_id"};
  private static final String TABLE_NAME = "s";
  private static final String FIELD_ID = "_id";
  private static final String FIELD_NAME = "a";
  private static final String FIELD_STEPS = "b";
  private static final String FIELD_CREATED_AT = "c";
  private static final String FIELD_UPDATED_AT = "d";
  private static final String FIELD_TYPE = "e";
  private static final String FIELD_ENABLED = "f";
  private static final String FIELD_REPEAT_COUNT = "g";
  private static final String FIELD_LAST_RUN_AT = "h";

  /**
   * The holder class is only initialised on the first getInstance call, so the instance uses
   * MainApplication.instance as it is at that moment.
   */
  public static class SingletonHolder {
    public static final AutoClickerDbHelper INSTANCE =
        new AutoClickerDbHelper(MainApplication.instance);
  }

  public static AutoClickerDbHelper getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private AutoClickerDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Returns the number of rows removed, which is 0 when no row has that id, or -1 if anything
   * throws; the change is only posted after a delete that did not throw.
   */
  public int deleteById(String id) {
    int updateCount;
    try {
      updateCount =
          getWritableDatabase()
              .delete(TABLE_NAME, "_id=?", new String[] {id});
      EventBus.getDefault().post(new Stub());
    } catch (Throwable e) {
      updateCount = -1;
    }
    return updateCount;
  }

  /**
   * Returns the update count (1 for an existing id) or the new row id from insert, or -1 when the
   * database write throws; errors from converting the steps are thrown out of this method rather
   * than returned.
   */
  public long save(ClickAction action) {
    ContentValues cv = new ContentValues();
    cv.put(FIELD_ID, action.id);
    cv.put(FIELD_NAME, action.name);
    cv.put(FIELD_CREATED_AT, action.createdAt);
    cv.put(FIELD_UPDATED_AT, action.updatedAt);
    List<ClickStep> steps = action.steps;
    // A null or empty step list is stored as an empty string, and loadAll then leaves entry.steps
    // unset for that row.
    if (steps == null || steps.isEmpty()) {
      cv.put(FIELD_STEPS, "");
    } else {
      // Serialize the steps to a JSON tree with the writer's flags temporarily overridden.
      Gson gson = new Gson();
      Type type = new EntryListType(this).getType();
      JsonTreeWriter writer = new JsonTreeWriter();
      TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
      // Each writer flag is saved before it is overwritten and put back in the finally block, even
      // when writing fails.
      boolean savedF = writer.isLenient();
      writer.setLenient(true);
      boolean savedG = writer.isHtmlSafe();
      writer.setHtmlSafe(gson.htmlSafe());
      boolean savedI = writer.getSerializeNulls();
      writer.setSerializeNulls(gson.serializeNulls());
      try {
        adapter.write(writer, steps);
      } catch (IOException e) {
        // This wraps the checked IOException in the unchecked JsonIOException; the try blocks further down do
        // not catch it.
        throw new JsonIOException(e);
      } catch (AssertionError e) {
        throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
      } finally {
        writer.setLenient(savedF);
        writer.setHtmlSafe(savedG);
        writer.setSerializeNulls(savedI);
      }
      // loadAll parses the string form of the written tree back into a list.
      cv.put(FIELD_STEPS, writer.get().getAsJsonArray().toString());
    }
    cv.put(FIELD_TYPE, action.type);
    cv.put(FIELD_ENABLED, action.enabled);
    cv.put(FIELD_REPEAT_COUNT, action.repeatCount);
    cv.put(FIELD_LAST_RUN_AT, action.lastRunAt);
    // The result stays -1 if the write below throws.
    long updateCount = -1;
    SQLiteDatabase db = null;
    Cursor c = null;
    boolean exist = false;
    // If this lookup throws, exist stays false and an insert is attempted instead of an update.
    try {
      db = getReadableDatabase();
      c =
          db.query(
              TABLE_NAME, ID_COLUMNS, FIELD_ID + "=?", new String[] {action.id}, null, null, null);
      exist = c.getCount() > 0;
    } catch (Throwable e) {
    }
    // The cursor is closed before writing, including when the query failed and it is still null.
    IoUtils.closeQuietly(c);
    try {
      if (exist) {
        updateCount =
            getWritableDatabase()
                .update(TABLE_NAME, cv, FIELD_ID + "=?", new String[] {action.id});
      } else {
        updateCount = getWritableDatabase().insert(TABLE_NAME, null, cv);
      }
      EventBus.getDefault().post(new Stub());
    } catch (Throwable e) {
      updateCount = -1;
    }
    return updateCount;
  }

  /**
   * Rows are sorted by column d, the update time, newest first; if reading fails part way, the
   * rows added so far are still returned.
   */
  public List<ClickAction> loadAll() {
    Cursor c = null;
    // This empty list is immutable, so callers must not add to the result when no rows were
    // loaded.
    List<ClickAction> entries = Collections.emptyList();
    try {
      c =
          getReadableDatabase()
              .query(TABLE_NAME, ALL_COLUMNS, null, null, null, null, "d desc");
      int count = c.getCount();
      if (count > 0 && c.moveToFirst()) {
        entries = new ArrayList<ClickAction>(count);
        // Created only when the first row with non-empty step text is reached.
        Gson gson = null;
        do {
          ClickAction entry = new ClickAction();
          entry.id = c.getString(0);
          entry.name = c.getString(1);
          entry.createdAt = c.getLong(3);
          entry.updatedAt = c.getLong(4);
          String steps = c.getString(2);
          if (!TextUtils.isEmpty(steps)) {
            if(gson == null){
              gson = new Gson();
            }
            List<ClickStep> list =
                gson.fromJson(
                    steps, new TypeToken<List<ClickStep>>() {
                    }.getType());
            entry.steps = list;
          }
          entry.type = c.getInt(5);
          // The boolean is stored as an integer, and any non-zero value reads back as enabled.
          entry.enabled = c.getInt(6) != 0;
          entry.repeatCount = c.getInt(7);
          entry.lastRunAt = c.getLong(8);
          entries.add(entry);
        } while (c.moveToNext());
      }

    } catch (Throwable e) {
    }
    IoUtils.closeQuietly(c);
    return entries;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Columns are untyped, so values keep the type ContentValues gave them; because _id is not
    // declared INTEGER PRIMARY KEY, it is not the rowid, and insert returns a separate rowid.
    db.execSQL("create table if not exists s (_id primary key, a, b, c, d, e, f,g,h)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only a message string is built here; existing tables and rows are left unchanged.
    String msg = "onUpgrade,oldVersion=" + oldVersion + ",newVersion=" + newVersion;
  }
}
