/*
 * One-method callback that takes the position of the chosen drawer item.
 */
package edu.telrorex.main;

/**
 * Implemented by the activity that hosts NavigationFragment: told which drawer item was chosen.
 */
public interface NavigationDrawerCallbacks {
    void onItemSelected(int position);
}
