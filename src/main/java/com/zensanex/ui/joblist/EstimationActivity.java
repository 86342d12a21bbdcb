/*
 * Builds the estimate one row at a time. addRow parses the entry fields, computes the row's
 * amounts, appends a QuotationList to rows (the list QuotationAdapter shows) and recomputes the
 * total. done packs rows, the total, the subject and the eight detail fields into the result
 * intent. Amounts are stored as two-decimal strings and totalAmount parses them back, so that
 * string format is part of the calculation.
 */
package com.zensanex.ui.joblist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.helper.OnImageClickListener;
import com.zensanex.model.QuotationList;
import com.zensanex.ui.joblist.adapter.QuotationAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds an estimate: quotation rows (model, HSN, rate, quantity, GST %) with their totals, a
 * subject and eight detail lines, returned to the report as "mylist2", "totAmount", "sSubject" and
 * "st1" to "st8".
 */
public class EstimationActivity extends AppCompatActivity implements OnImageClickListener {
    /**
     * Index i holds the field returned as "st" + (i + 1), so the order here fixes which detail
     * line is which.
     */
    private static final int[] DETAIL_IDS = {R.id.st1, R.id.st2, R.id.st3, R.id.st4, R.id.st5, R.id.st6, R.id.st7, R.id.st8};
    private final ArrayList<QuotationList> rows = new ArrayList<>();
    private EditText model, hsn, rate, quantity, gst;
    private TextView total;
    private QuotationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimation);
        model = findViewById(R.id.est_model);
        hsn = findViewById(R.id.est_hsn);
        rate = findViewById(R.id.est_rate);
        quantity = findViewById(R.id.est_qty);
        gst = findViewById(R.id.est_gst);
        total = findViewById(R.id.est_total);
        RecyclerView recyclerView = findViewById(R.id.Recyler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // rows is handed over as the list to show, so each change to it is followed by a notify
        // call.
        adapter = new QuotationAdapter(rows, this, null, 1);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.est_add).setOnClickListener(v -> addRow());
        findViewById(R.id.est_done).setOnClickListener(v -> done());
    }

    /**
     * Locale.US fixes the decimal point, which Double.parseDouble in totalAmount relies on; under
     * a locale with a decimal comma the stored strings would not parse back.
     */
    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Total basic is rate times quantity, the tax is its GST share, and the row total is both.
     */
    private void addRow() {
        double rateValue, gstValue;
        int qty;
        try {
            rateValue = Double.parseDouble(rate.getText().toString());
            qty = Integer.parseInt(quantity.getText().toString());
            // An empty GST field means 0%. An empty or non-numeric rate or quantity throws here
            // and ends the add with a toast.
            gstValue = gst.getText().length() == 0 ? 0 : Double.parseDouble(gst.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Enter Valid Rate and Quantity", Toast.LENGTH_SHORT).show();
            return;
        }
        // A blank model, or a quantity of zero or less, is refused; the rate is taken as entered.
        if (model.getText().length() == 0 || qty <= 0) {
            Toast.makeText(this, "Enter Valid Details", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: rate 250, quantity 4 and GST 18 give basic 1000.00, tax 180.00 and a row total
        // of 1180.00.
        double basic = rateValue * qty;
        double tax = basic * gstValue / 100;
        rows.add(new QuotationList(model.getText().toString(), hsn.getText().toString(), money(rateValue),
                String.valueOf(qty), money(gstValue), money(basic), money(tax), money(basic + tax)));
        // Fields are cleared only after a row is added, so a rejected entry stays on screen for
        // correction.
        for (EditText field : new EditText[]{model, hsn, rate, quantity, gst}) {
            field.setText("");
        }
        adapter.notifyItemInserted(rows.size() - 1);
        total.setText(totalAmount());
    }

    /**
     * Sums the already rounded row totals, so the grand total always equals the sum of what the
     * rows show.
     */
    private String totalAmount() {
        double sum = 0;
        for (QuotationList row : rows) {
            sum += Double.parseDouble(row.gettotalAmount());
        }
        return money(sum);
    }

    private void done() {
        // An empty estimate is refused, so a RESULT_OK result always carries at least one row.
        if (rows.isEmpty()) {
            Toast.makeText(this, "Add an estimate row", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent()
                .putParcelableArrayListExtra("mylist2", rows)
                .putExtra("totAmount", totalAmount())
                .putExtra("sSubject", ((EditText) findViewById(R.id.est_subject)).getText().toString());
        for (int i = 0; i < DETAIL_IDS.length; i++) {
            intent.putExtra("st" + (i + 1), ((EditText) findViewById(DETAIL_IDS[i])).getText().toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called by a row's remove icon; shows the new total.
     */
    @Override
    public void onSumClick(int flag) {
        // The flag is not used; the total is recomputed from rows as they stand at the moment of
        // the call.
        total.setText(totalAmount());
    }

    @Override
    public void onImageClick(String name, String code) {
    }
}
