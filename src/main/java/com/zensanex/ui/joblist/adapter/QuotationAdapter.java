/*
 * Shows quotation line items in one of two modes, chosen by flag at construction. With flag 1 the
 * rows come from quotationList, and each row has a cancel image that removes its item and then
 * calls onSumClick on the OnImageClickListener. With flag 2 the rows come from quotationList1 and
 * the cancel image is hidden. The adapter stores the caller's list references, so a removal
 * changes the caller's list in place.
 */
package com.zensanex.ui.joblist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.helper.OnImageClickListener;
import com.zensanex.model.QuotationList;

import java.util.List;

public class QuotationAdapter extends RecyclerView.Adapter<QuotationAdapter.MyViewHolder> {
    private List<QuotationList> quotationList;
    private List<QuotationList> quotationList1;
    /**
     * flag is fixed for the adapter's life: 1 selects quotationList with removable rows, and 2
     * selects quotationList1 for read-only rows.
     */
    private int flag=0;
    public OnImageClickListener onImageClickListener;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtModel, txtHsn, txtQty, txtRate, txtTotalBasic, txtGst, txtTaxAmount, txtTotalAmount;
        public ImageView cancelImg;

        public MyViewHolder(View view) {
            super(view);

            txtModel = (TextView) view.findViewById(R.id.model);
            txtHsn = (TextView) view.findViewById(R.id.hsn);
            txtQty = (TextView) view.findViewById(R.id.qty);
            txtRate = (TextView) view.findViewById(R.id.rate);
            txtTotalBasic = (TextView) view.findViewById(R.id.totbasic);
            txtGst = (TextView) view.findViewById(R.id.gst);
            txtTaxAmount = (TextView) view.findViewById(R.id.taxamount);
            txtTotalAmount = (TextView) view.findViewById(R.id.totalamount);
            cancelImg = view.findViewById(R.id.cancel);
        }
    }


    /**
     * Only the list that flag selects has to be non-null, because getItemCount and binding read
     * only that one.
     */
    public QuotationAdapter(List<QuotationList> quotationList, OnImageClickListener onImageClickListener ,List<QuotationList> quotationList1,int flag) {
        this.quotationList = quotationList;
        this.onImageClickListener=onImageClickListener;
        this.quotationList1=quotationList1;
        this.flag=flag;

    }

    @Override
    public int getItemCount() {
        // For example, flag 1 with three items in quotationList gives three rows, whatever
        // quotationList1 holds.
        return (flag==1?quotationList.size():quotationList1.size());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (flag==1) {
            holder.txtModel.setText(quotationList.get(position).getmodel());
            holder.txtHsn.setText(quotationList.get(position).gethsn());
            holder.txtQty.setText(quotationList.get(position).getquantity());
            holder.txtRate.setText(quotationList.get(position).getprice());
            holder.txtTotalBasic.setText(quotationList.get(position).gettotalBasic());
            holder.txtGst.setText(quotationList.get(position).getgst());
            holder.txtTaxAmount.setText(quotationList.get(position).gettaxAmount());
            holder.txtTotalAmount.setText(quotationList.get(position).gettotalAmount());


            // The row's position is read at the tap, so a tap before the rows are rebound after a
            // removal still removes its own row, and a row already removed does nothing.
            holder.cancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) return;
                    quotationList.remove(current);
                    // onSumClick runs after the removal and receives flag, so anything it reads
                    // from quotationList already lacks the removed item.
                    onImageClickListener.onSumClick(flag);
                    // notifyItemRemoved animates the row away, and notifyItemRangeChanged then
                    // rebinds the rows from current onward, because their positions moved down by
                    // one. For example, removing position 1 of 4 leaves 3 items and marks 3 items
                    // starting at position 1.
                    notifyItemRemoved(current);
                    notifyItemRangeChanged(current, quotationList.size());

                }
            });
        }
        if (flag==2){
            holder.txtModel.setText(quotationList1.get(position).getmodel());
            holder.txtHsn.setText(quotationList1.get(position).gethsn());
            holder.txtQty.setText(quotationList1.get(position).getquantity());
            holder.txtRate.setText(quotationList1.get(position).getprice());
            holder.txtTotalBasic.setText(quotationList1.get(position).gettotalBasic());
            holder.txtGst.setText(quotationList1.get(position).getgst());
            holder.txtTaxAmount.setText(quotationList1.get(position).gettaxAmount());
            holder.txtTotalAmount.setText(quotationList1.get(position).gettotalAmount());
            // In flag 2 mode the cancel image is always hidden. Flag 1 rows never change its
            // visibility, and one adapter never mixes modes, so a recycled holder never carries a
            // hidden image into a flag 1 row.
            holder.cancelImg.setVisibility(View.GONE);
        }



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same quotation_list_row layout, so viewType is not read.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quotation_list_row, parent, false);

        return new MyViewHolder(itemView);
    }
}
