/*
 * Eight text fields cross screens through Android's Parcel, written by writeToParcel and read back
 * by the Parcel constructor in the same order. The basic total, tax and total amount arrive
 * through the constructor and nothing here computes them, so they agree with rate, quantity and
 * GST only as supplied. No setters exist, so a row is fixed once built.
 */
package com.zensanex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One estimate row: model, HSN code, rate, quantity and GST %, with the totals worked out from
 * them.
 */
public class QuotationList implements Parcelable {
    private String model, hsn, price, quantity, gst, totalBasic, taxAmount, totalAmount;

    public QuotationList(String model, String hsn, String price, String quantity, String gst,
                         String totalBasic, String taxAmount, String totalAmount) {
        this.model = model;
        this.hsn = hsn;
        this.price = price;
        this.quantity = quantity;
        this.gst = gst;
        this.totalBasic = totalBasic;
        this.taxAmount = taxAmount;
        this.totalAmount = totalAmount;
    }

    protected QuotationList(Parcel in) {
        // Reads must follow writeToParcel's order; swapping gst and totalBasic, for example, would
        // silently exchange their values.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild rows from a Parcel.
     */
    public static final Creator<QuotationList> CREATOR = new Creator<QuotationList>() {
        @Override
        public QuotationList createFromParcel(Parcel in) {
            return new QuotationList(in);
        }

        @Override
        public QuotationList[] newArray(int size) {
            return new QuotationList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(model);
        dest.writeString(hsn);
        dest.writeString(price);
        dest.writeString(quantity);
        dest.writeString(gst);
        dest.writeString(totalBasic);
        dest.writeString(taxAmount);
        dest.writeString(totalAmount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    public String getmodel() {
        return model;
    }

    public String gethsn() {
        return hsn;
    }

    public String getprice() {
        return price;
    }

    public String getquantity() {
        return quantity;
    }

    public String getgst() {
        return gst;
    }

    public String gettotalBasic() {
        return totalBasic;
    }

    public String gettaxAmount() {
        return taxAmount;
    }

    public String gettotalAmount() {
        return totalAmount;
    }
}
