/*
 * Stand-in for datatransport's PriorityMapping (shrunk name e3.a_2): b maps a stored int to its
 * Priority.
 */
package e3;

import priorities.Priority;

public final class a_2 {
    public static Priority b(int value) {
        Priority[] priorities = Priority.values();
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }
}
