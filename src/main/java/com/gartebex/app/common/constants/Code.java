/*
 * Integer result codes for success, failure, existence and code checks, and parameter or method
 * errors.
 */
package com.gartebex.app.common.constants;

public interface Code {

    int SUCCESS = 200;
    int FAIL = 400;

    int EXIST = 401;
    int NOT_EXIST = 402;
    int CODE_ERROR = 403;

    int PARAM_ERROR = 500;
    int METHOD_ERROR = 501;
}
