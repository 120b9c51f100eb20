/*
 * Response wrapper holding the RspLoginData payload next to the base response fields.
 */
package com.caldatia.platform.content.response;

public class UserLoginResponseContent extends ResponseContentBase {

    private RspLoginData data;

    public RspLoginData getData() {
        return data;
    }

    public void setData(RspLoginData data) {
        this.data = data;
    }
}
