// Stand-in for the channel's server SDK: the game server a check is asked for.
package com.supersdk.common.bean;

public class GameInfor {
    private String service_name;
    private String service_id;

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_id() {
        return service_id;
    }
}
