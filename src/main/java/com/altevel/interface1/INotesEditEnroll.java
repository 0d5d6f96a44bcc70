/*
 * Callback with no arguments, signalled once an edit is done.
 */
package com.altevel.interface1;

public interface INotesEditEnroll {

    public void iEditDone();
}
