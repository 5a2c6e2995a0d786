package cn.com.calnovan.alliance.bean;

/**
 * Wraps the user object of a server message.
 */
public class JsonUser extends BaseMessage {

    private UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        return user;
    }

}
