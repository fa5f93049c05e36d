// Stand-in for the Alipay SDK's result-posting Runnable under its obfuscated name: kind 1 (the only kind used) delivers a result to the task's callback.
package Q;

public final class j_2 implements Runnable {
    public final R2.b_2 task;
    public final int code;
    public final String memo;
    public final int kind;

    public j_2(R2.b_2 task, int code, String memo, int kind) {
        this.task = task;
        this.code = code;
        this.memo = memo;
        this.kind = kind;
    }

    @Override
    public void run() {
        R2.b_2.Callback callback = task.c;
        if (callback != null) {
            callback.onResult(code, memo, null);
        }
    }
}
