/*
 * Contract for a single deferred operation run through execute.
 */
package app.permission;

public interface Action {

    void execute();

}
