/*
 * Carries one message (a name, a creation string and a body, plus numeric os, userid and via
 * values and two optional strings) and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: the constructor reads the fields in
 * exactly the order they were written. CREATOR is how the platform reaches that constructor.
 */
package com.mellerel.kalenderbali.object;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable{

    /**
     * The public constructor does not set these. os and via start at 1 and userid at 0 until a
     * setter changes them.
     */
    int os = 1, userid = 0, via = 1;
    /**
     * Both start null. Parcel.writeString accepts null and readString returns it, so a null
     * survives the round trip.
     */
    String fbid = null,pp = null;
    String name,created,message;

    public Message(String name, String created, String message) {
        this.name = name;
        this.created = created;
        this.message = message;
    }

    public String getCreated() {
        return created;
    }

    public String getFbid() {
        return fbid;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getOs() {
        return os;
    }

    public String getPp() {
        return pp;
    }

    public int getUserid() {
        return userid;
    }

    public int getVia() {
        return via;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVia(int via) {
        this.via = via;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: three strings, then os and userid, then fbid and
        // pp, then via. The Parcel constructor must read in this same order, or values land in the
        // wrong fields.
        dest.writeString(this.name);
        dest.writeString(this.created);
        dest.writeString(this.message);
        dest.writeInt(this.os);
        dest.writeInt(this.userid);
        dest.writeString(this.fbid);
        dest.writeString(this.pp);
        dest.writeInt(this.via);

    }

    protected Message(Parcel in) {
        this.name = in.readString();
        this.created = in.readString();
        this.message = in.readString();
        this.os = in.readInt();
        this.userid = in.readInt();
        this.fbid = in.readString();
        this.pp = in.readString();
        this.via = in.readInt();

    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };


         
	
}
