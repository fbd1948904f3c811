/*
 * Holds an integer result code paired with an arbitrary data object, both fixed at construction.
 */
package ir.jaldelix.dehkhoda.fox.worker;

public class Envelope {

    private int code;
    private Object data;

    public Envelope(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

}
