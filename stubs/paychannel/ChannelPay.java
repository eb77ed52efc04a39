/*
 * Stand-in for the pay channels' SDKs (the Alipay, UnionPay and WeChat apps; billing services,
 * not rebuilt). pay() opens the channel's screen for the order, as their SDKs do, for a result;
 * the screen closes at once and hands back the channel's answer as an Alipay result text under
 * "result": cancelled by the player (6001), unless a test's own call (completeNext) has the next
 * pay completed (9000). Whether the platform counts a recharge paid is billing's (PayDesk).
 */
package paychannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ChannelPay {

    private static final int REQUEST_CODE = 0x5041;
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消支付操作};result={}";
    private static final String COMPLETED = "resultStatus={9000};memo={};result={}";

    private static boolean completeNext;

    private ChannelPay() {
    }

    /** Hands the order text to the channel (its payed type) and opens its screen. */
    public static void pay(Activity activity, int channel, String order) {
        Intent intent = new Intent(activity, Screen.class);
        intent.putExtra("channel", channel);
        intent.putExtra("order", order);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The next pay is completed by the player (a test's own call). */
    public static synchronized void completeNext() {
        completeNext = true;
    }

    private static synchronized String answer() {
        String answer = completeNext ? COMPLETED : CANCELLED;
        completeNext = false;
        return answer;
    }

    /** The channel's screen: it answers and closes. */
    public static final class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("result", answer()));
            finish();
        }
    }
}
