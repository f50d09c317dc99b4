/*
 * Carries a result, a reason and a set name, all strings, through an Android Parcel. writeToParcel
 * and createFromParcel use the same order: mResult, mReason, mSetName.
 */
package com.prilalio.chedaibao.baidu.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class SetParcelable implements Parcelable {

    public String  mResult  = "";
    public String  mReason = "";
    public String  mSetName = ""; 
    
    public static final Parcelable.Creator<SetParcelable> CREATOR = new Parcelable.Creator<SetParcelable>() {
        public SetParcelable createFromParcel(Parcel source) {
            // Starts from a new instance whose fields default to "". readString overwrites each of
            // them and yields null wherever null was written.
            SetParcelable setParcelable = new SetParcelable();
            setParcelable.mResult = source.readString();
            setParcelable.mReason = source.readString();
            setParcelable.mSetName = source.readString();
            return setParcelable;
        }

        public SetParcelable[] newArray(int size) {
            return new SetParcelable[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeString(mReason);
        dest.writeString(mSetName);
    }
}
