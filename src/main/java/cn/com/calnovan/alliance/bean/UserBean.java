package cn.com.calnovan.alliance.bean;

/**
 * The account as the server returns it in JsonUser; RegisterActivity also builds one locally from
 * the form fields.
 */
public class UserBean {
    private String id;
    private String username;
    private String email;
    private String pwd;
    private String conPwd;
    private String token;
    private String headPic;
    /** The server's "now" at login, "yyyy/MM/dd HH:mm:ss". */
    private String loginTime;

    public UserBean(String username, String pwd, String email, String conPwd) {
        this.username = username;
        this.pwd = pwd;
        this.email = email;
        this.conPwd = conPwd;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
