package com.solmelio.gansu.common.base;

/**
 * 接口返回基类
 */
public class CommonResponse {
    public boolean _success;
    // the reply's payload as Gson reads it
    public Object data;

    public void set_success(boolean _success) {
        this._success = _success;
    }
}
