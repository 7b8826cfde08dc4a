/*
 * Empty interface that declares no methods.
 */
package app.ui.shape;

public interface ShapeListener {

}
