/*
 * AutoClickerDbHelper.save creates one of these and reads its b field as the Type used to convert
 * a step list.
 */
package e.b.c.g.a.cache;

import app.clicker.main.tools.autoclick.model.ClickStep;

import e.e.c.d0.a;

import java.util.List;

// Captures the generic type of a list of click steps for JSON conversion.
public class EntryListType extends a<List<ClickStep>> {
  public EntryListType(AutoClickerDbHelper autoClickerDbHelper) {
  }
}
