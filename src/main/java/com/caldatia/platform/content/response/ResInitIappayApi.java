/*
 * Response wrapper for the in-app pay init call. Its data starts as a fresh instance whose ibAppID
 * is an empty string, so getData stays non-null until setData replaces it.
 */
package com.caldatia.platform.content.response;

public class ResInitIappayApi extends ResponseContentBase {
    private IappayApiData data = new IappayApiData();

    public IappayApiData getData() {
        return data;
    }

    public void setData(IappayApiData data) {
        this.data = data;
    }

    public final class IappayApiData {
        private String ibAppID = "";

        public String getIbAppID() {
            return ibAppID;
        }

        public void setIbAppID(String ibAppID) {
            this.ibAppID = ibAppID;
        }
    }
}
