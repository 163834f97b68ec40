/*
 * Order confirmation page: it reads the course ID from the "selectCourse" extra, requests the
 * order, shows its amounts and lets the user pay by direct course opening, Alipay or UnionPay.
 * Order data returns through onSuccess2 and onError2, and payment results return through the pay
 * helper callbacks and onActivityResult. Every success callback leads to showWaitingForCourse,
 * which posts a delayed message to the page handler. The subject list request answers through
 * onSuccess and onError with dialogs whose buttons lead to the major screen and finish this page.
 * Listeners reach the page through the activity field, so bindActivityRef in initData must run
 * before they fire.
 */
package com.obdera.chinaacc.pad.shopping.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.shopping.bean.CourseInfo;
import com.obdera.chinaacc.pad.shopping.request.AlipaySignRequest;
import com.obdera.chinaacc.pad.shopping.request.MySubjectLoader;
import com.obdera.chinaacc.pad.shopping.request.OrderLoader;
import com.obdera.chinaacc.pad.shopping.request.ShoppingServiceRequest;
import com.obdera.chinaacc.pad.shopping.dispatch.Fetcher;
import com.obdera.chinaacc.pad.shopping.dispatch.Sender;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.DialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.pay.DirectPayHelper;
import com.obdera.pay.UnionPayHelper;
import com.obdera.pay.alipay.AlipayHelper;

import java.util.List;

