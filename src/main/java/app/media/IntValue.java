/*
 * Mutable box around one int, letting several holders share and update a value.
 */
package app.media;

public class IntValue {
    public int value;

    public IntValue(int i) {
        this.value = i;
    }
}
