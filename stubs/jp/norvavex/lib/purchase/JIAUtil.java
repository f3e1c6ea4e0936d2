/*
 * Stand-in for the maker's in-app billing library (not to be had): no store is reached and no key is
 * made or checked. Every purchase answers unpaid (2), unless a test's own call has set it to answer
 * paid (1).
 */
package jp.norvavex.lib.purchase;

import android.app.Activity;
import android.content.Intent;

public class JIAUtil {
    private static JIAUtil instance;
    private static boolean answerPaid;

    public interface JPurchaseFinishedListener {
        void onPurchaseFinished(int result, String itemId);
    }

    public static synchronized JIAUtil getInstance(Activity activity, String publicKey) {
        if (instance == null) {
            instance = new JIAUtil();
        }
        return instance;
    }

    // For tests only: makes the purchases that follow answer paid.
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void requestPurchasingConsume(String productId, JPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(answerPaid ? 1 : 2, productId);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
