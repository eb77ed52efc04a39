/*
 * Builds the user-center screen, which shows account name, phone, coin balance, exclusive offers,
 * orders, ads and a QR download panel, and routes each tap to navigation on the helper controller
 * while logging it to two trackers. Fields are set either by newInstance or by the null checks in
 * onCreateView; onCreateView then runs initViews, bindTouchListener and loadCachedData, in that
 * order. The model is first filled from ContextCache and rendered, then the presenter is asked to
 * load. Tapping the thumbnail animates the QR panel from the thumbnail's bounds to the
 * container's, and back closes it in reverse. The model and the panel's open flag are saved in the
 * instance-state bundle across recreation.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.ui.util.ContextHelper;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.noxpay.ui.model.UserCenterModel;
import com.telvovex.sdk.noxpay.ui.presenter.UserCenterPresenter;
import com.telvovex.sdk.noxpay.ui.usercenter.UserCenterHelper;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.share.ui.widget.DownloadImageView;
import com.telvovex.sdk.share.ui.widget.ImageDownloader;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSUserEntity;

import java.util.List;

public class UserCenterFragment
    extends CommonFragment implements View.OnClickListener {
  /**
   * Bound to this fragment. loadCachedData calls load, and onClick calls logout, saveDots and
   * download and reads the flags of getState().
   */
  protected UserCenterPresenter presenter;
  /**
   * Holds everything the refresh methods render. It is written to the bundle under "model" and
   * read back in onCreateView and onViewStateRestored.
   */
  protected UserCenterModel model;
  /**
   * Supplies the activity, the title view, the root layout that holds the news icon, the back
   * icon, and every navigation target used in onClick.
   */
  protected UserCenterHelper controller;

  /**
   * Set in onCreateView. Its measured height is the end value of the height animator in the QR
   * expand.
   */
  protected View rootView;
  /**
   * Lives in the controller's root layout, not in rootView. It is hidden while the QR panel is
   * open and shown again on close.
   */
  protected View newsView;
  private TextView loginNameText;
  private RelativeLayout telLayout;
  private TextView telText;
  private RelativeLayout passLayout;
  private RelativeLayout currencyLayout;
  private TextView currencyText;
  private RelativeLayout ticketLayout;
  private ImageView ticketDot;
  private RelativeLayout exclusiveLayout;
  private TextView exclusiveText;
  private ImageView exclusiveDot;
  private Button logoutButton;
  private RelativeLayout giftLayout;
  private RelativeLayout vipLayout;
  private TextView contactsText;
  /**
   * When true, the next loadCachedData reads the cache and calls presenter.load. onCreateView
   * clears it on restore, so a restored model is only re-rendered.
   */
  private boolean firstLoad = true;
  protected LogReporter reporter;
  private TextView activeText;
  private ImageView thumbImage;

  private ImageView qrCodeImage;
  LinearLayout qrLayout;
  /**
   * True while the QR panel is open. During that time onClick ignores every view except the back
   * icon. It is saved under "qrState".
   */
  private boolean qrShown;
  LinearLayout mainLayout;
  private RelativeLayout downloadGame1Layout;
  private DownloadImageView downloadGame1Image;
  private RelativeLayout downloadGame2Layout;
  private DownloadImageView downloadGame2Image;

  private TextView orderText;
  private RelativeLayout orderLayout;
  private ImageView newsDot;
  private LinearLayout adLayout;
  private LinearLayout gridLine1Layout;

  private ImageDownloader imageDownloader;
  private ContextHelper toaster;
  private SensorsTracker eventTracker;

  /**
   * The last QR animator set started. Each open or close cancels it first, so two animations never
   * drive qrLayout at the same time.
   */
  Animator currentAnimator;
  private int animDuration;
  /**
   * Both rectangles are filled by the runnable posted in initViews, in the container's
   * coordinates. Until that runnable runs they are empty rectangles.
   */
  private Rect thumbRect;
  private Rect containerRect;

  /**
   * Lets the animator listeners record that the current animation is over.
   */
  static void clearCurrentAnimator(UserCenterFragment fragment, Animator animator) {
    fragment.currentAnimator = animator;
  }

  /**
   * Only the reporter and the image downloader are made here. When the system recreates the
   * fragment through this constructor, the other collaborators stay null until onCreateView fills
   * them in.
   */
  public UserCenterFragment() {
    reporter = LogReporter.getInstance(ServiceLocator.getGlobalContext());
    imageDownloader = new ImageDownloader();
  }

  /**
   * The controller must already have an activity, because the toaster and the tracker are taken
   * from it. The presenter gets this not-yet-attached fragment.
   */
  public static UserCenterFragment newInstance(UserCenterHelper controller) {
    UserCenterFragment fragment = new UserCenterFragment();
    fragment.controller = controller;
    fragment.model = new UserCenterModel();
    fragment.presenter = new UserCenterPresenter(fragment);
    fragment.toaster = ContextHelper.getInstance(controller.getActivity());
    fragment.eventTracker = SensorsTracker.getInstance(controller.getActivity());
    return fragment;
  }

  /**
   * Each dot is shown when its count is above zero and otherwise set INVISIBLE, which keeps its
   * layout space. The news dot sums dot entries of business type 4 and the exclusive dot sums type
   * 2. For example, type 4 counts of 2 and 1 give 3, so the news dot shows.
   */
  public final void refreshDots() {
    if (ShareUiUtils.sumMsgCount(model.getDotList(), 4) > 0) {
      newsDot.setVisibility(View.VISIBLE);
    } else {
      newsDot.setVisibility(View.INVISIBLE);
    }
    if (model.getTicketCount() > 0) {
      ticketDot.setVisibility(View.VISIBLE);
    } else {
      ticketDot.setVisibility(View.INVISIBLE);
    }
    if (ShareUiUtils.sumMsgCount(model.getDotList(), 2) > 0) {
      exclusiveDot.setVisibility(View.VISIBLE);
    } else {
      exclusiveDot.setVisibility(View.INVISIBLE);
    }

  }

  @Override
  public void onBackPressed() {
    // Back presses that isBackPressedRecently flags are dropped, whichever state the panel is in.
    if (!isBackPressedRecently()) {
      // With the QR panel open, back closes the panel instead of leaving the screen.
      if (qrShown) {
        if (qrShown) {
          qrShown = false;
          Resources res = controller.getActivity().getResources();
          controller.getTitleView().setText(res.getString(ResourceUtils.getStringId(context, "nox_yeshen_account")));

          newsView.setVisibility(View.VISIBLE);
          if (currentAnimator != null) {
            currentAnimator.cancel();
          }
          controller.getActivity().getResources();
          // touchView is the view looked up as "container" in initViews. Its width is the pivot X,
          // so with pivot Y at 0 the panel scales around its top-right corner while X and Y move
          // it.
          final float finalWidth = touchView.getMeasuredWidth();


          qrLayout.setPivotX(finalWidth);
          qrLayout.setPivotY(0f);
          // mainLayout can be GONE, as onCreateView leaves it for a panel restored open, so it is
          // made visible before the panel shrinks over it.
          mainLayout.setVisibility(View.VISIBLE);

          // Shrink the QR code back onto the thumbnail
          AnimatorSet set = new AnimatorSet();
          // This reverses the expand in onClick. The panel moves from the container's top-left to
          // the thumbnail's top-left while scaling from 1 to 0.2.
          set.play(ObjectAnimator.ofFloat(qrLayout, View.X, containerRect.left, thumbRect.left))
              .with(ObjectAnimator.ofFloat(qrLayout, View.Y, containerRect.top, thumbRect.top))
              .with(ObjectAnimator.ofFloat(qrLayout, View.SCALE_X, 1f, 0.2f))
              .with(ObjectAnimator.ofFloat(qrLayout, View.SCALE_Y, 1f, 0.2f));
          set.setDuration(animDuration);
          set.setInterpolator(new DecelerateInterpolator());
          set.addListener(new QrPanelHideListener(this));
          set.start();
          currentAnimator = set;
        }
      } else {
        // With the panel closed, the normal back handling runs and then the controller closes the
        // whole activity.
        super.onBackPressed();
        controller.closeActivity();
      }
    }
  }

  /**
   * Resolves every view by resource name through ResourceUtils. It must run after rootView is
   * inflated and before bindTouchListener and the refresh methods, which dereference these fields
   * without null checks.
   */
  protected void initViews(View view) {
    Resources res = controller.getActivity().getResources();
    controller.getTitleView().setText(res.getString(ResourceUtils.getStringId(context, "nox_yeshen_account")));
    // The news icon layout is inflated straight into the controller's root layout, so the dot and
    // rl_news are found there rather than in view.
    View.inflate(getActivity(), ResourceUtils.getLayoutId(context, "nox_view_icon_news"), controller.getRootLayout());
    newsDot = (ImageView) controller.getRootLayout().findViewById(ResourceUtils.getId(context, "iv_news_dot"));
    newsDot.setVisibility(View.INVISIBLE);
    newsView = controller.getRootLayout().findViewById(ResourceUtils.getId(context, "rl_news"));

    loginNameText = view.findViewById(ResourceUtils.getId(context, "tv_login_name"));
    telLayout = view.findViewById(ResourceUtils.getId(context, "rl_tel"));
    telText = view.findViewById(ResourceUtils.getId(context, "tv_tel"));
    passLayout = view.findViewById(ResourceUtils.getId(context, "rl_pass"));
    currencyLayout = view.findViewById(ResourceUtils.getId(context, "rl_yeshen_currency"));
    currencyText = view.findViewById(ResourceUtils.getId(context, "tv_yeshen_currency"));
    ticketLayout = view.findViewById(ResourceUtils.getId(context, "rl_ticket"));
    TextView ticketText = view.findViewById(ResourceUtils.getId(context, "tv_ticket"));
    ticketDot = view.findViewById(ResourceUtils.getId(context, "iv_ticket_dot"));
    exclusiveLayout = view.findViewById(ResourceUtils.getId(context, "rl_exclusive"));
    exclusiveText = view.findViewById(ResourceUtils.getId(context, "tv_exclusive"));
    exclusiveDot = view.findViewById(ResourceUtils.getId(context, "iv_exclusive_dot"));
    giftLayout = view.findViewById(ResourceUtils.getId(context, "rl_gift"));
    vipLayout = view.findViewById(ResourceUtils.getId(context, "rl_vip"));
    orderLayout = view.findViewById(ResourceUtils.getId(context, "rl_order"));
    orderText = view.findViewById(ResourceUtils.getId(context, "tv_order"));
    logoutButton = view.findViewById(ResourceUtils.getId(context, "btn_logout"));

    contactsText = view.findViewById(ResourceUtils.getId(context, "tv_contacts"));
    touchView = view.findViewById(ResourceUtils.getId(context, "container"));

    activeText = view.findViewById(ResourceUtils.getId(context, "tv_active"));
    thumbImage = view.findViewById(ResourceUtils.getId(context, "iv_thumb"));
    qrLayout = view.findViewById(ResourceUtils.getId(context, "ll_qr_download"));
    // The panel starts GONE. Only the thumbnail click, or a restore with qrShown true, makes it
    // visible.
    qrLayout.setVisibility(View.GONE);
    qrLayout.setBackgroundColor(controller.getActivity().getResources().getColor(ResourceUtils.getColorId(context, "nox_bgColor")));
    qrCodeImage = view.findViewById(ResourceUtils.getId(context, "iv_qrcode"));
    mainLayout = view.findViewById(ResourceUtils.getId(context, "ll_main"));

    Resources r = controller.getActivity().getResources();
    // Uses the platform's short animation time for both the open and the close sets.
    animDuration = r.getInteger(android.R.integer.config_shortAnimTime);
    thumbRect = new Rect();
    containerRect = new Rect();
    final Point globalOffset = new Point();
    // These bounds are read once the views are laid out, after onCreateView; the QR animations
    // start and end at these stored values.
    touchView.post(new Runnable() {
      @Override
      public void run() {
        thumbImage.getGlobalVisibleRect(thumbRect);
        touchView.getGlobalVisibleRect(containerRect, globalOffset);
        // Subtracting the container's global offset from both rectangles makes them relative to
        // the container. For example, a container at global (0, 200) and a thumbnail at (40, 260)
        // give thumbRect (40, 60) and containerRect (0, 0).
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        containerRect.offset(-globalOffset.x, -globalOffset.y);
      }
    });

    // The nox_is_land resource selects the layout with two ad slots. Otherwise the slot-two fields
    // stay null, so bindTouchListener null-checks the second layout and refreshAds uses slot two
    // only under the same flag.
    if (r.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"))) {
      downloadGame1Image = view.findViewById(ResourceUtils.getId(context, "iv_download_game1"));
      downloadGame2Image = view.findViewById(ResourceUtils.getId(context, "iv_download_game2"));
      ImageView downloadBtn1Image = view.findViewById(ResourceUtils.getId(context, "iv_download_btn1"));
      ImageView downloadBtn2Image = view.findViewById(ResourceUtils.getId(context, "iv_download_btn2"));
      downloadGame1Layout = view.findViewById(ResourceUtils.getId(context, "rl_download_game1"));
      downloadGame2Layout = view.findViewById(ResourceUtils.getId(context, "rl_download_game2"));
    } else {
      downloadGame1Image = view.findViewById(ResourceUtils.getId(context, "iv_download_game1"));
      ImageView downloadBtn1Image = view.findViewById(ResourceUtils.getId(context, "iv_download_btn1"));
      downloadGame1Layout = view.findViewById(ResourceUtils.getId(context, "rl_download_game1"));
    }

    // refreshAds toggles these two together: the ad row's visibility and the first grid row's top
    // margin.
    adLayout = view.findViewById(ResourceUtils.getId(context, "ll_ad"));
    gridLine1Layout = view.findViewById(ResourceUtils.getId(context, "ll_grid_line1"));
  }

  /**
   * Every listener is this fragment, so all taps meet in onClick. The back icon belongs to the
   * controller, not to rootView.
   */
  @Override
  protected void bindTouchListener() {
    super.bindTouchListener();
    telLayout.setOnClickListener(this);
    passLayout.setOnClickListener(this);
    currencyLayout.setOnClickListener(this);
    ticketLayout.setOnClickListener(this);
    exclusiveLayout.setOnClickListener(this);
    giftLayout.setOnClickListener(this);
    orderLayout.setOnClickListener(this);
    vipLayout.setOnClickListener(this);
    logoutButton.setOnClickListener(this);
    newsView.setOnClickListener(this);
    controller.getBackIcon().setOnClickListener(this);
    thumbImage.setOnClickListener(this);
    activeText.setOnClickListener(this);
    downloadGame1Layout.setOnClickListener(this);
    if (downloadGame2Layout != null) {
      downloadGame2Layout.setOnClickListener(this);
    }
  }

  /**
   * On the first call, five values are read from ContextCache, each passing the model's current
   * value with its key, and are rendered before presenter.load is asked for fresh data. Later
   * calls reread only the dot list and re-render everything, including the QR code, active text,
   * ads and orders, which the first branch does not render.
   */
  protected final void loadCachedData() {
    if (firstLoad) {
      firstLoad = false;
      NoxConfigEntity config = ContextCache.getInstance().
          getObject("CACHE_KEY_CONFIG", NoxConfigEntity.class, model.getConfig());
      model.setConfig(config);
      KSUserEntity user = ContextCache.getInstance().
          getObject("CACHE_KEY_CURRENT_USER", KSUserEntity.class, model.getUser());
      model.setUser(user);
      KSBalanceEntity balanceEntity = ContextCache.getInstance().
          getObject("CACHE_KEY_BALANCE", KSBalanceEntity.class, model.getBalance());
      model.setBalance(balanceEntity);
      List<KSAppUserExclusiveEntity> exclusiveEntities = ContextCache.getInstance().
          getList("CACHE_KEY_EXCLUSIVE_LIST", KSAppUserExclusiveEntity.class, model.getExclusiveList());
      model.setExclusiveList(exclusiveEntities);
      List<KSAppMsgUcEntity> dotEntityList = ContextCache.getInstance().
          getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, model.getDotList());
      model.setDotList(dotEntityList);

      refreshContacts();
      refreshAccount();
      refreshBalance();
      refreshExclusive();
      refreshDots();
      presenter.load();
    } else {
      // Of the cached values, only the dot list is reread here; the user, balance, config and
      // exclusive list keep the model's values.
      List<KSAppMsgUcEntity> dotEntityList = ContextCache.getInstance().
          getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, model.getDotList());
      model.setDotList(dotEntityList);
      refreshContacts();
      refreshAccount();
      refreshBalance();
      refreshExclusive();
      refreshDots();
      refreshQrCode();
      refreshActive();
      refreshAds();
      refreshOrders();
    }
  }

  /**
   * Does nothing when there is no user. A null login name leaves the greeting unchanged. When
   * ShareUiUtils.hasTelephone says no phone is bound, the field shows the bind prompt instead of a
   * number.
   */
  public final void refreshAccount() {
    Resources res = controller.getActivity().getResources();
    if (model.getUser() != null) {
      if (model.getUser().getLoginName() != null) {
        loginNameText.setText(res.getString(ResourceUtils.getStringId(context, "nox_hi_login_name"), model.getUser().getLoginName()));
      }
      if (ShareUiUtils.hasTelephone(model.getUser())) {
        telText.setText(model.getUser().getTelephone());
      } else {
        telText.setText(res.getString(ResourceUtils.getStringId(context, "nox_immediate_bind")));
      }
    }
  }

  public final void refreshContacts() {
    contactsText.setText(model.getContacts());
  }

  /**
   * The coin value goes through ResourceUtils.formatMoney into the nox_a_of format. When the
   * balance or the coin is null, the old text stays.
   */
  public final void refreshBalance() {
    Resources res = controller.getActivity().getResources();
    if (model.getBalance() != null) {
      if (model.getBalance().getBalanceCoin() != null) {
        currencyText.setText(res.getString(ResourceUtils.getStringId(context, "nox_a_of"), ResourceUtils.formatMoney(model.getBalance().getBalanceCoin())));
      }
    }
  }

  /**
   * With exactly one entry, the text shows its amount and the app name from the "payment_context"
   * service. With more, it shows only the count, so three entries give the count string with 3. A
   * null or empty list leaves the text unchanged.
   */
  public final void refreshExclusive() {
    Resources res = controller.getActivity().getResources();
    if (model.getExclusiveList() != null && model.getExclusiveList().size() > 0) {
      if (model.getExclusiveList().size() == 1) {
        String coinStr = ResourceUtils.formatMoney(model.getExclusiveList().get(0).getExCoin());
        String gameStr = ((PaymentContext) ServiceLocator.get("payment_context")).getAppInfo().getAppName();
        exclusiveText.setText(res.getString(ResourceUtils.getStringId(context, "nox_a_of_and_game_exclusive_of"), coinStr, gameStr));
      } else {
        exclusiveText.setText(res.getString(ResourceUtils.getStringId(context, "nox_number_of_game_exclusive"), model.getExclusiveList().size()));
      }
    }

  }

  /**
   * The "qrCode" parameter is Base64-decoded into a bitmap. If the parameter is absent or decoding
   * returns null, the previous image stays, and the thumbnail click then opens the panel only if
   * an image is already set.
   */
  public void refreshQrCode() {
    if (model.getQrInfo() != null) {
      if (model.getQrInfo().getParams("qrCode") != null) {
        Bitmap bitmap = WebUtils.base64ToBitmap(model.getQrInfo().getParams("qrCode").toString());
        if (bitmap != null) {
          qrCodeImage.setImageBitmap(bitmap);
        }
      }
    }
  }


  /**
   * The active description is shown only when an active record exists and reports itself active;
   * otherwise the scan-to-download text is shown.
   */
  public void refreshActive() {
    Resources res = controller.getActivity().getResources();
    if (model.getActive() != null && model.getActive().getIsActive()) {
      activeText.setText(model.getActive().getActDesc());
    } else {
      activeText.setText(res.getString(ResourceUtils.getStringId(context, "nox_scan_download")));
    }
  }

  /**
   * With ads, the ad row shows and the grid row's top margin becomes 0. Landscape with at least
   * two ads loads horizontal images into both slots; any other case loads the first ad's vertical
   * image into slot one, so landscape with one ad also takes that path. With no ads, the row hides
   * and the margin returns to nox_margin.
   */
  public final void refreshAds() {
    Resources res = controller.getActivity().getResources();
    if (model.getAds() != null && model.getAds().size() > 0) {
      adLayout.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridLine1Layout.getLayoutParams();
      params.topMargin = 0;
      if (res.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land")) && model.getAds().size() > 1) {
        imageDownloader.download(model.getAds().get(0).getHorizontalImageUrl(), downloadGame1Image);
        imageDownloader.download(model.getAds().get(1).getHorizontalImageUrl(), downloadGame2Image);
      } else {
        imageDownloader.download(model.getAds().get(0).getVerticalImageUrl(), downloadGame1Image);
      }
    } else {
      adLayout.setVisibility(View.GONE);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridLine1Layout.getLayoutParams();
      params.topMargin = (int) res.getDimension(ResourceUtils.getDimenId(context, "nox_margin"));
    }
  }

  /**
   * A null order count clears the text rather than leaving an old value.
   */
  public final void refreshOrders() {
    Resources res = controller.getActivity().getResources();
    if (model.getOrderCount() != null) {
      orderText.setText(res.getString(ResourceUtils.getStringId(context, "nox_number_finished_order"), model.getOrderCount()));
    } else {
      orderText.setText("");
    }

  }

  public final UserCenterHelper getController() {
    return controller;
  }

  /**
   * Ids are resolved by name on every tap and compared in order. The tracked branches log the same
   * tap to both the reporter and eventTracker before acting.
   */
  @Override
  public void onClick(View v) {
    // qrCode 显示状态下屏蔽其他行为
    if (!qrShown || v.getId() == ResourceUtils.getId(context, "icon_back")) {
      if (v.getId() == ResourceUtils.getId(context, "icon_back")) {
        onBackPressed();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_tel")) {
        reporter.logClick("90", "nox_bind_tel", "UserCenterFragment", "btn_bind");
        eventTracker.trackActionEvent("nox_bind_tel", "click", "UserCenterFragment", "btn_bind");
        // The bind screen opens only when no phone is bound; tapping a bound phone only logs the
        // tap.
        if (!ShareUiUtils.hasTelephone(model.getUser())) {
          controller.openBindTel();
        }
      } else if (v.getId() == ResourceUtils.getId(context, "btn_logout")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_logout");
        eventTracker.trackActionEvent("logout", "click", "UserCenterFragment", "btn_logout");
        presenter.logout();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_pass")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_pass");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_pass");
        controller.showModifyPass();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_yeshen_currency")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_yeshen_coin");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_yeshen_coin");
        Logger.debug(tag, "rl_yeshen_currenct====>currentFlag:" + presenter.getState().currentFlag + "===>>>" +
            "successFlag:" + presenter.getState().successFlag);
        controller.showCoinLog();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_ticket")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_ticket");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_ticket");
        // The dot is cleared and saved only on the tap that finds it visible; later taps just open
        // the voucher list.
        if (ticketDot.getVisibility() == View.VISIBLE) {
          ticketDot.setVisibility(View.INVISIBLE);
          // Clearing the dot picks the dot entry of business type 5; its zeroed count is saved
          // only when there is one.
          model.setTicketDot(ShareUiUtils.findMsgByBusinessType(model.getDotList(), 5));
          if (model.getTicketDot() != null) {
            model.getTicketDot().setMsgCount(0);
            presenter.saveDots();
          }
        }
        controller.showVoucherList();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_exclusive")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_exclusive");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_exclusive");
        if (exclusiveDot.getVisibility() == View.VISIBLE) {
          exclusiveDot.setVisibility(View.INVISIBLE);
          // This branch picks the type 2 entry as the dot entry to zero and save, in the
          // same model slot.
          model.setTicketDot(ShareUiUtils.findMsgByBusinessType(model.getDotList(), 2));
          if (model.getTicketDot() != null) {
            model.getTicketDot().setMsgCount(0);
            presenter.saveDots();
          }
        }

        // A single exclusive entry is opened directly with that entry. Zero or several entries, or
        // a null list, open the list screen.
        if (model.getExclusiveList() != null && model.getExclusiveList().size() == 1) {
          controller.showNews(model.getExclusiveList().get(0));
        } else {
          controller.showExclusiveList();
        }
      } else if (v.getId() == ResourceUtils.getId(context, "rl_news")) {
        controller.showNewsPage();
      } else if (v.getId() == ResourceUtils.getId(context, "tv_active")) {
        controller.showShare();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_gift")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_gift");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_gift");
        controller.showPayment();
      } else if (v.getId() == ResourceUtils.getId(context, "rl_vip")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_vip");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_vip");
      } else if (v.getId() == ResourceUtils.getId(context, "iv_thumb")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "iv_thumb");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "iv_thumb");
        // Only open when the QR code image has been loaded
        if (qrCodeImage.getDrawable() != null) {
          if (((BitmapDrawable) qrCodeImage.getDrawable()).getBitmap() != null) {
            // This guard stops a second tap from restarting the expand while the panel is already
            // open.
            if (!qrShown) {
              qrShown = true;
              Resources res = controller.getActivity().getResources();
              controller.getTitleView().setText(res.getString(ResourceUtils.getStringId(context, "nox_download_game")));
              newsView.setVisibility(View.INVISIBLE);
              if (currentAnimator != null) {
                currentAnimator.cancel();
              }
              qrLayout.setVisibility(View.VISIBLE);

              // The pivot is set as in the close animation, at the container's width and a Y of 0.
              final float finalWidth = touchView.getMeasuredWidth();

              qrLayout.setPivotX(finalWidth);
              qrLayout.setPivotY(0f);

              // Grow the QR code from the thumbnail to fill the container
              ValueAnimator va = ValueAnimator.ofInt(0, rootView.getMeasuredHeight());
              // The height animator runs from 0 to the root's measured height in step with the
              // move and scale, and its update listener receives this fragment.
              va.addUpdateListener(new QrHeightUpdateListener(this));

              AnimatorSet set = new AnimatorSet();
              set.play(ObjectAnimator.ofFloat(qrLayout, View.X, thumbRect.left, containerRect.left))
                  .with(ObjectAnimator.ofFloat(qrLayout, View.Y, thumbRect.top, containerRect.top))
                  .with(ObjectAnimator.ofFloat(qrLayout, View.SCALE_X, 0.2f, 1f))
                  .with(ObjectAnimator.ofFloat(qrLayout, View.SCALE_Y, 0.2f, 1f))
                  .with(va);
              set.setDuration(animDuration);
              set.setInterpolator(new DecelerateInterpolator());
              // The listener receives this fragment for the end of the expand, and the stored set
              // is what a later close cancels.
              set.addListener(new MainPanelHideListener(this));
              set.start();
              currentAnimator = set;
            }
          }
        }
      } else if (v.getId() == ResourceUtils.getId(context, "rl_download_game1")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_ad1");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_ad1");
        // A download starts, with a toast, only when the model has at least one ad.
        // presenter.download receives the slot index, 0 here and 1 below.
        if (model.getAds() != null && model.getAds().size() > 0) {
          toaster.showToast(controller.getActivity().getResources().getString(ResourceUtils.getStringId(context, "nox_begin_download")));
          presenter.download(0);
        }
      } else if (v.getId() == ResourceUtils.getId(context, "rl_download_game2")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_ad2");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_ad2");
        if (model.getAds() != null && model.getAds().size() > 0) {
          toaster.showToast(controller.getActivity().getResources().getString(ResourceUtils.getStringId(context, "nox_begin_download")));
          presenter.download(1);
        }
      } else if (v.getId() == ResourceUtils.getId(context, "rl_order")) {
        reporter.logClick("90", "user_center", "UserCenterFragment", "btn_order");
        eventTracker.trackActionEvent("user_center", "click", "UserCenterFragment", "btn_order");
        // The orders screen opens only when the model holds an order; the count shown by
        // refreshOrders is not checked here.
        if (model.getOrder() != null) {
          controller.showOrders();
        }
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is not attached here (attachToRoot is false). The fragment machinery adds the
    // returned view to the container.
    rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_user_center"), container, false);
    // On restore, the bundled model replaces the one from newInstance, and firstLoad is cleared so
    // loadCachedData only re-renders it.
    if (savedInstanceState != null) {
      firstLoad = false;
      model = (UserCenterModel) savedInstanceState.getSerializable("model");
      qrShown = savedInstanceState.getBoolean("qrState");
    }
    // After system recreation, newInstance never ran, so each collaborator left null is rebuilt
    // here. The controller is made from the fragment's activity before anything reads
    // controller.getActivity().
    if (controller == null) {
      controller = UserCenterHelper.create(activity);
    }
    if (model == null) {
      model = new UserCenterModel();
    }
    if (presenter == null) {
      presenter = new UserCenterPresenter(this);
    }
    if (toaster == null) {
      toaster = ContextHelper.getInstance(controller.getActivity());
    }
    if (eventTracker == null) {
      eventTracker = SensorsTracker.getInstance(controller.getActivity());
    }
    if (reporter == null) {
      reporter = LogReporter.getInstance(ServiceLocator.getGlobalContext());
    }
    if (imageDownloader == null) {
      imageDownloader = new ImageDownloader();
    }
    // The views must exist before the QR restore, bindTouchListener and loadCachedData below,
    // since each uses these fields.
    initViews(rootView);
    // A QR panel saved open is shown open again, as the expand leaves it.
    if (qrShown) {
      controller.getTitleView().setText(controller.getActivity().getResources().getString(ResourceUtils.getStringId(context, "nox_download_game")));
      newsView.setVisibility(View.INVISIBLE);
      qrLayout.setVisibility(View.VISIBLE);
      // Hiding mainLayout matches the state the expand leaves behind; onBackPressed shows it again
      // on close.
      mainLayout.setVisibility(View.GONE);
    }
    bindTouchListener();
    loadCachedData();
    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.debug(tag, "onSaveInstanceState====>" + outState);
    outState.putSerializable("model", model);
    outState.putBoolean("qrState", qrShown);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      model = (UserCenterModel) savedInstanceState.getSerializable("model");
      qrShown = savedInstanceState.getBoolean("qrState");
    }
  }

  public final UserCenterModel getModel() {
    return model;
  }

  public final ContextHelper getToaster() {
    return toaster;
  }

}
