package alipay;

import J6.e_2;

import K6.w_2;

import L5.h_2;

import android.os.Bundle;

public final class PayResultHandler implements R2.b_2.Callback {

    public final h_2 callback;

    public PayResultHandler(h_2 callback) {
        this.callback = callback;
    }

    /**
     * Maps an Alipay result status to the callback: 9000 returns code, memo and bundle text as
     * success, 4000, 4001 and 5000 report errors, and other codes never answer.
     */
    public final void onResult(int resultStatus, String memo, Bundle res) {

        switch (resultStatus) {
            case 4001:
                callback.a("NOT_INSTALLED", "支付失败，未安装支付宝", null);
                break;
            case 5000:
                callback.a("Duplex", "3 秒内快速发起了多次调用而失败", null);
                break;
            case 9000:
                callback.c(w_2.v(new e_2("resultCode", resultStatus),
                        new e_2("memo", memo),
                        new e_2("result", res != null ? res.toString() : null)
                ));
                break;
            case 4000:
                callback.a("SYS_ERR", "支付失败，系统错误", null);
                break;
            default:
                break;
        }
    }
}
