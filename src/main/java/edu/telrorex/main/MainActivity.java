/*
 * Sets up the drawer fragment from the layout. For each chosen drawer item it swaps a new
 * SectionFragment into the container, and it titles the action bar from the title field whenever
 * such a fragment attaches.
 */
package edu.telrorex.main;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import edu.cet.mover4.R;
import edu.telrorex.answer.DisplayUtil;

/**
 * The launcher: a navigation drawer over the page of the chosen section.
 */
public class MainActivity extends Activity implements NavigationDrawerCallbacks {

    /**
     * The shown section's title, set by SectionFragment and shown in the action bar.
     */
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the shared static before the layout is inflated and the drawer set up.
        DisplayUtil.displayMetrics = getResources().getDisplayMetrics();
        setContentView(R.layout.activity_main);
        NavigationFragment navigationFragment = (NavigationFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        navigationFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public void onItemSelected(int position) {
        // Drawer positions start at 0 and section numbers at 1, so the first item opens section 1.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, SectionFragment.newInstance(position + 1))
                .commit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SectionFragment) {
            getActionBar().setTitle(title);
        }
    }
}
