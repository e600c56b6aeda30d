/*
 * Collects a teaching review for the order passed under "data". The review has four star ratings
 * and a required comment, and a link opens the evaluation standard page. Saving sends a
 * CommentTask through MsgService with a progress dialog, and the task reports back via
 * taskCallBack into onCommentResult. On success the order is marked reviewed, HealthRecordFragment
 * opens if the order has no archive yet, follow-up tasks run, a cache flag is set and the activity
 * finishes. On failure ClientResponseValidate handles the response and the screen stays open.
 */
package com.galdavio.android.partjob.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetConstant;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.base.BaseLoadingFragment;
import com.galdavio.android.partjob.ui.order.CommentTask;
import com.galdavio.android.partjob.ui.views.ProgressDialogFactory;
import com.galdavio.android.partjob.util.TaskRunner;
import com.galdavio.android.partjob.web.NormalWebViewActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.message.TaskCallBack;
import com.velvivio.core.util.StringCheckUtil;
import com.velvivio.core.util.ToastUtil;

public class TeachingCommentFragment extends BaseLoadingFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, TaskCallBack {

    /**
     * The four rating bars are read only when saving; their change listener does nothing.
     */
    private RatingBar attitudeRatingBar;

    private RatingBar abilityRatingBar;

    private RatingBar methodRatingBar;

    private RatingBar contentRatingBar;

    private TextView urlLinkView;

    private EditText commentEditText;

    private Button saveButton;

    /**
     * Order from the intent. onClick needs its id and type, and onCommentResult updates it and
     * passes it on.
     */
    private Order order;

    @Override
    public void taskCallBack(Object result) {
        // Assumes the comment task delivers a ChildResponse; any other object makes this cast
        // throw.
        onCommentResult((ChildResponse) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teaching_comment_fragment, null);
        initToolbarWithBack(view);

        attitudeRatingBar = (RatingBar) findView(view, R.id.teaching_attitude_rate);
        attitudeRatingBar.setOnRatingBarChangeListener(this);
        abilityRatingBar = (RatingBar) findView(view, R.id.teaching_ability_rate);
        abilityRatingBar.setOnRatingBarChangeListener(this);
        contentRatingBar = (RatingBar) findView(view, R.id.teaching_content_rate);
        contentRatingBar.setOnRatingBarChangeListener(this);
        methodRatingBar = (RatingBar) findView(view, R.id.teaching_method_rate);
        methodRatingBar.setOnRatingBarChangeListener(this);
        saveButton = (Button) findView(view, R.id.save_comment);
        saveButton.setOnClickListener(this);
        urlLinkView = (TextView) findView(view, R.id.url_link);
        urlLinkView.setOnClickListener(this);
        commentEditText = (EditText) findView(view, R.id.comment_text);

        order = (Order) getActivity().getIntent().getSerializableExtra("data");
        return view;
    }

    /**
     * Left empty because the ratings are read directly from the bars at submit time.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.url_link) {
            // The evaluation standard page is built from NetConstant.API_PREFIX and shown in the
            // in-app web view.
            NormalWebViewActivity.startPage(getActivity(), NetConstant.API_PREFIX + "/static/evaluateStandard/detail.html");
        } else if (v.getId() == R.id.save_comment) {
            // Only the comment text is checked, so a review can be sent with ratings left at their
            // starting value.
            if (StringCheckUtil.isEmpty(commentEditText.getText().toString())) {
                ToastUtil.showToast(this.getString(R.string.comments_empty));
            } else {
                ProgressDialogFactory progressDialogFactory = new ProgressDialogFactory();
                MessageItem current = new MessageItem(progressDialogFactory.createDialog(getActivity(), false));
                // Ratings are truncated to int, so a half-star value such as 3.5 is sent as 3.
                MsgService.sendMessage(current, new CommentTask(order.getId(), (int) attitudeRatingBar.getRating(),
                        (int) abilityRatingBar.getRating(), (int) contentRatingBar.getRating(),
                        (int) methodRatingBar.getRating(), commentEditText.getText().toString(),order.getOrderType(), this));
            }
        }
    }

    public void onCommentResult(ChildResponse response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // The flag is set before the order is passed onward, so the health record page
            // receives an order already marked as reviewed.
            order.setHasReviewForTeacher(true);
            if (!order.isHasArchive()) {
                // The health record page opens with 3005 only when the order has no archive;
                // otherwise the flow goes straight to the follow-up steps.
                SimpleActivity.startPageFromFragmentWithExtra(this, HealthRecordFragment.class.getName(), 3005, "data", order);
            }
            TaskRunner.runTasksFrom(getActivity(), 3);
            // Sets the cache manager's health-update flag after a successful review.
            CacheManager.getInstance().setUpdateHealthSuccess(true);
            // The activity finishes even when the health record page was just opened, so going
            // back from that page skips this form.
            getActivity().finish();
        } else {
            // On failure, nothing on the order changes and the form stays open, so the user can
            // edit it and save again.
            ClientResponseValidate.validate(response);
        }
    }
}
