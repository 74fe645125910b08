/* Stand-in for the delivery-address module's address result bean (the fields the mini-app container fills). */
package com.taobao.windmill.ali_ebiz.address;

import java.io.Serializable;

public class WMLAddressResult implements Serializable {
    public String name;
    public String telNumber;
    public String provinceName;
    public String cityName;
    public String cityCode;
    public String countyName;
    public String streetName;
    public String streetCode;
    public String detailInfo;
    public String latitude;
    public String longitude;
    public String nationalCode;
    public String type;
}
