/*
 * Renders the checkout screen for one order: goods title and price, the chosen preferential
 * (voucher, discount or exclusive coin), the wallet balance, the amount still due and a rebate
 * note. Taps go to the host page or to the presenter. newInstance wires a ConsumePage host, a
 * ConsumeModel and a ConsumeController; onCreateView rebuilds any of these that are missing and
 * takes the model from a saved bundle when there is one. onStart binds the views once per inflated
 * view. On first load it seeds the balance from the cache and asks the presenter to load;
 * otherwise it redraws from the model. refreshViews may change the model's selection, balance and
 * due amount before drawing.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.listener.ResultListener;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.payment.ui.model.ConsumeModel;
import com.telvovex.sdk.payment.ui.page.ConsumePage;
import com.telvovex.sdk.payment.ui.support.ConsumeController;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.share.ui.widget.PayBtnGroup;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSBalanceEntity;

/**
 * 消费Fragment：渲染UI界面（UX）
 */
public class ConsumeFragment extends CommonFragment implements View.OnClickListener {

    /**
     * 顶层视图
     */
    private View            rootView;
    /**
     * 主机
     */
    private ConsumePage     host;

    /**
     * 视图层
     */
    private TextView        goodsName;
    private TextView        priceText;
    private TextView        wayText;
    private View            separator;
    private LinearLayout    wayLayout;
    private ImageView       wayArrow;

    private LinearLayout    voucherLayout;
    private TextView        voucherDesc;
    private TextView        voucherValue;

    private LinearLayout    couponLayout;
    private TextView        discountDesc;
    private TextView        discountValue;

    private LinearLayout    exclusiveLayout;
    private TextView        exclusiveDesc;
    private TextView        exclusiveValue;

    private TextView        balanceDesc;
    private TextView        balanceValue;

    private TextView        stillPayText;
    private TextView        rebateText;
    private Button          payButton;
    private PayBtnGroup     payBtnGroup;

    /**
     * 数据层
     */
    ConsumeModel            model;          // 消费业务数据

    /**
     * 展示层
     */
    ConsumeController        presenter;      // 消费展示交互
    private ConfigCallback  payCallback;    // 支付配置回调

    /**
     * 自定义
     */
    private boolean         firstLoad;      // 是否第一次加载
    /**
     * Set in onCreateView and cleared at the end of onStart's block, so view lookup, listener
     * binding and the first draw happen once per inflated view and not on every start.
     */
    private boolean         viewCreated;    // 是否onCreateView
    private ContextHelper   dialogs;        // 上下文对话框助手
    protected SensorsTracker tracker;
    /**
     * Created at construction from the global context; onCreateView creates it again if it is
     * null.
     */
    LogReporter stats     = LogReporter.getInstance(ServiceLocator.getGlobalContext());

    /**
     * Set by markRefresh and consumed by the next onResume, which then calls
     * payCallback.finish(null) exactly once.
     */
    private boolean         pendingRefresh; // 挂起刷新

    /**
     * Dependencies are put straight into fields rather than an arguments bundle, so a fragment the
     * system recreates starts with them null; onCreateView covers that case.
     */
    public static ConsumeFragment newInstance(ConsumePage host) {

        ConsumeFragment fragment = new ConsumeFragment();

        fragment.host = host;
        ConsumeModel model = new ConsumeModel();
        ConsumeController presenter = new ConsumeController(fragment);
        fragment.model = model;
        fragment.presenter = presenter;
        fragment.dialogs = ContextHelper.getInstance(host.getContext());
        fragment.tracker = SensorsTracker.getInstance(host.getContext());

        return fragment;
    }

    /**
     * Needs model.getConsume() to be non-null because the log line reads it. Nothing is submitted
     * unless the dialog helper reports ready; the loading indicator is stopped before the
     * presenter's submit runs.
     */
    final void submitPay() {

        Logger.log(tag, "SelectedPayType=" + model.getConsume().getPayedType());

        // 支付
        if (dialogs.isReady()) {
            dialogs.stopLoading();

            // 提交支付
            presenter.submit();
        }
    }

    // ========================================================================
    // Overrides
    // ========================================================================

    @Override
    public final void onBackPressed() {

        // Back presses that isBackPressedRecently reports as recent are dropped; any other press
        // pops this fragment and also finishes the host page.
        if (isBackPressedRecently()) {
            // 忽略
        } else {
            super.onBackPressed();
            this.host.finish();
        }
    }

    // ========================================================================
    // Writable methods
    // ========================================================================

