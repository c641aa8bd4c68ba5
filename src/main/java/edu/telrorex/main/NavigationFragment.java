package edu.telrorex.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import edu.cet.mover4.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationFragment extends Fragment {

    private static final String SELECTED_ITEM_POSITION = "selected_navigation_drawer_position";
    /**
     * This class only reads this key, and the value goes into userLearnedDrawer.
     */
    private static final String PREFERENCE_LEARNED_DRAWER = "navigation_drawer_learned";
    private NavigationDrawerCallbacks callbacks; // Callbacks (Main Activity).
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerListView;             // Menu 01: On the navigation drawer, we'll use a ListView
    private View fragmentContainerView;          // Content
    private int currentPosition = 0;             // Menu 02: Logical Menu (Position)
    private boolean fromSavedInstanceState;
    private boolean userLearnedDrawer;
            
    /**
     * Select Item: Drawer and Menu.
     * @param position Selected Position of Navigation.
     */
    final void selectItem(int position) {
    	//=====================
        // 0. Store Position 
        currentPosition = position;
        // 1.Toggle
        if (drawerListView != null) {
            // The list exists only after onCreateView, but onCreate calls this method first. That
            // is why onCreateView checks currentPosition itself.
            drawerListView.setItemChecked(position, true);
        }
        // 2.Drawer
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        // 3. Information 
        if (callbacks != null) {
            // callbacks is null before onAttach and after onDetach, so no activity is told then.
            callbacks.onItemSelected(position);
        }
        //=====================
    }

    /**
     * Binded
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //========================
        setHasOptionsMenu(true);
        //========================
    }

    /**
     * Binded to MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement NavigationDrawerCallbacks, or attaching fails with
            // this message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * On Configuration Changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * On Created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read Navigation Fragment is learned from: (Preferences).
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userLearnedDrawer = sp.getBoolean(PREFERENCE_LEARNED_DRAWER, false);

        // Load Position from SavedInstanceState.
        if (savedInstanceState != null) {
            // Restores the position written by onSaveInstanceState; without saved state the
            // position stays 0.
            currentPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);
            fromSavedInstanceState = true;
        }

        // Update Select Position, the last or default.
        selectItem(currentPosition);
    }

    /**
     * Create Options Menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu and app title are set only when a drawer layout exists and this check on
        // the content view passes. Otherwise the menu is left to the activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView)) {
            inflater.inflate(R.menu.global, menu);
            ActionBar atb = getActivity().getActionBar();
            atb.setDisplayShowTitleEnabled(true);
            atb.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            atb.setTitle(R.string.app_name);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflate View and Extend Methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	//Inflate : how to draw the corresponding layout element. 
    	drawerListView = (ListView) inflater.inflate(
                R.layout.navigation_fragment, container, false);
    	drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
        // The action bar's themed context styles the items like the bar.
        Activity ma = getActivity();        
       // The Load Menu.
        String[] titles = getResources().getStringArray(R.array.exam_titles);
        // Create the built-in array adapter to bridge the array to the ListView.
        drawerListView.setAdapter(new ArrayAdapter<String>(
                ma.getActionBar().getThemedContext(),
                R.layout.list_nav_item,
                R.id.title,
                titles));
        // Highlight the selected item
        drawerListView.setItemChecked(currentPosition, true);
                
        return drawerListView;
    }

    /**
     * Binded to MainActivity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference keeps selectItem from calling a detached activity.
        callbacks = null;
    }

    /**
     * Menu Selected to Navigation Drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled by the toggle, which opens or closes the drawer at the
        // start edge; the other items reach the superclass below.
        boolean result = drawerToggle.onOptionsItemSelected(item);

        // If not handled, pass the item to the super class.
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
        
    }

    /**
     * Binded to MainActivity: takes over its drawer and puts a toggle on the home button.
     * @param fragmentId Id of the view that holds this fragment (the drawer).
     * @param drawerLayout The activity's DrawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        drawerToggle = new android.support.v4.app.ActionBarDrawerToggle(getActivity(), drawerLayout,
                R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Save Instance State.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the selection after recreation.
        outState.putInt(SELECTED_ITEM_POSITION, currentPosition);
    }

}
