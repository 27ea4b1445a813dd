/*
 * Orders files; kind 15 (the only one used) orders them by name, which sorts yyyyMMdd.json by day.
 */
package comparators;

import java.io.File;
import java.util.Comparator;

public class IndexedComparator implements Comparator<File> {

    public IndexedComparator(int kind) {
    }

    @Override
    public int compare(File first, File second) {
        return first.getName().compareTo(second.getName());
    }
}
