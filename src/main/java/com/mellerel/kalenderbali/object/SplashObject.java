package com.mellerel.kalenderbali.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable splash entry. Fields travel through a Parcel, and every field may be null except id.
 */
public class SplashObject implements Parcelable {

    int id;
    String date;
    String title;
    String content;
    String imgurl;
    /**
     * command, commandTarget and commandString are carried as plain strings. This class does not
     * interpret them.
     */
    String command;
    String commandTarget;
    String commandString;

    /**
     * Instantiates a new Splash object.
     */
    public SplashObject() {
    }

    /**
     * Instantiates a new Splash object.
     *
     * @param id            the id
     * @param date          the date
     * @param title         the title
     * @param content       the content
     * @param imgurl        the imgurl
     * @param command       the command
     * @param commandTarget the command target
     * @param commandString the command string
     */
    public SplashObject(int id, String date, String title, String content, String imgurl, String command, String commandTarget, String commandString) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.content = content;
        this.imgurl = imgurl;
        this.command = command;
        this.commandTarget = commandTarget;
        this.commandString = commandString;
    }

    /**
     * Gets command.
     *
     * @return the command
     */
    public String getCommand() {
        return command;
    }

    /**
     * Gets command string.
     *
     * @return the command string
     */
    public String getCommandString() {
        return commandString;
    }

    /**
     * Gets command target.
     *
     * @return the command target
     */
    public String getCommandTarget() {
        return commandTarget;
    }

    /**
     * Gets content.
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets date.
     *
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Gets imgurl.
     *
     * @return the imgurl
     */
    public String getImgurl() {
        return imgurl;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets command.
     *
     * @param command the command
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Sets command string.
     *
     * @param commandString the command string
     */
    public void setCommandString(String commandString) {
        this.commandString = commandString;
    }

    /**
     * Sets command target.
     *
     * @param commandTarget the command target
     */
    public void setCommandTarget(String commandTarget) {
        this.commandTarget = commandTarget;
    }

    /**
     * Sets content.
     *
     * @param content the content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets date.
     *
     * @param date the date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets imgurl.
     *
     * @param imgurl the imgurl
     */
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.date);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.imgurl);
        parcel.writeString(this.command);
        parcel.writeString(this.commandTarget);
        parcel.writeString(this.commandString);
    }

    /**
     * The CONSTANT CREATOR.
     */
    public static final Parcelable.Creator<SplashObject> CREATOR
            = new Parcelable.Creator<SplashObject>() {
        @Override
        public SplashObject createFromParcel(Parcel in) {
            return new SplashObject(in);
        }

        @Override
        public SplashObject[] newArray(int size) {
            return new SplashObject[size];
        }
    };

    /**
     * Instantiates a new Splash object.
     *
     * @param in the in
     */
    protected SplashObject(Parcel in) {
        this.id = in.readInt();
        this.date = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.imgurl = in.readString();
        this.command = in.readString();
        this.commandTarget = in.readString();
        this.commandString = in.readString();
    }
}
