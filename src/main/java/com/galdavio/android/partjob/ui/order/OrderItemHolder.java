package com.galdavio.android.partjob.ui.order;

import android.widget.TextView;

/**
 * Caches one row's views so fillItem skips repeated findViewById calls.
 */
class OrderItemHolder {
    TextView date;      //日期
    TextView payState; //周几
    TextView time;          //时间
    TextView hospitalName; //医院名字
    TextView servicePrice; //价格
    TextView consult;      //服务内容 单子标题
    TextView clinicalDepartment;  //临床科室
    TextView action;       //行内操作
}
