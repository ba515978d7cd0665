/*
 * Keeps the service's base address and every endpoint address in one place as public static final
 * Strings, each endpoint built by appending a path to Host. Because each value is a constant
 * expression, the Java compiler folds the concatenation and copies the result into every class
 * that reads it, so changing Host or a path means those classes must be recompiled too. Nothing
 * here sends a request or checks that an address answers.
 */
package com.calnevio.abroad.cn.contants;

/**
 * Has no instance state and no methods, only static constants read by name.
 */
public class Contants {
    /**
     * Host ends with a slash, so each path appended to it starts without one; a path written with
     * a leading slash would give a double slash. For example, Host plus "order/pay" gives the base
     * address directly followed by order/pay.
     */
    public static final String Host = "https://www.studyapi.example/";
    /**
     * Pic_url repeats Host's text as a literal rather than being built from Host, so changing Host
     * leaves Pic_url unchanged; it also ends with a slash, so a file name can be appended
     * directly.
     */
    public static final String Pic_url = "https://www.studyapi.example/uploads/";
    //<!登录接口>
    public static final String Login = Host + "login";
    //<!查询验证码>
    public static final String getCode = Host + "mess/code";
    //<!判断验证码是否正确并登录>
    public static final String CodeLogin = Host + "login/code";
    //<!注册接口>
    public static final String Register = Host + "register";
    //<!首页单页获取接口>
    public static final String single = Host + "single";
    //<!首页轮播图接口>
    public static final String banner = Host + "banner";
    //<!国家查询接口>
    public static final String country = Host + "country";
    //<!学院查询接口>
    public static final String college_select = Host + "college/select";
    //<!大学查询接口>
    public static final String university_select = Host + "university/select";
    //<!订单大学查询接口>
    public static final String order_university_select = Host + "order/university/select";
    //<!专业查询接口>
    public static final String major_select = Host + "major/select";
    //<!专业列表接口>
    public static final String major = Host + "major";
    //<!  专业详情接口>
    public static final String major_detail = Host + "major/detail";
    //<!需要资料上传接口>
    public static final String upload = Host + "upload";
    //<!创建请求留学需求单接口>
    public static final String order_add = Host + "order/add";
    //<!问答详情接口>
    public static final String order_answer = Host + "order/answer";
    //<!订单列表接口>
    public static final String order_list = Host + "order/list";
    //<!用户信息查询接口>
    public static final String user_info = Host + "user/info";
    //<!用户信息更改接口>
    public static final String user_info_edit = Host + "user/info/edit";
    //<!修改密码接口>
    public static final String forget = Host + "forget";
    //<!大学列表接口>
    public static final String university = Host + "university";
    //<!大学收藏接口>
    public static final String university_collect = Host + "university/collect";
    //<!大学收藏列表接口>
    public static final String university_collect_list = Host + "university/collect/list";
    //<!取消收藏接口>
    public static final String university_collect_cancel = Host + "university/collect/cancel";
    //<!批量取消收藏接口>
    public static final String university_collect_cancel_batch = Host + "university/collect/cancel/batch";
    //<!大学详情接口>
    public static final String university_detail = Host + "university/detail";
    //<!大学详情专业列表接口>
    public static final String university_detail_major = Host + "university/detail/major";
    //<!专业详情的大学列表>
    public static final String major_detail_university = Host + "major/detail/university";
    //<!订单状态和支付状态接口>
    public static final String order_schedule = Host + "order/schedule";
    //<!信息中心>
    public static final String message = Host + "message";
    //<!轮询信息中心>
    public static final String message_count = Host + "message/count";
    //<!申请留学上传资料接口>
    public static final String order_info_add = Host + "order/info/add";
    //<!轮询系统消息列表数量>
    public static final String message_system_count = Host + "message/system/count";
    //<!查询系统消息列表数据>
    public static final String message_list = Host + "message/list";
    //<!全部消息已读接口>
    public static final String message_read = Host + "message/read";
    //<!问题反馈接口>
    public static final String order_question = Host + "order/question";
    //<!反馈意见接口>
    public static final String message_add = Host + "message/add";
    //<!获取留学资料接口>
    public static final String order_info = Host + "order/info";
    //<!选择申请的大学接口>
    public static final String order_university_add =   Host + "order/university/add";
    //<!确认录取文件接口>
    public static final String order_writ_show =  Host + "order/writ/show";
    //<!完成确认录取文件接口>
    public static final String order_writ_confirm = Host + "order/writ/confirm";
    //<!反馈修改意见接口>
    public static final String order_writ_feedback = Host + "order/writ/feedback";
    //<!获取支付金额接口>
    public static final String order_pay_data = Host + "order/pay/data";
    //<!支付接口>
    public static final String order_pay = Host + "order/pay";
    //<!申请退款接口>
    public static final String order_refund_apply = Host + "order/refund/apply";
}
