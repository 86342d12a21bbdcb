/*
 * Seven text fields cross screens through Android's Parcel: writeToParcel writes them in
 * declaration order and the Parcel constructor reads them back in that order into the main
 * constructor. Price, quantity and row total can change after creation; title, code, flag and
 * billable are fixed.
 */
package com.zensanex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bill row: a spare part or service with its price, quantity, row total and billable flag
 * ("1" billable, "0" not). It travels between screens as a Parcelable.
 */
public class DataList implements Parcelable {
    private String title, codePos, price, itotal, flag, quantity, billable;

    public DataList(String title, String codePos, String price, String itotal, String flag, String quantity, String billable) {
        this.title = title;
        this.codePos = codePos;
        this.price = price;
        this.itotal = itotal;
        this.flag = flag;
        this.quantity = quantity;
        this.billable = billable;
    }

    protected DataList(Parcel in) {
        // These reads must match writeToParcel's order exactly; swapping two would, say, put the
        // price into codePos with no error raised.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android finds the rebuild factory through this public static field named CREATOR, so its
     * name and modifiers must stay.
     */
    public static final Creator<DataList> CREATOR = new Creator<DataList>() {
        @Override
        public DataList createFromParcel(Parcel in) {
            return new DataList(in);
        }

        @Override
        public DataList[] newArray(int size) {
            return new DataList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(codePos);
        dest.writeString(price);
        dest.writeString(itotal);
        dest.writeString(flag);
        dest.writeString(quantity);
        dest.writeString(billable);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getCodePos() {
        return codePos;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItotal() {
        return itotal;
    }

    /**
     * Nothing here recomputes the total when price or quantity change, so the row total must be
     * set alongside them.
     */
    public void setItotal(String itotal) {
        this.itotal = itotal;
    }

    public String getFlag() {
        return flag;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getBillable() {
        return billable;
    }
}
