/*
 * Posts a review of one order, made of four integer scores, review text and the order type, and
 * hands whatever response comes back to the listener. perform builds and sends the request, and
 * onResult casts the object perform produced back to ChildResponse and forwards it.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.CommentsNormalRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class CommentTask implements AsyncHandler {

    private long id;

    private int reviewScore1;

    private int reviewScore2;

    private int reviewScore3;

    private int reviewScore4;

    private String review;

    private TaskCallBack<ChildResponse> taskCallBackListener;

    private String orderType;

    public CommentTask(long id, int reviewScore1, int reviewScore2, int reviewScore3, int reviewScore4, String review,
                       String orderType, TaskCallBack<ChildResponse> taskCallBackListener) {
        this.id = id;
        this.reviewScore1 = reviewScore1;
        this.reviewScore2 = reviewScore2;
        this.reviewScore3 = reviewScore3;
        this.reviewScore4 = reviewScore4;
        this.review = review;
        this.orderType = orderType;
        this.taskCallBackListener = taskCallBackListener;

    }

    public ChildResponse doRequest() {
        // The scores keep their numbering: reviewScore1 through reviewScore4 go into the request
        // in that order, followed by the text and then the order type.
        CommentsNormalRequest request = new CommentsNormalRequest(id, reviewScore1, reviewScore2, reviewScore3,
                reviewScore4, review, orderType);
        ChildResponse result = new NetClient().doPost(request);

        return result;
    }

    public void handleResponse(ChildResponse result) {
        // No success check is done here, so the listener also receives failed responses and must
        // inspect them itself.
        this.taskCallBackListener.taskCallBack(result);

    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object result) {
        handleResponse((ChildResponse) result);
    }

}
