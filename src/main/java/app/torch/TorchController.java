/*
 * Two-method torch switch contract; TorchManager updates its state only on true.
 */
package app.torch;

public interface TorchController {
    boolean turnOn();
    boolean turnOff();

}