    public final void setPayCallback(ConfigCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * Voucher and discount each select their first entry (index 0), and exclusive turns the
     * exclusive flag on; in these three cases the other settings are left as they were. Any other
     * type, such as NONE or NOT_USED, clears all three: both indexes become -1 and exclusive is
     * disabled.
     */
    public final void selectPreferential(
            ConsumeModel.PreferentialType preferentialType) {
        model.setPreferentialType(preferentialType);
        if (preferentialType == ConsumeModel.PreferentialType.VOUCHER) {
            model.setVoucherIndex(0);
        } else if (preferentialType == ConsumeModel.PreferentialType.DISCOUNT) {
            model.setDiscountIndex(0);
        } else if (preferentialType == ConsumeModel.PreferentialType.EXCLUSIVE) {
            model.setExclusiveEnabled(true);
        } else {
            model.setVoucherIndex(-1);
            model.setDiscountIndex(-1);
            model.setExclusiveEnabled(false);
        }
    }

    /**
     * Only raises the pending flag; the work happens in onResume through the pay callback.
     */
    public final void markRefresh(boolean response) {
        pendingRefresh = true;
    }

    // ========================================================================
    // Updating UI methods
    // ========================================================================

    @Override
    protected final void bindTouchListener() {
        // Must run after onStart has looked up the views. The exclusive row gets no listener, so
        // taps on it are ignored.
        super.bindTouchListener();

        this.host.getBackIcon().setOnClickListener(this);

        this.wayLayout.setOnClickListener(this);
        this.couponLayout.setOnClickListener(this);
        this.voucherLayout.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
    }

    public final void refreshViews() {

        // While the presenter is disabled the screen is left exactly as it was drawn last.
        if (!this.presenter.isEnabled()) return;

        // A still-INITIAL selection is resolved once, in the order voucher, discount, exclusive,
        // then NONE. After that the user's choice is kept on later refreshes.
        if (this.model.getPreferentialType() == ConsumeModel.PreferentialType.INITIAL) {
            if (this.model.isAvailable(ConsumeModel.PreferentialType.VOUCHER)) {
                this.selectPreferential(ConsumeModel.PreferentialType.VOUCHER);
            } else if (this.model.isAvailable(ConsumeModel.PreferentialType.DISCOUNT)) {
                this.selectPreferential(ConsumeModel.PreferentialType.DISCOUNT);
            } else if (this.model.isAvailable(ConsumeModel.PreferentialType.EXCLUSIVE)) {
                this.selectPreferential(ConsumeModel.PreferentialType.EXCLUSIVE);
            } else {
                this.selectPreferential(ConsumeModel.PreferentialType.NONE);
            }
        }

        Resources res = host.getContext().getResources();

        // Every optional row is hidden and the arrow margin reset first, so nothing from an
        // earlier selection stays on screen.
        this.separator.setVisibility(View.GONE);
        this.voucherLayout.setVisibility(View.GONE);
        this.couponLayout.setVisibility(View.GONE);
        this.exclusiveLayout.setVisibility(View.GONE);
        this.wayArrow.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) this.wayArrow.getLayoutParams()).rightMargin = 0;

        // The separator and arrow appear only when the model shows preferentials; the landscape
        // resource adds a right margin to the arrow.
        if (this.model.isPreferentialShown()) {
            this.separator.setVisibility(View.VISIBLE);
            this.wayArrow.setVisibility(View.VISIBLE);
            if (res.getBoolean(ResourceUtils.getBoolId(this.context, "nox_is_land")))
                ((LinearLayout.LayoutParams) this.wayArrow.getLayoutParams()).rightMargin = (int) res.getDimension(ResourceUtils.getDimenId(this.context, "nox_margin"));
        }

