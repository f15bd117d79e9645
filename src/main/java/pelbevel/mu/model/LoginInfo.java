/*
 * Holds a login reply: a code, a message, and a Data object carrying a refresh token and a token.
 */
package pelbevel.mu.model;

/**
 * 登录信息
 */

public class LoginInfo {

    public String code;
    public String message;
    public Data data;

    public class Data {

        public String refreshToken;
        public String token;

    }
}
