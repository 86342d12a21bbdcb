/*
 * Builds a tabbed five-page ViewPager, one fragment per job list, and forwards the action bar's
 * refresh to one page at a time. setOnRefreshlClickListener only fills an empty slot; after that,
 * every page selection puts the fragment at that position in the slot, so every page fragment must
 * implement RefreshClickListener.
 */
package com.zensanex.ui.admin.joblist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zensanex.R;

/**
 * The admin's start screen: open, allocated, in-progress and completed jobs and the clients' help
 * requests, one page each. The action bar's refresh reloads the registered page.
 */
public class AdminJobHomeActivity extends AppCompatActivity {
    /**
     * The order sets both tab titles and getItem's positions, and the length is the page count, so
     * a new page needs a title here and a case below.
     */
    private static final String[] TITLES = {"Open", "Allocated", "In Progress", "Completed", "Requests"};
    private RefreshClickListener refreshClickListener;

    public interface RefreshClickListener {
        void onRefreshClicked();
    }

    /**
     * Every page registers when its view is made; the first page keeps the button until another
     * page is selected.
     */
    public void setOnRefreshlClickListener(RefreshClickListener listener) {
        if (refreshClickListener == null) {
            refreshClickListener = listener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_job_home);
        ViewPager pager = findViewById(R.id.pager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when no fragment exists yet for a position, not on every
                // visit.
                switch (position) {
                    case 0:
                        return new AdminOpenFragment();
                    case 1:
                        return new AdminJobActivity();
                    case 2:
                        return new AdminJobInProgressFragment();
                    case 3:
                        return new AdminClosedJobFragment();
                    // Position 4, the last title, gives the requests page.
                    default:
                        return new AdminRequestFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the live fragment at that position, creating it if
                // needed; a page that is not a RefreshClickListener makes this cast throw
                // ClassCastException.
                refreshClickListener = (RefreshClickListener) adapter.instantiateItem(pager, position);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Until a page registers the slot is null, and the click falls to the default handling.
        if (item.getItemId() == R.id.action_refresh && refreshClickListener != null) {
            refreshClickListener.onRefreshClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
