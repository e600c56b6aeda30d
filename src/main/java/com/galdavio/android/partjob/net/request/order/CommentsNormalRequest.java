/*
 * Submits a review for an order. The four integer scores and the review text go at the top level
 * of the JSON body, while the order id is nested in a child object under orderExt. The whole
 * object is then passed to commonParameters, and the reply is read as ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 普通评论
 */
public class CommentsNormalRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

     /**
      * Order id. Unlike the scores, it is not sent at the top level but as orderExt.id.
      */
     private long id;

     /**
      * The four scores are sent unchanged as reviewScore1 to reviewScore4, and no range is checked
      * here.
      */
     private  int reviewScore1;
         private  int reviewScore2;
         private  int reviewScore3;
         private  int reviewScore4;

         private String review;

    private String orderType;


    public CommentsNormalRequest(long id,int reviewScore1 ,int reviewScore2, int reviewScore3, int reviewScore4, String review,String orderType){
        this.id=id;
        this.reviewScore1=reviewScore1;
        this.reviewScore2=reviewScore2;
        this.reviewScore3=reviewScore3;
        this.reviewScore4=reviewScore4;
        this.review=review;
        this.orderType=orderType;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("reviewScore1",reviewScore1);
        jsonObject.put("reviewScore2",reviewScore2);
        jsonObject.put("reviewScore3",reviewScore3);
        jsonObject.put("reviewScore4",reviewScore4);
        jsonObject.put("review",review);
        // Example: id 42 with scores 5, 4, 5 and 3 gives reviewScore1 to reviewScore4 of 5, 4, 5
        // and 3, plus orderExt {"id":42}, all in the same outer object.
        JSONObject orderExtObject=new JSONObject();
        orderExtObject.put("id",id);
        jsonObject.put("orderExt",orderExtObject);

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
        return "/app/parttimer/nurse/order/reviewForTeacher.jhtml";
    }
}
