/*
 * Groups payment gateway settings as implicitly static final interface constants. There are three
 * sets of merchant, website, channel, industry and callback values, plus two endpoint templates on
 * the app's server meant for String.format.
 */
package com.tornevo.core.utils;

public interface Const {

    String M_ID = "YOUR_MERCHANT_ID";
    String WEBSITE = "WEBSTAGING";
    String CHANNEL_ID = "WAP";
    String INDUSTRY_TYPE_ID = "Retail102";
    String SERVER_TYPE = "LIVE";
    String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

    String PAYTM_MID = "YOUR_PAYTM_MID";
    String PAYTM_WEBSITE = "DEFAULT";
    String CHANNELID = "WAP";
    String INDUSTRYTYPE_ID = "Retail";
    String CALLBACKURL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";

    String API_PAYTM_MID = "YOUR_PAYTM_MID";
    String API_PAYTM_WEBSITE = "DEFAULT";
    String API_CHANNELID = "WAP";
    String API_INDUSTRYTYPE_ID = "Retail";
    String API_SERVER_TYPE = "LIVE";
    String API_CALLBACK_URL = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    /**
     * Takes one %s, the server type.
     */
    String API_GET_CHECKSUM_FOR_PAYTM = "https://api.app.example/Paytm/generateChecksum.php?SERVER=%s";
    /**
     * Takes three %s values in order: merchant id, order id, then server type.
     */
    String API_FINAL_TRANSACTION_FOR_PAYTM = "https://api.app.example/Paytm/TxnStatus.php?MID=%s&ORDERID=%s&SERVER=%s";
}
