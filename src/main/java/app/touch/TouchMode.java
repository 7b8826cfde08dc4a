/*
 * Three touch modes, declared in order OFF, ON_TOUCH, ON.
 */
package app.touch;

public enum TouchMode {

    OFF,
    ON_TOUCH,
    ON

}