public class OrderActivity extends BaseActivity implements DirectPayHelper.Callback,
        AlipayHelper.Callback, UnionPayHelper.Callback, Fetcher.FetchCallback, Sender.SendCallback {

    /**
     * OrderMessageHandler created in initWidgets; scheduleStatusCheck posts message 10 to it.
     */
    private Handler handler;
    /** 总额并显示的布局 */
    private TextView totalMoneyView;
    /**
     * The discount row labels are filled only when hasAgio is "1".
     */
    private TextView cardsView;
    private TextView agioView;
    /** 折扣费用显示 */
    private TextView discountMoneyView;
    /** 帐户学币 */
    private TextView reserveMoneyView;
    /** 待学 学费 显示布局 */
    private TextView learnMoneyView;
    /** 应支付金额显示布局 */
    private TextView orderMoneyView;
    /**
     * Container of the discount rows; fillOrderInfo shows it only when hasAgio is "1" and hides it
     * otherwise.
     */
    private View agioLayoutView;
    /** 提交按扭 */
    private Button submitButton;
    /** 银联支付按钮 */
    private Button unionButton;
    /** 总额显示 */
    private String totalMoneyText;
    /** 帐户学币 */
    private String reserveMoneyText;
    /** 待学 学费 */
    private String learnMoneyText;
    /** 将得到的折扣金额 */
    private String discountMoneyText;
    /** 应支付金额 */
    String orderAmount;
    /**
     * Discount texts shown only when hasAgio is "1"; cardsText is displayed with a trailing
     * Chinese comma.
     */
    private String agioText;
    private String cardsText;

    /** 为 "1" 时显示优惠信息 */
    private String hasAgio;

    /** 等待进度框 */
    private ProgressDialog waitDialog = null;
    /** 支付方式："1" 直接开课，"2" 支付宝支付 */
    private String payMethod = null;

    // 错误提示框
    private AlertDialog retryDialog;
    // 科目错误提示框
    private AlertDialog subjectFaultDialog;
    // 提示进度条
    private ProgressDialog progressDialog;
    // 课程列表提示框
    private AlertDialog courseListDialog;
    // 课程ID
    private String selectedCourse;

    // 重试按扭事件
    private final DialogInterface.OnClickListener retryListener = new RetryPayListener(this);

    // 取消按扭事件
    private final DialogInterface.OnClickListener cancelListener = new com.obdera.chinaacc.pad.shopping.ui.CancelDialogListener(this);

    // 全部课程事件
    private final DialogInterface.OnClickListener allCoursesListener = new AllCoursesListener(this);

    // 我的课程事件
    private final DialogInterface.OnClickListener myCoursesListener = new MyCoursesListener(this);

    // 首页按扭事件
    private final View.OnClickListener homeClickListener = new HomeClickListener(this);

    // 首页按扭图片
    private ImageView homeButton;

    // 返回按扭
    private TextView backView;

    /**
     * Self reference set by bindActivityRef; showProgress and the listeners in this package use
     * it, and it stays null until initData runs.
     */
    OrderActivity activity;

    /**
     * Created anew on each UnionPay tap by UnionPayClickListener; onActivityResult calls verify on
     * it, so it is null before the first UnionPay tap.
     */
    protected UnionPayHelper payHelper;

    private void bindActivityRef() {
        this.activity = this;
    }

    private void initPageHandler() {
        handler = new OrderMessageHandler(this);
    }

    @Override
    protected void initExtras() {
    }

    /**
     * Nulling the field makes a repeated call a no-op, which matters because callbacks such as
     * showWaitingForCourse and showPayFailed call it regardless of whether a dialog is open.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    protected void initOthers() {
    }

    /** 获取课程列表 */
    @Override
    public void onSuccess(Object result) {
        // 关闭等待提示资框
        if (result != null) {
            // The fetch result is treated as the user's subject list: any entry means the course
            // was opened and the course list dialog appears, while an empty list shows the subject
            // fault dialog; a null result changes nothing on screen.
            List list = (List) result;
            if (list != null && list.size() > 0) {
                dismissProgress();
                showCourseListDialog("开课成功");
            } else {
                dismissProgress();
                showSubjectFaultDialog(R.string.course_subject_fault);
            }
        }
    }

    @Override
    public void onError(Object error) {
        // 关闭等待提示资框
        dismissProgress();
        // Any fetch error is shown as a subject fault, whose only button leads to the user's
        // courses.
        showSubjectFaultDialog(R.string.course_subject_fault);
    }


    /** 显示获取订单等待对话框 */
    private void showProgress(String msg) {
        // An earlier progress dialog is cancelled first, so only one is on screen at a time; the
        // new one cannot be cancelled by the user and stays until dismissProgress or the next
        // showProgress.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        progressDialog = DialogUtil.createProgressDialog(activity, msg);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    // 显示错误提示框
    private void showRetryDialog(String message) {
        // The dialog is built once and then reused, so its title stays the first message passed:
        // after "数据加载错误", a later order load failure still shows that title.
        if (retryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            // Retry requests the order again, and Cancel closes the order page.
            builder.setPositiveButton("重试", retryListener);
            builder.setNegativeButton("取消", cancelListener);
            retryDialog = builder.create();
        }
        retryDialog.show();
    }

    // 显示科目不正确提示框
    private void showSubjectFaultDialog(int message) {
        // Built once and then reused; dialogMyCoursesListener is declared further down, but as an
        // instance field it is set during construction, before any method runs.
        if (subjectFaultDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            builder.setNegativeButton("我的课程", dialogMyCoursesListener);
            subjectFaultDialog = builder.create();
        }
        subjectFaultDialog.show();
    }

    // 显示课程列表提示框
    final void showCourseListDialog(String message) {
        // Built once, so the first call's title stays; both buttons leave this page by way of the
        // major screen.
        if (courseListDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(message);
            builder.setCancelable(false);
            builder.setPositiveButton("全部课程", allCoursesListener);
            builder.setNegativeButton("我的课程", myCoursesListener);
            courseListDialog = builder.create();
        }
        courseListDialog.show();
    }

    /** 请求课程列表，结果回调到 onSuccess / onError */
    final void loadCourseList() {
        // Starts the subject list request; its results arrive in onSuccess or onError.
        Fetcher fetcher = new Fetcher(new MySubjectLoader());
        fetcher.setCallback(this);
        fetcher.start4();
    }

    // 我的课程监听器
    private final DialogInterface.OnClickListener dialogMyCoursesListener = new DialogMyCoursesListener(this);

    /** 载入课程 */
    @Override
    protected void initActions() {
        // Listeners are bound before the order request starts, so the buttons work while the order
        // loads; submitOrder's payMethod check catches a tap made before any order is shown.
        bindClickListeners();
        loadCourseFromIntent();
    }

    /**
     * 设置布局
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.order);
    }

    /**
     * 初始页面控件
     */
    @Override
    protected void initWidgets() {
        // Views must be found here before bindClickListeners and fillOrderInfo touch them.
        findPageViews();
        initPageHandler();
    }

    /**
     * 初始换页面数据
     */
    @Override
    protected void initData() {
        bindActivityRef();
    }

    private void findPageViews() {
        totalMoneyView = (TextView) findViewById(R.id.totalMoney);
        cardsView = (TextView) findViewById(R.id.cards);
        agioView = (TextView) findViewById(R.id.agio);
        discountMoneyView = (TextView) findViewById(R.id.discountMoney);
        reserveMoneyView = (TextView) findViewById(R.id.reserveMoney);
        learnMoneyView = (TextView) findViewById(R.id.LearnMoney);
        orderMoneyView = (TextView) findViewById(R.id.orderMoney);
        agioLayoutView = findViewById(R.id.agioLayout);
        submitButton = (Button) findViewById(R.id.submitButton);
        unionButton = (Button) findViewById(R.id.btn_union);
        homeButton = (ImageView) findViewById(R.id.order_home);
        homeButton.setOnClickListener(homeClickListener);
        backView = (TextView) findViewById(R.id.order_back);
        ViewUtil.expandTouchArea(backView,0,0,0,100);
        backView.setOnClickListener(new BackClickListener(this));
    }

    final void loadCourseFromIntent() {
        selectedCourse = getIntent().getStringExtra("selectCourse");
        // A null or empty extra only shows the order code error toast; RetryPayListener also calls
        // this method to load the order again.
        if (!"".equals(selectedCourse) && selectedCourse != null) {
            requestOrder(selectedCourse);
        } else {
            ToastUtil.show(activity, R.string.order_code_error);
        }
    }

    private void requestOrder(String courseId) {
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
        if (hasNetwork) {
            // Without network only a toast appears, and an empty course ID does nothing; after a
            // request the progress dialog stays up until onSuccess2 or onError2 dismisses it.
            if (courseId != null && courseId.length() > 0) {
                showProgress("正在获取订单，请稍后...");
                String userId = UserSession.getUserId();
                OrderLoader loader = new OrderLoader(userId, courseId);
                Sender sender = new Sender(loader);
                sender.setCallback(this);
                sender.start5();
            }
        } else {
            ToastUtil.show(this, "网络错误,请连接网络");
        }
    }

    /**
     * 显示订单的信息，代金卷，信息卡，赠送学币等
     */
    private void fillOrderInfo() {
        // Each amount text is written only when it is non-empty, so a missing value leaves the
        // layout's own text in place.
        if (!"".equals(totalMoneyText) && null != totalMoneyText) {
            totalMoneyView.setText(totalMoneyText);
        }
        // Discount rows appear only when hasAgio is exactly "1"; any other value, null included,
        // hides them.
        if ("1".equals(hasAgio)) {
            agioLayoutView.setVisibility(View.VISIBLE);
            cardsView.setText(cardsText + "，");
            agioView.setText(agioText);
            discountMoneyView.setText(discountMoneyText);
        } else {
            agioLayoutView.setVisibility(View.GONE);
        }
        if (!"".equals(reserveMoneyText) && null != reserveMoneyText) {
            reserveMoneyView.setText(reserveMoneyText);
        }
        if (!"".equals(learnMoneyText) && null != learnMoneyText) {
            learnMoneyView.setText(learnMoneyText);
        }
        if (!"".equals(orderAmount) && null != orderAmount) {
            // orderAmount must be numeric, because parseDouble throws otherwise. A zero amount
            // such as "0" or "0.00" sets payMethod "1" (direct opening) and hides UnionPay, while
            // "128.5" sets payMethod "2" (Alipay) and shows UnionPay.
            double orderAmountDouble = Double.parseDouble(orderAmount);
            if (orderAmountDouble == 0.0) {
                submitButton.setText(R.string.order_submitButton_text1);
                payMethod = "1";
                hideUnionButton();
            } else {
                submitButton.setText(R.string.order_submitButton_text2);
                payMethod = "2";
                showUnionButton();
            }
            orderMoneyView.setText(orderAmount);
        }
    }

    private void hideUnionButton() {
        unionButton.setVisibility(View.GONE);
    }

    private void showUnionButton() {
        unionButton.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(new com.obdera.chinaacc.pad.shopping.ui.SubmitClickListener(this));
        unionButton.setOnClickListener(new UnionPayClickListener(this));
    }


    final void submitOrder() {
        // Checks run in the order login, network, then payMethod; payMethod stays null until an
        // order has been shown, which leads to the retry dialog that loads the order again.
        boolean isLogin = UserSession.isLogin();
        if (isLogin) {
            boolean hasNetwork = NetworkUtil.isNetworkAvailable(activity);
            if (hasNetwork) {
                if (!"".equals(payMethod) && null != payMethod) {
                    if ("1".equals(payMethod)) {
                        DebugMode.info("OrderActivity", "直接支付,正在开课...");
                        // The direct path shows a progress dialog and calls the helper with the
                        // user ID; its result arrives through the helper callbacks.
                        showProgress("正在提交，请稍后。");
                        ShoppingServiceRequest request = new ShoppingServiceRequest();
                        DirectPayHelper shoppingClient = new DirectPayHelper(getApplicationContext(), request);
                        shoppingClient.setCallback(this);
                        // 直接开课
                        String userId = UserSession.getUserId();
                        shoppingClient.pay(userId);
                    }
                    if ("2".equals(payMethod)) {
                        DebugMode.info("OrderActivity", "支付宝支付,正在获取签名...");
                        // The Alipay path builds a sign request from the user ID and orderAmount
                        // and shows no progress dialog of its own.
                        AlipaySignRequest request = new AlipaySignRequest(UserSession.getUserId(), orderAmount);
                        AlipayHelper callback = new AlipayHelper(this, request);
                        callback.setCallback(this);
                        callback.start();

                    }
                } else {
                    showRetryDialog("数据加载错误");
                }
            } else {
                ToastUtil.show(activity, "请连接网络");
            }
        } else {
            ToastUtil.show(activity, "请用户先登录");
        }
    }

    private void showWaitingForCourse() {
        dismissProgress();
        // Replaces any open progress dialog with the waiting message and then schedules the status
        // check.
        showProgress("请耐心等待几秒，正在为您开课");
        scheduleStatusCheck();
    }

    /** 2 秒后由 handler 处理消息 10 */
    private void scheduleStatusCheck() {
        // Posts message 10 to the page handler 2000 ms later.
        Message message = new Message();
        message.what = 10;
        handler.sendMessageDelayed(message, 2000);
    }

    private void showPayFailed() {
        // Closes any progress dialog and shows a long "支付失败" toast; the order page stays open so
        // the user can try again.
        dismissProgress();
        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_LONG)
                .show();
    }

    // 支付结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Only a result that carries the "pay_result" extra is acted on. A "success" value, in any
        // letter case, shows a progress dialog and verifies through payHelper, which
        // UnionPayClickListener must have set. Both "fail" and "cancel" count as a failure, and
        // any other value is ignored.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        String result = extras.getString("pay_result");
        if (result == null) {
            return;
        }
        if (result.equalsIgnoreCase("success")) {
            showProgress("正在验证...");
            payHelper.verify(UserSession.getUid());
        } else if (result.equalsIgnoreCase("fail")) {
            onPayFail();
        } else if (result.equalsIgnoreCase("cancel")) {
            onPayFail();
        }
    }

    @Override
    public void onPaySuccess() {
        // All three success callbacks end in showWaitingForCourse, and all three failure callbacks
        // end in showPayFailed.
        showWaitingForCourse();
    }

    @Override
    public void onPayFail() {
        showPayFailed();
    }

    @Override
    public void onPayStart() {
    }

    @Override
    public void onOpenCourseSuccess() {
        showWaitingForCourse();
    }

    @Override
    public void onOpenCourseFail() {
        showPayFailed();
    }

    @Override
    public void onAlipaySuccess() {
        showWaitingForCourse();
    }

    @Override
    public void onAlipayFail() {
        showPayFailed();
    }

    /** 课程订单获取成功回调 */
    @Override
    public void onSuccess2(Object result) {
        dismissProgress();
        // Copies the CourseInfo getters into the display fields, for example getStartTime into
        // orderAmount and getEndTime into hasAgio; fillOrderInfo then renders them and chooses
        // payMethod. A result of any other type leaves the page unfilled.
        if (result != null && result instanceof CourseInfo) {
            CourseInfo course = (CourseInfo) result;
            totalMoneyText = course.getCourseId();
            cardsText = course.getCourseName();
            reserveMoneyText = course.getTeacher();
            discountMoneyText = course.getPrice();
            orderAmount = course.getStartTime();
            hasAgio = course.getEndTime();
            agioText = course.getStatus();
            learnMoneyText = course.getCategory();
            fillOrderInfo();
        }
    }

    /** 课程订单获取失败回调 */
    @Override
    public void onError2(Object error) {
        // Retry here requests the order again.
        dismissProgress();
        // The non-cancelable progress dialog is closed before the retry dialog is shown.
        showRetryDialog("数据加载失败!");
    }
}
