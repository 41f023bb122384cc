/* Stand-in for the user-center sign-in SDK (a sign-in service, served by no registry): only the members the app calls. */
package com.zendevan.library1.model;

/** The signed-in account as the server describes it; a text the account lacks is "". */
public class User {
    public long passid;
    public long uid;
    public String username = "";
    public String nickname = "";
    public String avatar = "";
    public String phone = "";
    public String phone_redundancy = "";
    public String email = "";
    public int email_status;
    public int gender;
    public int gid;
    public int userType;
    public String regIp = "";
    public String regTime = "";
    public String extra = "";
    public int code = 200;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
