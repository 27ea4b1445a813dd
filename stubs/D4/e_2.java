/*
 * Stand-in for Firebase's ComponentFactory (shrunk name D4.e_2): builds a component's instance
 * from the container.
 */
package D4;

import A1.d_2;

public interface e_2 {
    Object d(d_2 container);
}
