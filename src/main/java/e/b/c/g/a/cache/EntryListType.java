/*
 * AutoClickerDbHelper.save creates one of these and reads its getType() as the Type used to convert
 * a step list.
 */
package e.b.c.g.a.cache;

import app.clicker.main.tools.autoclick.model.ClickStep;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Captures the generic type of a list of click steps for JSON conversion.
public class EntryListType extends TypeToken<List<ClickStep>> {
  public EntryListType(AutoClickerDbHelper autoClickerDbHelper) {
  }
}
