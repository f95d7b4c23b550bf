/*
 * Stand-in for the Play billing helper's Purchase (Play billing can't be reached here): an owned
 * sku, bought now; purchase state 0 is purchased.
 */
package com.dorlarix.billing.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * new Purchase(sku) takes the current time and state 0; the parcel holds sku, time and state,
 * which createFromParcel reads back in that same order.
 */
public class Purchase implements Parcelable {

    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;

    public Purchase(String sku) {
        this(sku, System.currentTimeMillis(), 0);
    }

    private Purchase(String sku, long purchaseTime, int purchaseState) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isPurchased() {
        return purchaseState == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeLong(purchaseTime);
        dest.writeInt(purchaseState);
    }

    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel source) {
            return new Purchase(source.readString(), source.readLong(), source.readInt());
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };
}