        // For voucher and discount the saving shown is order coin minus payed money. For example,
        // an order of 1000 with 800 payed shows a cut of 200.
        long theCoin;
        switch (this.model.getPreferentialType()) {
            case DISCOUNT:

                theCoin = this.model.getConsume().getOrderCoin() - this.model.getConsume().getPayedMoney();
                this.wayText.setText(ResourceUtils.getStringId(this.context, "nox_discount_coupon"));
                this.couponLayout.setVisibility(View.VISIBLE);
                // Reads the discount at the selected index, so that index must point into the
                // discount list.
                this.discountDesc.setText(ShareUiUtils.formatDiscount(this.context, ((KSAppActiveDiscountUserEntity) this.model.getDiscounts().get(this.model.getDiscountIndex())).getDiscountRate()));
                this.discountValue.setText(ShareUiUtils.formatCutMoney(this.context, theCoin));
                break;

            case VOUCHER:

                theCoin = this.model.getConsume().getOrderCoin() - this.model.getConsume().getPayedMoney();
                this.wayText.setText(ResourceUtils.getStringId(this.context, "nox_voucher"));
                this.voucherLayout.setVisibility(View.VISIBLE);
                // The description shows the price of the voucher at the selected index, which must
                // also be valid.
                this.voucherDesc.setText(res.getString(ResourceUtils.getStringId(this.context, "nox_money_of2"),
                        ResourceUtils.formatMoney(((KSAppActiveVoucherUserEntity) this.model.getVouchers().get(this.model.getVoucherIndex())).getVcPrice())));
                this.voucherValue.setText(ShareUiUtils.formatCutMoney(this.context, theCoin));
                break;

            case EXCLUSIVE:

                // The exclusive state is reset before its coin is computed, so the shown cut comes
                // from fresh values.
                this.model.resetExclusive();

                theCoin = this.model.computeExclusiveCoin();

                this.wayText.setText(ResourceUtils.getStringId(this.context, "nox_exclusive_currency"));
                this.exclusiveLayout.setVisibility(View.VISIBLE);
                this.exclusiveDesc.setText(res.getString(ResourceUtils.getStringId(this.context, "nox_a_of"), ResourceUtils.formatMoney(this.model.getExclusive().getExCoin())));
                this.exclusiveValue.setText(ShareUiUtils.formatCutMoney(this.context, theCoin));
                break;

            // The arrow is shown here even when the preferential row is otherwise hidden; since
            // the type is not NONE, tapping the row still opens the way selector.
            case NOT_USED:

                this.wayArrow.setVisibility(View.VISIBLE);
                this.wayText.setText(ResourceUtils.getStringId(this.context, "nox_not_use_preferential"));
                break;

            case NONE:

                // For NONE only the label changes, and onClick will not open the way selector.
                this.wayText.setText(ResourceUtils.getStringId(this.context, "nox_now_none"));
                break;
        }

        res = host.getContext().getResources();

        // Exclusive state and balance are refreshed after the switch, so the balance and due
        // amounts below use the current selection.
        this.model.resetExclusive();
        this.model.updateBalance();

        // A missing, zero or negative balance shows the "none" text in the weak colour. A positive
        // balance shows the computed deduction in the danger colour.
        if (this.model.getBalance() == null || this.model.getBalance().getBalanceCoin() <= 0) {
            this.balanceValue.setTextColor(res.getColor(ResourceUtils.getColorId(this.context, "nox_fontColorWeak")));
            this.balanceValue.setText(res.getString(ResourceUtils.getStringId(this.context, "nox_yeshen_currency_none")));
        } else {
            this.balanceValue.setTextColor(res.getColor(ResourceUtils.getColorId(this.context, "nox_colorDanger")));
            this.balanceValue.setText(ShareUiUtils.formatCutMoney(this.context, this.model.computeBalanceCoin()));
        }

        // computeDue must run before getStillPay is read. If something is still owed, the
        // pay-channel group replaces the single button; if the order is fully covered, the single
        // button pays with type 99 from onClick.
        this.model.computeDue();
        if (this.model.getStillPay() > 0) {
            this.payButton.setVisibility(View.GONE);
            this.payBtnGroup.setVisibility(View.VISIBLE);
        } else {
            this.payButton.setVisibility(View.VISIBLE);
            this.payBtnGroup.setVisibility(View.GONE);
        }
        this.stillPayText.setText(res.getString(ResourceUtils.getStringId(this.context, "nox_money_of"), ResourceUtils.formatMoney(this.model.getStillPay())));

