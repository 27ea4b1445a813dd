/*
 * A JSON report for the server, carried under the Bundle key "protocol" and sent as 2233: type
 * names the report, content is its JSON text and appKey the application it belongs to.
 */
package protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportPacket implements Parcelable {
    public String type;
    public String content;
    public String appKey;

    public ReportPacket() {
    }

    protected ReportPacket(Parcel in) {
        type = in.readString();
        content = in.readString();
        appKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(appKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportPacket> CREATOR = new Creator<ReportPacket>() {
        @Override
        public ReportPacket createFromParcel(Parcel in) {
            return new ReportPacket(in);
        }

        @Override
        public ReportPacket[] newArray(int size) {
            return new ReportPacket[size];
        }
    };
}
