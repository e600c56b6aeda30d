/*
 * Saves a health record for an order, either creating it or changing it. The constructor captures
 * the record fields and a modify flag. getRequestContent sends orderId, medicalCard,
 * nextSubscribeTime, diagnosis and areaName through commonParameters, and getApiUrl uses the flag
 * to choose between the add and modify endpoints. The reply is ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHealth160802Request extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    /**
     * Order id, written under the key orderId rather than id as in the detail requests.
     */
    private long  id;
    private String medicalCard;
    private String nextSubscribeTime;
    private String diagnosis;
    private String areaName;
    private String orderType;
    //false add true modify
    private boolean modify;



    public UpdateHealth160802Request(long id,String medicalCard,String nextSubscribeTime,String diagnosis,
                                     String areaName,String orderType,boolean modify){
        this.id=id;
        this.medicalCard=medicalCard;
        this.nextSubscribeTime=nextSubscribeTime;
        this.diagnosis=diagnosis;
        this.areaName=areaName;
        this.orderType=orderType;
        this.modify=modify;
    }
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("orderId",id);
        jsonObject.put("medicalCard",medicalCard);
        jsonObject.put("nextSubscribeTime",nextSubscribeTime);
        jsonObject.put("diagnosis",diagnosis);
        jsonObject.put("areaName",areaName);
        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BaseData> getDataClass() {
        return BaseData.class;
    }


    @Override
    public String getApiUrl() {
        String url;
        // The same body goes to both endpoints and only the URL differs: for example, modify true
        // posts to archive/modify, while false posts to archive/addNew.
        if(modify){
            url="/app/parttimer/nurse/archive/modify.jhtml";
        }else{
            url="/app/parttimer/nurse/archive/addNew.jhtml";
        }
        return url;
    }
}
