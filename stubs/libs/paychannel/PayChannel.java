// Stands in for the payment SDKs (WeChat / Alipay / UnionPay app-pay clients): no payment is made, it answers UNPAID unless a test set it.
package paychannel;

/**
 * Takes the chosen channel and the channel's pay request (the appPayRequest of bankPrePay, as
 * JSON) and answers whether the user paid. It never tells the server anything: the provider does
 * that, so a test marks the order paid on the stub server itself.
 */
public final class PayChannel {

    public static final String WECHAT = "01";
    public static final String ALIPAY = "02";
    public static final String UNIONPAY = "03";

    public static final int UNPAID = 0;
    public static final int PAID = 1;

    private static boolean answerPaid = false;

    private PayChannel() {
    }

    /**
     * Test-only: makes {@link #pay} answer PAID for a valid request, as if the user finished the
     * payment in the provider's app. Nothing in the app calls it.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Answers UNPAID for an unknown channel or an empty request, otherwise UNPAID unless a test
     * called setAnswerPaid(true).
     */
    public static int pay(String channel, String payRequest) {
        boolean known = WECHAT.equals(channel) || ALIPAY.equals(channel) || UNIONPAY.equals(channel);
        if (!known || payRequest == null || payRequest.isEmpty() || "null".equals(payRequest)) {
            return UNPAID;
        }
        return answerPaid ? PAID : UNPAID;
    }
}
