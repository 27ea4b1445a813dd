/*
 * Common base of the task executors; the int is the merged class's kind, which nothing reads.
 */
package base;

public class ExecutorBase {

    public ExecutorBase(int kind) {
    }
}
