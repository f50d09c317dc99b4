/*
 * Carries one alarm record of five string fields across an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order
 * into a new instance, so both lists must change together.
 */
package com.prilalio.chedaibao.baidu.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmParcelable implements Parcelable {

    public String  AlarmID    = "";
    public String  ObjectName = "";
    public String  AlarmType  = "";
    public String  AlarmDesc  = "";
    public String  AlarmTime  = "";

    public static final Parcelable.Creator<AlarmParcelable> CREATOR = new Parcelable.Creator<AlarmParcelable>() {
        public AlarmParcelable createFromParcel(Parcel source) {
            // Fields are read by position, and a field written as null comes back null rather than
            // as the empty-string default.
            AlarmParcelable setParcelable = new AlarmParcelable();
            setParcelable.AlarmID = source.readString();
            setParcelable.ObjectName = source.readString();
            setParcelable.AlarmType = source.readString();
            setParcelable.AlarmDesc = source.readString();
            setParcelable.AlarmTime = source.readString();
            return setParcelable;
        }

        public AlarmParcelable[] newArray(int size) {
            return new AlarmParcelable[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AlarmID);
        dest.writeString(ObjectName);
        dest.writeString(AlarmType);
        dest.writeString(AlarmDesc);
        dest.writeString(AlarmTime);
    }
}
