/*
 * Starts the service on an order, optionally with a location. getRequestContent seeds the body
 * from the location JSON text when there is one, then adds the id and orderType and passes the
 * object through commonParameters. The reply is ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 开始服务
 */
public class StartServiceRequest extends  BaseRequest implements ClientRequest<ChildResponse,
        BaseData>{

    private long id;
    private String location;

    private String orderType;

    public StartServiceRequest(long id,String location,String orderType){
        this.id=id;
        this.location=location;
        this.orderType = orderType;
    }
    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=null;
        // StringUtils.isEmpty is true for both null and "", so either one skips parsing. Otherwise
        // location must be JSON object text, or the JSONObject constructor throws JSONException. A
        // parsed location also gets flag 1.
        if(!StringUtils.isEmpty(location)){
            jsonObject =new JSONObject(location);
            jsonObject.put("flag",1);
        }

        if(jsonObject==null){
            jsonObject =new JSONObject();

        }
        // id and orderType are put last, so they overwrite any keys of the same name from
        // location. For example, location {"lat":30} yields lat, flag 1, id and orderType.
        jsonObject.put("id",id);
        jsonObject.put("orderType",orderType);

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
        return "/app/parttimer/nurse/order/service/begin.jhtml";
    }
}
