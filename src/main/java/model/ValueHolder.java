/*
 * A pair of values tagged with a kind; the native library lookup returns an open zip file and its
 * entry in it.
 */
package model;

public class ValueHolder {
    public final int kind;
    public final boolean flag;
    public Object first;
    public Object second;

    public ValueHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
