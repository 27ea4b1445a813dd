/*
 * Stand-in for a Pigeon message handler (shrunk name Q6.b_2): handles a decoded message and
 * replies through reply.
 */
package Q6;

import i2.c_2;

public interface b_2 {
    void g(Object message, c_2 reply);
}
