/*
 * Response wrapper holding the registration payload, which stays null until set.
 */
package com.caldatia.platform.content.response;

public class ResponseRegister extends ResponseContentBase {
    RspRegData data;

    public RspRegData getData() {
        return data;
    }

    public void setData(RspRegData data) {
        this.data = data;
    }
}
