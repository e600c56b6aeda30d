/*
 * Builds a fixed seven-row menu from parallel icon and title arrays and shows unread hints. The
 * constructor reads the cached login once and sets the restricted flag, then builds the menu. When
 * restricted, rows with view type 1 are drawn as an empty null_item view, while every other row is
 * bound through a ViewHolder. Each bind reads the cached unread state again, so calling
 * notifyDataSetChanged brings the hint icons up to date.
 */
package com.galdavio.android.partjob.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.CustomMenuItem;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.UnReadState;
import com.velvivio.core.adapter.BaseListAdapter;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.StringCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseListAdapter<CustomMenuItem> {

    private Context context;
    private Login login;
    /**
     * Computed once in the constructor; a later change to the cached login is not seen until a new
     * adapter is made.
     */
    private boolean restricted;

    class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView hintView;
    }

    public MenuAdapter(Context context) {
        super();
        this.context = context;
        login = CacheManager.getInstance().getLogin();
        // nurseType为"1"时帐号受限
        restricted = !StringCheckUtil.isEmpty(login.getNurseType())&&"1".equals(login.getNurseType());
        Logger.errorObject(this,"nurseType:"+login.getNurseType());
        buildMenu();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle empty rows and full menu rows separately, so
        // bindView never gets a recycled null_item view that has no ViewHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View childView, ViewGroup viewGroup) {
        // Rows of type 1 are hidden only when restricted; otherwise every row gets a full menu
        // row.
        if (restricted) {
            if (getItemViewType(position) == 0) {
                return bindView(position, childView);
            }
            // A new empty view is inflated on each call, and any recycled view is ignored.
            return LayoutInflater.from(context).inflate(R.layout.null_item, null);
        }
        return bindView(position, childView);
    }

    private View bindView(int position, View childView) {
        if (childView == null) {
            try {
                // The views are looked up once per new row and kept in the tag, so recycled rows
                // skip findViewById.
                childView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, null);
                ViewHolder vh = new ViewHolder();
                vh.icon = (ImageView) childView.findViewById(R.id.menu_list_img_item);
                vh.title = (TextView) childView.findViewById(R.id.menu_list_txt_item);
                vh.hintView = (ImageView) childView.findViewById(R.id.menu_list_msg_hint_item);
                childView.setTag(vh);
            } catch (Exception e) {
                return childView;
            }
        }
        try {
            CustomMenuItem item = getItem(position);
            ViewHolder vh = (ViewHolder) childView.getTag();
            vh.icon.setImageResource(item.getRes());
            vh.title.setText(item.getText());
            // The hint is hidden first because rows are recycled; without this, a hint shown on
            // one row could stay on a recycled row.
            vh.hintView.setVisibility(View.GONE);
            UnReadState unReadState = CacheManager.getInstance().getUnReadState();
            // Only rows 1 and 4 can show a hint: row 1 follows the message flag set by
            // PushDemoReceiver, and row 4 follows isHasUpdate.
            if (position == 1 && unReadState.isMsgState()) {
                vh.hintView.setVisibility(View.VISIBLE);
            } else if (position == 4 && unReadState.isHasUpdate()) {
                vh.hintView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            return childView;
        }
        return childView;
    }

    public void buildMenu() {
        // Clearing first lets buildMenu be called again without duplicating rows; the restricted
        // flag is not computed again.
        this.clear();
        int[] icons = {R.drawable.my_balance,
                R.drawable.msg_center,
                R.drawable.my_comments,
                R.drawable.popularize_reward,
                R.drawable.knowledge_warehouse,
                R.drawable.system_setting,
                R.drawable.service_call_64
            };
        // Must match icons in length and order, since the loop below runs over icons.length and
        // indexes both arrays with the same i.
        int[] titles = {R.string.my_money,
                R.string.msg_center,
                R.string.my_comments,
                R.string.popularize_reward_txt,
                R.string.konwledge_warehouse,
                R.string.system_setting,
                R.string.customer_service
            };
        List<CustomMenuItem> items = new ArrayList<CustomMenuItem>();
        for (int i = 0; i < icons.length; i++) {
            CustomMenuItem item = new CustomMenuItem();
            item.setRes(icons[i]);
            item.setText(context.getString(titles[i]));
            // Case 0 has no break after the if block: when the institution type is "parttime" the
            // row gets type 0; otherwise it falls through and gets type 1 like rows 2 and 3. Any
            // other row keeps the view type CustomMenuItem starts with.
            switch (i) {
                // viewType为1的项在帐号受限时不显示
                case 0:
                    // Reads the cached identification each time the menu is built; for example, a
                    // restricted account whose type is not "parttime" also loses row 0.
                    if("parttime".equals(CacheManager.getInstance().getIdentification().getInstitutionType())){
                        item.setViewType(0);
                        break;
                    }
                case 2:
                case 3:
                    item.setViewType(1);
                    break;
                default:
                    break;
            }
            items.add(item);
        }
        this.addItems(items);
        this.notifyDataSetChanged();
    }

}
