package net.nordazo.tourism.model;

public class LoginInfo {

    private String nickname;
    private String avatar;
    private String follow;
    private String fans;
    private int sync_id;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollow() {
        return follow;
    }

    public String getFans() {
        return fans;
    }

    public int getSync_id() {
        return sync_id;
    }
}
