package com.mellerel.kalenderbali.object;

import java.io.Serializable;

/**
 * Serializable user identity. via starts at 1 unless setVia changes it.
 */
public class UserObject implements Serializable {
    /**
     * The CONSTANT SERIALVERSIONUID.
     */
    private static final long serialVersionUID = -5666164310622184302L;
    int via = 1;
    String userid;
    String fbUsername;
    String fbId;
    /**
     * The token is a plain serialized field, so wherever this object is serialized or stored, the
     * token goes with it.
     */
    String fbToken;
    String fbAvatarUrl;

    /**
     * Instantiates a new User object.
     *
     * @param userid      the userid
     * @param fbId        the fb id
     * @param fbToken     the fb token
     * @param fbUsername  the fb username
     * @param fbAvatarUrl the fb avatar url
     */
    public UserObject(String userid, String fbId, String fbToken, String fbUsername, String fbAvatarUrl) {
        this.userid = userid;
        this.fbUsername = fbUsername;
        this.fbId = fbId;
        this.fbToken = fbToken;
        this.fbAvatarUrl = fbAvatarUrl;
    }

    /**
     * Gets fb avatar url.
     *
     * @return the fb avatar url
     */
    public String getFbAvatarUrl() {
        return fbAvatarUrl;
    }

    /**
     * Gets fb id.
     *
     * @return the fb id
     */
    public String getFbId() {
        return fbId;
    }

    /**
     * Gets fb token.
     *
     * @return the fb token
     */
    public String getFbToken() {
        return fbToken;
    }

    /**
     * Gets fb username.
     *
     * @return the fb username
     */
    public String getFbUsername() {
        return fbUsername;
    }

    /**
     * Gets userid.
     *
     * @return the userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Gets via.
     *
     * @return the via
     */
    public int getVia() {
        return via;
    }

    /**
     * Sets fb avatar url.
     *
     * @param fbAvatarUrl the fb avatar url
     */
    public void setFbAvatarUrl(String fbAvatarUrl) {
        this.fbAvatarUrl = fbAvatarUrl;
    }

    /**
     * Sets fb id.
     *
     * @param fbId the fb id
     */
    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    /**
     * Sets fb token.
     *
     * @param fbToken the fb token
     */
    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    /**
     * Sets fb username.
     *
     * @param fbUsername the fb username
     */
    public void setFbUsername(String fbUsername) {
        this.fbUsername = fbUsername;
    }

    /**
     * Sets userid.
     *
     * @param userid the userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Sets via.
     *
     * @param via the via
     */
    public void setVia(int via) {
        this.via = via;
    }
}
