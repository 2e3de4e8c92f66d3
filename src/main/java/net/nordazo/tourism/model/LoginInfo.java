/*
 * Account fields from a login reply. All of them are Strings except sync_id, which Gson reads as
 * an int and leaves at 0 when the key is absent. There are only getters, so deserialization is the
 * only thing that fills an instance.
 */
package net.nordazo.tourism.model;

public class LoginInfo {

    private String id;
    private String role_id;
    private String phone;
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

    public String getId() {
        return id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getPhone() {
        return phone;
    }
}
