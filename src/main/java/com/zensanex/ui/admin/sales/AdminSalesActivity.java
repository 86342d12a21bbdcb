/*
 * Hosts one AdminOpenFragment in a container and forwards the action bar's refresh to the listener
 * registered last.
 */
package com.zensanex.ui.admin.sales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zensanex.R;
import com.zensanex.ui.admin.joblist.AdminOpenFragment;

/**
 * The open jobs page on its own, with its own refresh button.
 */
public class AdminSalesActivity extends AppCompatActivity {
    private RefreshClickListener refreshClickListener;

    public interface RefreshClickListener {
        void onRefreshClicked();
    }

    public void setOnRefreshlClickListener(RefreshClickListener listener) {
        // Unlike the home screen, each call replaces the earlier listener.
        refreshClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_sales);
        // Only on first creation: after a restore the fragment manager brings the fragment back,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            AdminOpenFragment fragment = new AdminOpenFragment();
            // Marked visible by hand, since no pager is here to set the hint.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Before any listener registers, the click falls to the default handling.
        if (item.getItemId() == R.id.action_refresh && refreshClickListener != null) {
            refreshClickListener.onRefreshClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
