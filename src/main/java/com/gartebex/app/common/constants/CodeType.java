/*
 * Purpose strings for codes; PASSWORD_RESET and RESET share the same value "reset".
 */
package com.gartebex.app.common.constants;

public interface CodeType {
    String REGISTER = "register";
    String PASSWORD_RESET = "reset";

    String RESET = "reset";
    String CODE = "code";
    String BIND = "bind";
}
