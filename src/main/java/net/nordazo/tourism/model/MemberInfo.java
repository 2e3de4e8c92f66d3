/*
 * Member entry used in member lists, such as the reports shown by SuperviseFragment, and nested in
 * MomentListInfo as member_info. Here status is a String, unlike the int status in
 * LocalOrderListInfo.
 */
package net.nordazo.tourism.model;

public class MemberInfo {

    private String nickname;
    private String avatar;
    private String title;
    private String add_time_text;
    private String status;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time_text() {
        return add_time_text;
    }

    public String getStatus() {
        return status;
    }
}
