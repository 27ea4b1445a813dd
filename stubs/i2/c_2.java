/*
 * Stand-in for Flutter's BinaryMessenger reply (shrunk name i2.c_2): k sends the reply to Dart.
 */
package i2;

public interface c_2 {
    void k(Object reply);
}