        // With voucher or discount selected, the rebate line shows the rule's consume-discount
        // note, or an empty string when that note is null or empty.
        if (!this.model.hasRebate()) {

            this.rebateText.setVisibility(View.GONE);
        } else {
            this.rebateText.setVisibility(View.VISIBLE);

            // 选中优惠券或者折扣券
            if (model.getPreferentialType() == ConsumeModel.PreferentialType.VOUCHER || model.getPreferentialType() == ConsumeModel.PreferentialType.DISCOUNT) {
                if (model.getExclusiveRule().getConsumeDiscountNote() != null && model.getExclusiveRule().getConsumeDiscountNote().length() > 0) {
                    String message = model.getExclusiveRule().getConsumeDiscountNote();
                    this.rebateText.setText(message);
                } else {
                    this.rebateText.setText("");
                }
            } else {
                // For other types, the reward is worked out from the amount still due and the
                // rule. It is formatted into the rule's consume-note template and rendered as
                // HTML.
                long reward = PaymentContext.evaluateCoin(model.getStillPay(), model.getExclusiveRule().getRule());
                String format = String.format(model.getExclusiveRule().getConsumeNote(),
                        res.getString(ResourceUtils.getStringId(this.context, "nox_exclusive_of"), ResourceUtils.formatMoney(reward)));
                this.rebateText.setText(Html.fromHtml(format));
            }
        }
    }

    // ========================================================================
    // Accessors
    // ========================================================================

    public final ConsumePage getPageHost() {
        return this.host;
    }

    public final ConsumeModel getModel() {
        return model;
    }

    public final ContextHelper getDialogs() {
        return this.dialogs;
    }

    public final SensorsTracker getTracker() {
        return this.tracker;
    }

    /**
     * A balance of exactly zero hides the description and any other value shows the total. With no
     * balance object both texts are cleared, and balanceValue is changed only in that branch.
     */
    public final void refreshBalance() {
        Resources res = this.host.getContext().getResources();
        if (this.model.getBalance() != null) {
            if (0 == this.model.getBalance().getBalanceCoin()) {
                balanceDesc.setVisibility(View.GONE);
            } else {
                balanceDesc.setVisibility(View.VISIBLE);
                balanceDesc.setText(ShareUiUtils.formatTotalMoney(this.context, this.model.getBalance().getBalanceCoin()));
            }
        } else {
            balanceValue.setText("");
            balanceDesc.setText("");
        }
    }

    public final void updatePayButtons() {
        Logger.log(tag, " updateByConfig");
        // Does nothing until a pay config is in the model. Otherwise it builds button data from
        // the config, and PayButtonCallback handles taps on them.
        if (model.getPayConfig() != null) {
            payBtnGroup.onShow(payBtnGroup.createPayBtnDatasByConfig(model.getPayConfig()), new PayButtonCallback(this));
        }
    }

    public final LogReporter getStats() {
        return this.stats;
    }

    // ========================================================================
    // Overrides
    // ========================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever intent came back, possibly null, is passed to the listener of the object
        // registered as "payment_context". That object must be a PaymentContext or the cast fails.
        super.onActivityResult(requestCode, resultCode, data);

        // 转发支付返回结果
        ResultListener listener = ((PaymentContext) ServiceLocator.get("payment_context")).getListener();
        if (listener != null) {
            listener.onResult(data);
        }
    }

    // 页面交互
    @Override
    public void onClick(View item) {

        // View ids are resolved by name at runtime through ResourceUtils, so each branch compares
        // against a looked-up id rather than a constant.
        int id = item.getId();

        // 返回
        if (id == ResourceUtils.getId(this.context, "icon_back")) {

            this.onBackPressed();
        }

        // 切换优惠方式
        else if (id == ResourceUtils.getId(this.context, "ll_select_way")) {

            // The way selector opens only when the presenter is enabled and some preferential type
            // other than NONE is in effect.
            if (this.presenter.isEnabled() && this.model.getPreferentialType() != ConsumeModel.PreferentialType.NONE) {
                this.host.openWaySelect();
            }
        }

        // 切换优惠券
        else if (id == ResourceUtils.getId(this.context, "ll_select_voucher")) {

            // The voucher selector opens only while a voucher is the current preferential.
            if (this.presenter.isEnabled() && this.model.getPreferentialType() == ConsumeModel.PreferentialType.VOUCHER) {
                this.host.openVoucherSelect();
            }
        }

        // 切换消费券
        else if (id == ResourceUtils.getId(this.context, "ll_select_coupon")) {
            // The click is logged to both analytics sinks before the enabled check, so taps while
            // disabled are counted too.
            stats.logClick("90", "consume", "ConsumeFragment", "select_coupon");
            tracker.trackActionEvent("consume", "click", "ConsumeFragment", "select_coupon");

            if (this.presenter.isEnabled()) {
                this.host.openCouponSelect();
            }
        }

        // 支付
        else if (id == ResourceUtils.getId(this.context, "btn_pay")) {
            // Logged before the enabled check, like the coupon click above.
            stats.logClick("90", "consume", "ConsumeFragment", "btn_pay_99");
            tracker.trackActionEvent("consume", "click", "ConsumeFragment", "btn_pay_99");

            if (this.presenter.isEnabled()) {

                // Pay type 99 is stored on the consume before submitPay; refreshViews shows this
                // button only when nothing is still due.
                model.getConsume().setPayedType(99);

                // 支付
                this.submitPay();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // onCreateView sets this back to false when state is restored.
        this.firstLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.viewCreated = true;

        // The view is not attached to the container here because the fragment manager attaches the
        // returned view.
        this.rootView = inflater.inflate(ResourceUtils.getLayoutId(this.context, "nox_fragment_consume"), container, false);

        // restore data
        if (savedInstanceState != null) {
            // A restored model replaces the one from newInstance, and firstLoad is cleared so
            // onStart redraws instead of reloading.
            this.firstLoad = false;
            model = (ConsumeModel) savedInstanceState.getSerializable("model");
        }

        // verify data
        if (this.host == null) {
            // The following checks fill in anything newInstance did not supply, which is the case
            // after the system recreates the fragment.
            this.host = ConsumePage.create(this.activity);
        }

        if (this.model == null) {
            this.model = new ConsumeModel();
        }

        if (this.presenter == null) {
            this.presenter = new ConsumeController(this);
        }

        if (this.dialogs == null) {
            this.dialogs = ContextHelper.getInstance(this.host.getContext());
        }

        if (this.tracker == null) {
            this.tracker = SensorsTracker.getInstance(this.host.getContext());
        }

        if (this.stats == null) {
            this.stats = LogReporter.getInstance(ServiceLocator.getGlobalContext());
        }

        // return
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            if (payCallback != null) payCallback.finish(null);
        }
    }

    // 保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("model", this.model);
    }


    @Override
    public void onStart() {

        // Views are bound here rather than in onCreateView. The viewCreated guard keeps this to
        // once per inflate.
        if (viewCreated) {

            View rootView = this.rootView;
            Resources res = host.getContext().getResources();

            host.getTitleView().setText(res.getString(ResourceUtils.getStringId(this.context, "nox_yeshen_pay")));

            this.touchView = rootView.findViewById(ResourceUtils.getId(this.context, "container"));

            this.goodsName = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_goods"));
            this.priceText = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_price"));

            this.wayLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId(this.context, "ll_select_way"));
            this.wayText = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_way"));
            this.wayArrow = (ImageView) rootView.findViewById(ResourceUtils.getId(this.context, "iv_select_way_angle"));

            this.separator = rootView.findViewById(ResourceUtils.getId(this.context, "v_sep"));

            this.voucherLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId(this.context, "ll_select_voucher"));

            this.voucherDesc = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_voucher_desc"));
            this.voucherValue = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_voucher"));

            this.couponLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId(this.context, "ll_select_coupon"));

            this.discountDesc = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_discount_desc"));
            this.discountValue = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_discount"));

            this.exclusiveLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId(this.context, "ll_exclusive"));

            this.exclusiveDesc = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_exclusive_desc"));
            this.exclusiveValue = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_exclusive"));

            this.balanceDesc = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_balance_desc"));
            this.balanceValue = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_balance"));

            this.stillPayText = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_still_pay"));

            this.couponLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId(this.context, "ll_select_coupon"));
            this.rebateText = (TextView) rootView.findViewById(ResourceUtils.getId(this.context, "tv_rebate"));
            // The rebate line and both pay controls start hidden; refreshViews decides which of
            // them to show.
            this.rebateText.setVisibility(View.GONE);

            this.payButton = (Button) rootView.findViewById(ResourceUtils.getId(this.context, "btn_pay"));
            this.payBtnGroup = (PayBtnGroup) rootView.findViewById(ResourceUtils.getId(this.context, "pay_btn_group"));

            this.payButton.setVisibility(View.GONE);
            this.payBtnGroup.setVisibility(View.GONE);

            bindTouchListener();

            res = this.host.getContext().getResources();

            // Title and price are filled in only when the model already holds a consume.
            if (model.getConsume() != null) {
                this.goodsName.setText(model.getConsume().getGoodsTitle());
                this.priceText.setText(ShareUiUtils.formatMoney(this.context, model.getConsume().getOrderCoin()));
            }

            if (this.firstLoad) {
                this.firstLoad = false;

                // Looks up the cached balance, passing the model's current balance as the
                // fallback.
                KSBalanceEntity cache = ContextCache.getInstance().getObject("CACHE_KEY_BALANCE", KSBalanceEntity.class,
                        model.getBalance());

                model.setBalance(cache);

                // The cached balance is shown at once, before the presenter's initial load
                // completes.
                refreshBalance();

                this.presenter.loadInitial();
            } else {

                // On a later view the screen is drawn from the model in this order: pay buttons,
                // balance, then the remaining views.
                updatePayButtons();
                refreshBalance();
                refreshViews();
            }
            viewCreated = false;
        }

        super.onStart();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs after onCreateView and before onStart, so onStart draws from the model stored
            // in the bundle.
            model = (ConsumeModel) savedInstanceState.getSerializable("model");
        }
    }
}
