/*
 * Declares no methods; FloatMenuView implements it as a type marker.
 */
package app.autoclick;

public interface FloatMenuMarker {

}
