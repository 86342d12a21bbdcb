/*
 * Binds line items into a RecyclerView in one of three modes, chosen once by flag. Mode 1 lets the
 * user edit dataListList, and mode 2 shows dataListList1 read-only. Any other flag uses
 * dataListList2, although bind only fills rows when flag is 3. In the editable modes each row
 * takes a typed price and quantity steps. Every step stores price times quantity as the row total,
 * and add() sums the totals for the mode's listener. Removing a row reports its title and code,
 * drops it from the list and re-sums. Quantities, prices and totals are strings parsed with
 * Integer.parseInt, so they must hold integer text.
 */
package com.zensanex.ui.joblist.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.Map.Api;
import com.zensanex.Map.Client;
import com.zensanex.R;
import com.zensanex.helper.AppPreferences;
import com.zensanex.helper.OnImageClickListener;
import com.zensanex.model.DataList;
import com.zensanex.model.SerialModel;
import com.zensanex.ui.BaseAppcompatActivty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three lists are stored as passed in, not copied, so removals, price edits and quantity steps
 * here change the caller's lists directly.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.MyViewHolder> implements AdapterView.OnItemSelectedListener {


    Context context;
    /**
     * Rows for mode 1; remove, price typing and quantity steps all change this list in place.
     */
    private List<DataList> dataListList;
    /**
     * Rows for mode 2, only read here to fill the display.
     */
    private List<DataList> dataListList1;
    /**
     * Rows for every flag other than 1 or 2; getItemCount, add() and the step buttons fall back to
     * it.
     */
    private List<DataList> dataListList2;
    /**
     * Scratch value for the last step, shared by all holders because it lives on the adapter. It
     * is read from a row's quantity text, moved by one and written back into the item as a string.
     */
    public int quantity;
    /**
     * Fixed at construction and read by both the adapter and each holder constructor, so it also
     * decides which list the price watchers write into.
     */
    private int flag = 0;

    /**
     * onImageClickListener gets removals and sums for mode 1, and onImageClickListener1 gets them
     * for the other lists.
     */
    public SimpleAdapter(Context context, List<DataList> dataListList, OnImageClickListener onImageClickListener,
                         List<DataList> dataListList1, int flag, List<DataList> dataListList2,
                         OnImageClickListener onImageClickListener1) {
        this.context = context;
        this.dataListList = dataListList;
        this.onImageClickListener = onImageClickListener;
        this.dataListList1 = dataListList1;
        this.dataListList2 = dataListList2;
        this.onImageClickListener1 = onImageClickListener1;
        this.flag = flag;

    }

    //implement an image listener
    public OnImageClickListener onImageClickListener;
    public OnImageClickListener onImageClickListener1;

    // Sums the item totals of the active list and reports it to the matching listener
    public void add() {
        int sum = 0;

        // Only mode 1 sums dataListList; flags 2 and 3 both sum dataListList2. Example: totals
        // "20" and "15" give 35, and an empty or non-numeric total makes parseInt throw.
        if (flag == 1) {
            for (int i = 0; i < dataListList.size(); i++) {
                sum += Integer.parseInt(dataListList.get(i).getItotal());
            }
            onImageClickListener.onSumClick(sum);
        } else {
            for (int i = 0; i < dataListList2.size(); i++) {
                sum += Integer.parseInt(dataListList2.get(i).getItotal());
            }
            onImageClickListener1.onSumClick(sum);
        }
    }

    @Override
    public int getItemViewType(int position) {



        // Returning the position makes each position its own view type, so the recycled pool only
        // hands a holder back for a row at the same position. onCreateViewHolder ignores the type
        // and inflates the same layout each time.
        return position;


    }

    @Override
    public int getItemCount() {
        // Mode 2 counts dataListList1, and any flag other than 1 or 2 counts dataListList2.
        if (flag == 1) {
            return dataListList.size();
        } else if (flag == 2) {
            return dataListList1.size();
        } else {
            return dataListList2.size();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        // Mode 1 shows the raw stored strings, so quantityView holds exactly the stored quantity
        // that the step buttons later parse.
        if (flag == 1) {
            holder.titleView.setText(dataListList.get(position).getTitle());
            holder.quantityView.setText(dataListList.get(position).getQuantity());
            holder.totalView.setText(dataListList.get(position).getItotal());
            holder.editPrice.setText(dataListList.get(position).getPrice());


            holder.editPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String input = holder.editPrice.getText().toString();
                }
            });

            // getBillable() must not be null here. Rows marked "1" expose the price field and
            // total; all other rows hide them and show the quantity label instead.
            if (dataListList.get(position) != null &&
                    dataListList.get(position).getBillable().equals("1")) {
                holder.hideRowLayout.setVisibility(View.VISIBLE);
                // A holder reused from a non-billable row gets its price and total back.
                holder.totalView.setVisibility(View.VISIBLE);
                holder.editPrice.setVisibility(View.VISIBLE);
                holder.quantityLabel.setVisibility(View.GONE);
            } else {
                holder.hideRowLayout.setVisibility(View.GONE);
                holder.incDecLayout.setVisibility(View.VISIBLE); // Show the incDecLayout layout
                holder.totalView.setVisibility(View.GONE);
                holder.editPrice.setVisibility(View.GONE);
                holder.quantityLabel.setVisibility(View.VISIBLE);
            }


        // A new listener is set on every bind and closes over the holder rather than the bound
        // position. This keeps taps correct after earlier rows are removed.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's position is read at the tap; a row already removed does nothing.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                onImageClickListener.onImageClick(
                        dataListList.get(current).getTitle().toString(),
                        dataListList.get(current).getCodePos()
                );
                // The row is removed and re-summed before the notify calls, so the sum the
                // listener receives already excludes it. notifyItemRangeChanged then rebinds the
                // rows that moved up.
                dataListList.remove(current);
                add();
                notifyItemRemoved(current);
                notifyItemRangeChanged(current, dataListList.size());
            }
        });



        }
        // Mode 2 is display only. Billable "1" rows get labelled quantity, price and total text,
        // while other rows show only the title and quantity. Remove and price entry are hidden in
        // both cases.
        if (flag == 2) {


            if (dataListList1.get(position) != null && dataListList1.get(position).getBillable().equals("1")) {
                holder.editPrice.setVisibility(View.GONE);
                holder.titleView.setText(dataListList1.get(position).getTitle().toString());
                holder.quantityView.setText("Qty : " + dataListList1.get(position).getQuantity().toString());
                holder.totalView.setText("Total : " + dataListList1.get(position).getItotal().toString());
                holder.priceView.setText("Price : " + dataListList1.get(position).getPrice().toString());
                holder.priceView.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.GONE);

            } else {
                holder.editPrice.setVisibility(View.GONE);
                holder.titleView.setText(dataListList1.get(position).getTitle().toString());
                holder.quantityView.setText(dataListList1.get(position).getQuantity().toString());
                holder.quantityLabel.setVisibility(View.VISIBLE);

                holder.priceView.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
                holder.totalView.setVisibility(View.GONE);

            }

            // With the step buttons hidden, mode 2 rows never reach the onClick paths that index
            // dataListList2.
            holder.decrementButton.setVisibility(View.GONE);
            holder.incrementButton.setVisibility(View.GONE);
        }


        // Mode 3 always shows the price row whatever the billable value, so every row here needs a
        // positive price before it can step.
        if (flag == 3) {
            DataList dataList = dataListList2.get(position);
            holder.titleView.setText(dataList.getTitle());
            holder.quantityView.setText(dataList.getQuantity());
            holder.totalView.setText(dataList.getItotal());
            holder.editPrice.setText(dataList.getPrice());
            holder.hideRowLayout.setVisibility(View.VISIBLE);


            // This is the same removal flow as mode 1, but it runs on dataListList2 and reports to
            // the second listener.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) return;
                    onImageClickListener1.onImageClick(
                            dataListList2.get(current).getTitle().toString(),
                            dataListList2.get(current).getCodePos()
                    );

                    dataListList2.remove(current);
                    add();
                    notifyItemRemoved(current);
                    notifyItemRangeChanged(current, dataListList2.size());

                }
            });
        }


    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every view type gets the same row layout. It is inflated without attaching, because
        // RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_row_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Holds one row's views and handles its step buttons. As an inner class it reads the adapter's
     * lists, flag and context directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView, quantityView, totalView, priceView, quantityLabel, addSerialNumberView;
        public EditText editPrice;
        ImageView removeButton;
        ImageView decrementButton;
        ImageView incrementButton;
        LinearLayout incDecLayout;
        LinearLayout hideRowLayout;
        public CheckBox checkBox;
        private String matcode;
        private String empid;
        public final Spinner serialvalue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_id);
            quantityView = itemView.findViewById(R.id.quantity_id);
            totalView = itemView.findViewById(R.id.itotal_id);
            priceView = itemView.findViewById(R.id.priceTextview_id);
            editPrice = itemView.findViewById(R.id.price_id);
            editPrice.requestFocus();
            addSerialNumberView=itemView.findViewById(R.id.addserialnumber);
            addSerialNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "hi", Toast.LENGTH_LONG).show();
                }
            });
            // Each new holder starts its own asynchronous request for serial numbers, using the
            // employee id kept in preferences. Its spinner stays empty until a response with a
            // non-null list arrives.
            String currentemp = AppPreferences.getStringValue(context, "key_emp_id");
            Api api = Client.getClient().create(Api.class);
            Call<SerialModel> userList = api.matSerial("GetMaterialSerialNumbers", "002",
                    currentemp);
            userList.enqueue(new Callback<SerialModel>() {
                @Override
                public void onFailure(Call<SerialModel> call, Throwable t) {
                    // A failed request only hides the loading indicator, and the spinner is left
                    // without entries.
                    BaseAppcompatActivty.hideLoading();
                }

                @Override
                public void onResponse(Call<SerialModel> call, Response<SerialModel> response) {
                    if (response != null && response.body() != null) {
                        SerialModel model = response.body();
                        if (model.getSerialNumberList() != null) {
                            List<String> serialNumList = new ArrayList<>();
                            // A blank first entry comes before the served serials, so two returned
                            // serials give a spinner of three entries.
                            serialNumList.add("");
                            for (int i = 0; i < model.getSerialNumberList().size(); i++) {
                                serialNumList.add(model.getSerialNumberList().get(i).getMatSerial());
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                    android.R.layout.simple_spinner_item, serialNumList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            serialvalue.setAdapter(adapter);
                        }
                    }
                }
            });

            checkBox = itemView.findViewById(R.id.chk);

            quantityLabel = itemView.findViewById(R.id.QuantityTextview_id);
            removeButton = itemView.findViewById(R.id.remove_id);
            incDecLayout = itemView.findViewById(R.id.incDec_layout);
            hideRowLayout = itemView.findViewById(R.id.hideRow_layout);
            decrementButton = itemView.findViewById(R.id.decrement_btn);
            decrementButton.setOnClickListener(this);
            incrementButton = itemView.findViewById(R.id.increment_btn);
            incrementButton.setOnClickListener(this);
            serialvalue = itemView.findViewById(R.id.addserial);
            serialvalue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    Toast.makeText(context, "hello", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Price watchers are attached once per holder, based on the flag at creation, and mode
            // 2 gets none. Each change writes the field text into the item at the holder's current
            // position. The bind's own setText also fires it, which writes back the same price.
            if (flag == 1) {
                editPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        DataList dataList = dataListList.get(getAdapterPosition());
                        dataList.setPrice(editPrice.getText().toString());

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
            if (flag == 3) {
                editPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        DataList dataList = dataListList2.get(getAdapterPosition());
                        dataList.setPrice(editPrice.getText().toString());

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }


        @Override
        public void onClick(View view) {
            // Both step buttons share this handler and branch on the tapped view's id.
            switch (view.getId()) {


                case R.id.increment_btn: {
                    // Increment is capped at 30, and a stored quantity of 30 or more ignores the
                    // tap. Mode 1 checks dataListList, and every other mode checks dataListList2.
                    if (flag != 1) {
                        if (
                                Integer.parseInt(dataListList2.get(getAdapterPosition()).getQuantity()

                                ) >= 30) {
                            return;

                        }
                    } else {
                        if (
                                Integer.parseInt(dataListList.get(getAdapterPosition()).getQuantity()

                                ) >= 30) {
                            return;

                        }

                    }

                    // Mode 1 rows marked "0" step without any price, and neither their total nor
                    // the reported sum changes.
                    if (flag == 1 && dataListList.get(getAdapterPosition()) != null &&
                            dataListList.get(getAdapterPosition()).getBillable().equals("0")) {
                        quantity = Integer.parseInt(quantityView.getText().toString());
                        quantity++;

                        dataListList.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        notifyDataSetChanged();
                        return;
                    } else if (!editPrice.getText().toString().isEmpty() &&
                            Integer.parseInt(editPrice.getText().toString()) > 0) {
                        // Every other row needs a positive integer price in the field. The new
                        // quantity comes from the displayed text, which in modes 1 and 3 is the
                        // stored quantity.
                        quantity = Integer.parseInt(quantityView.getText().toString());
                        quantity++;
                    } else {

                        Toast.makeText(context, "Enter Valid Price", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // The new total is price times new quantity: price 12 at quantity 2 steps to 3
                    // and stores total "36". add() then reports the new sum, and
                    // notifyDataSetChanged rebinds every row to show the new text.
                    if (flag == 1) {

                        dataListList.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        int itotalJ = Integer.parseInt(editPrice.getText().toString()) * quantity;
                        dataListList.get(getAdapterPosition()).setItotal(String.valueOf(itotalJ));


                        add();
                        notifyDataSetChanged();
                    } else {
                        dataListList2.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        int itotalJ = Integer.parseInt(editPrice.getText().toString()) * quantity;
                        dataListList2.get(getAdapterPosition()).setItotal(String.valueOf(itotalJ));


                        add();
                        notifyDataSetChanged();
                    }

                    break;
                }
                case R.id.decrement_btn: {
                    // The stored quantity must be above 0 to step down, so it stops at 0. As in
                    // increment, non-billable "0" rows in mode 1 step without a price; every other
                    // row needs a positive price.
                    if (flag != 1) {
                        if (
                                Integer.parseInt(dataListList2.get(getAdapterPosition()).getQuantity()

                                ) <= 0) {
                            return;

                        }

                    } else {

                        if (
                                Integer.parseInt(dataListList.get(getAdapterPosition()).getQuantity()

                                ) <= 0) {
                            return;

                        }
                    }

                    if (flag == 1 && dataListList.get(getAdapterPosition()) != null &&
                            dataListList.get(getAdapterPosition()).getBillable().equals("0")) {
                        quantity = Integer.parseInt(quantityView.getText().toString());
                        quantity--;
                        dataListList.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        notifyDataSetChanged();
                        return;
                    } else if (!editPrice.getText().toString().isEmpty() &&
                            Integer.parseInt(editPrice.getText().toString()) > 0) {
                        quantity = Integer.parseInt(quantityView.getText().toString());
                        quantity--;

                    } else {
                        Toast.makeText(context, "Enter Valid Price", Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // Stepping down uses the same formula. Price 12 at quantity 1 steps to 0 with
                    // total "0", and the row stays in the list until removed.
                    if (flag == 1) {
                        dataListList.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        int itotalJ = Integer.parseInt(editPrice.getText().toString()) * quantity;
                        dataListList.get(getAdapterPosition()).setItotal(String.valueOf(itotalJ));


                        add();

                        notifyDataSetChanged();
                    } else {
                        dataListList2.get(getAdapterPosition()).setQuantity(String.valueOf(quantity));
                        int itotalJ = Integer.parseInt(editPrice.getText().toString()) * quantity;
                        dataListList2.get(getAdapterPosition()).setItotal(String.valueOf(itotalJ));
                        add();
                        notifyDataSetChanged();
                    }
                    break;

                }
            }

        }
    }
}
