/*
 * Reply envelope whose result is a single LoginInfo object.
 */
package net.nordazo.tourism.model;

public class LoginData extends BaseListResult {

    private LoginInfo result;

    public LoginInfo getResult() {
        return result;
    }
}
